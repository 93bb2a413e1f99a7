/*
 * Realm-persisted record for one contact entry of a member: name, number, image URL,
 * help/call/message flags, a minutes counter, a time period and an optional enabled flag. Each
 * public getter and setter goes through the matching realmGet$/realmSet$ method of the Realm proxy
 * interface instead of touching the field. That lets a Realm-managed proxy subclass override those
 * methods and read or write stored values. On an unmanaged instance they simply reach the plain
 * fields below.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.MemberContactListItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MemberContactListItem extends RealmObject implements MemberContactListItemRealmProxyInterface {

    //MARK: - Properties -
    @PrimaryKey
    private String id;
    private String name;
    private String number;
    private boolean help;
    private boolean canCall;
    private boolean canMessage;
    private float minutesLeft;
    private double timePeriod;
    /**
     * This is a boxed Boolean, so it can hold null, and the name constructor leaves it null;
     * getEnabled turns null into true rather than exposing it.
     */
    private Boolean isEnabled;
    private String profileImageUrl;

    //MARK: - init -
    public MemberContactListItem() {}
    /**
     * Builds an unsaved entry with id "-1", an empty number and image URL, calling and messaging
     * allowed, help off and both counters at zero. Example: new MemberContactListItem("Home")
     * gives isCanCall() true, isCanMessage() true, isHelp() false, getMinutesLeft() 0.0 and,
     * because isEnabled stays null, getEnabled() true.
     */
    public MemberContactListItem(String name) {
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
        return this.realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getName() {
        return this.realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String getNumber() {
        return this.realmGet$number();
    }

    public void setNumber(String number) {
        this.realmSet$number(number);
    }

    public boolean isHelp() {
        return this.realmGet$help();
    }

    public void setHelp(boolean help) {
        this.realmSet$help(help);
    }

    public boolean isCanCall() {
        return this.realmGet$canCall();
    }

    public void setCanCall(boolean canCall) {
        this.realmSet$canCall(canCall);
    }

    public boolean isCanMessage() {
        return this.realmGet$canMessage();
    }

    public void setCanMessage(boolean canMessage) {
        this.realmSet$canMessage(canMessage);
    }

    public float getMinutesLeft() {
        return this.realmGet$minutesLeft();
    }

    public void setMinutesLeft(float minutesLeft) {
        this.realmSet$minutesLeft(minutesLeft);
    }

    public double getTimePeriod() {
        return this.realmGet$timePeriod();
    }

    public void setTimePeriod(double timePeriod) {
        this.realmSet$timePeriod(timePeriod);
    }

    public String getProfileImageUrl() {
        return realmGet$profileImageUrl();
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.realmSet$profileImageUrl(profileImageUrl);
    }

    /**
     * A null-safe read of the enabled flag: a stored value of null counts as enabled, and any
     * non-null value is returned as it is.
     */
    public Boolean getEnabled() {
        if(realmGet$isEnabled() != null) {
            return realmGet$isEnabled();
        } else {
            return true;
        }
    }

    /**
     * Passing null here does not disable the entry, because getEnabled reads null back as true.
     */
    public void setEnabled(Boolean enabled) {
        this.realmSet$isEnabled(enabled);
    }

    /**
     * The realmGet$/realmSet$ overrides below implement the proxy interface. Together with the
     * name constructor, they are the only code in this class that reads or writes the fields
     * directly.
     */
    @Override
    public boolean realmGet$canCall() {
        return canCall;
    }

    @Override
    public boolean realmGet$canMessage() {
        return canMessage;
    }

    @Override
    public boolean realmGet$help() {
        return help;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isEnabled() {
        return isEnabled;
    }

    @Override
    public float realmGet$minutesLeft() {
        return minutesLeft;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public String realmGet$profileImageUrl() {
        return profileImageUrl;
    }

    @Override
    public double realmGet$timePeriod() {
        return timePeriod;
    }

    @Override
    public void realmSet$canCall(boolean canCall) {
        this.canCall = canCall;
    }

    @Override
    public void realmSet$canMessage(boolean canMessage) {
        this.canMessage = canMessage;
    }

    @Override
    public void realmSet$help(boolean help) {
        this.help = help;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public void realmSet$minutesLeft(float minutesLeft) {
        this.minutesLeft = minutesLeft;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public void realmSet$profileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    @Override
    public void realmSet$timePeriod(double timePeriod) {
        this.timePeriod = timePeriod;
    }
}
