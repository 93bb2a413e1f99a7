/*
 * Realm-stored contact holding call and message permissions, a help flag, remaining minutes, a
 * time period, a profile image and an enabled state. Realm uses the no-argument constructor, while
 * the name-only constructor builds a placeholder with permissive defaults.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ContactListItem extends RealmObject {

    /**
     * Primary key, so every stored item needs a distinct id. Items built with the name-only
     * constructor all share "-1".
     */
    @PrimaryKey()
    private String id;
    private String name;
    private String number;
    private boolean help;
    private boolean canCall;
    private boolean canMessage;
    /**
     * Minutes left is a float while the time period is a double; both start at 0 in the name-only
     * constructor.
     */
    private float minutesLeft;
    private double timePeriod;
    private String profileImageUrl;
    private Boolean isEnabled;

    /**
     * Realm needs this empty constructor to create instances when it reads results.
     */
    public ContactListItem() {

    }

    /**
     * This constructor leaves isEnabled null, so getEnabled reports true for such items. Calling
     * and messaging both default to allowed, and help defaults to off.
     */
    public ContactListItem(String name) {
        this.id = "-1";
        this.name = name;
        this.number = "";
        this.profileImageUrl = "";
        this.help = false;
        this.canCall = true;
        this.canMessage = true;
        this.minutesLeft = 0;
        this.timePeriod = 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isHelp() {
        return help;
    }

    public void setHelp(boolean help) {
        this.help = help;
    }

    public boolean isCanCall() {
        return canCall;
    }

    public void setCanCall(boolean canCall) {
        this.canCall = canCall;
    }

    public boolean isCanMessage() {
        return canMessage;
    }

    public void setCanMessage(boolean canMessage) {
        this.canMessage = canMessage;
    }

    public float getMinutesLeft() {
        return minutesLeft;
    }

    public void setMinutesLeft(float minutesLeft) {
        this.minutesLeft = minutesLeft;
    }

    public double getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(double timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public Boolean getEnabled() {
        return isEnabled != null ? this.isEnabled : true; //true when the field is unset
    }

    public void setEnabled(Boolean enabled) {
        this.isEnabled = enabled;
    }
}
