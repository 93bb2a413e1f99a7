/*
 * Declares a realmGet$/realmSet$ accessor pair for each field of a member's contact entry, with
 * the same names and types as ContactListItemRealmProxyInterface.
 */
package io.realm;

public interface MemberContactListItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$number();
    public void realmSet$number(String value);
    public boolean realmGet$canCall();
    public void realmSet$canCall(boolean value);
    public boolean realmGet$canMessage();
    public void realmSet$canMessage(boolean value);
    public String realmGet$profileImageUrl();
    public void realmSet$profileImageUrl(String value);
    public boolean realmGet$help();
    public void realmSet$help(boolean value);
    public double realmGet$timePeriod();
    public void realmSet$timePeriod(double value);
    public float realmGet$minutesLeft();
    public void realmSet$minutesLeft(float value);
    /**
     * The boxed Boolean lets isEnabled be null, while the primitive flags above always hold true
     * or false.
     */
    public Boolean realmGet$isEnabled();
    public void realmSet$isEnabled(Boolean value);
}
