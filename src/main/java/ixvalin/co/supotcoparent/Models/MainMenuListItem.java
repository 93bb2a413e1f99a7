/*
 * One main menu row: an int icon, a title, the Intent attached to the entry and whether to show a
 * message indicator, all changeable through setters.
 */
package ixvalin.co.supotcoparent.Models;

import android.content.Intent;

public class MainMenuListItem {

    private String title;
    private int leftIcon;
    /**
     * The constructor and setter store the given Intent reference, so changes made to that object
     * elsewhere also show up in this item.
     */
    private Intent intent;
    private boolean shouldShowMessageIndicator;

    public MainMenuListItem(int leftIcon, String title, Intent intent, boolean shouldShowMessageIndicator) {
        this.leftIcon = leftIcon;
        this.title = title;
        this.intent = intent;
        this.shouldShowMessageIndicator = shouldShowMessageIndicator;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShouldShowMessageIndicator() {
        return shouldShowMessageIndicator;
    }

    public void setShouldShowMessageIndicator(boolean shouldShowMessageIndicator) {
        this.shouldShowMessageIndicator = shouldShowMessageIndicator;
    }
}
