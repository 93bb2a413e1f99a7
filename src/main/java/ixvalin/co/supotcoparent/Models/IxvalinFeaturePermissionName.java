/*
 * Groups three string constants that name feature permissions, so every caller shares one spelling
 * of each name.
 */
package ixvalin.co.supotcoparent.Models;

public class IxvalinFeaturePermissionName {
    public static final String GPS_TRACKING = "gpstracking";
    public static final String CALL_FILTERING = "callfiltering";
    public static final String TIMED_APPS_ON_WIFI = "timedappsonwifi";
}
