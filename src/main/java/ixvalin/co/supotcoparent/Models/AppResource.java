/*
 * Pairs an app's package name and display name with the segmented switch control that shows it,
 * plus flags for whether the app is enabled and whether it is time-limited.
 */
package ixvalin.co.supotcoparent.Models;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AppResource {
    SegmentedGroup appSwitch;
    /**
     * These Boolean wrappers may be null, and unboxing a null from getIsEnabled or getIsTimed into
     * a boolean throws NullPointerException.
     */
    Boolean isEnabled;
    String packageName;
    String appName;
    Boolean isTimed;

    /**
     * The arguments come in a different order from the fields: package name and app name first,
     * then isEnabled, then isTimed.
     */
    public AppResource(SegmentedGroup appSwitch, String packageName, String appName, Boolean isEnabled, Boolean isTimed) {
        this.appSwitch = appSwitch;
        this.isEnabled = isEnabled;
        this.packageName = packageName;
        this.appName = appName;
        this.isTimed = isTimed;
    }

    public SegmentedGroup getAppSwitch() {
        return appSwitch;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppSwitch(SegmentedGroup appSwitch) {
        this.appSwitch = appSwitch;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Boolean getIsTimed() {
        return this.isTimed;
    }

    public void setIsTimed(Boolean isTimed) {
        this.isTimed = isTimed;
    }
}
