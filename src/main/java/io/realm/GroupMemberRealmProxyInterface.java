/*
 * Declares a realmGet$/realmSet$ accessor pair for each field of a group member, and each setter
 * takes its getter's type. The fields link the member to a PrimaryGroup and a Person and hold its
 * roles, its pairing state and its tracking and media limits.
 */
package io.realm;

import ixvalin.co.supotcoparent.Models.Person;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmString;

public interface GroupMemberRealmProxyInterface {
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    /**
     * Roles are held as a RealmList of RealmString wrappers rather than as plain strings.
     */
    public RealmList<RealmString> realmGet$roles();
    public void realmSet$roles(RealmList<RealmString> value);
    public PrimaryGroup realmGet$group();
    public void realmSet$group(PrimaryGroup value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public Person realmGet$party();
    public void realmSet$party(Person value);
    public boolean realmGet$paired();
    public void realmSet$paired(boolean value);
    public String realmGet$pairingCode();
    public void realmSet$pairingCode(String value);
    /**
     * These boxed Integer and Boolean settings can be null, unlike the primitive paired flag,
     * which is always true or false.
     */
    public Integer realmGet$gpsInterval();
    public void realmSet$gpsInterval(Integer value);
    public Boolean realmGet$gpsTrackingEnabled();
    public void realmSet$gpsTrackingEnabled(Boolean value);
    public Boolean realmGet$timedAppsOnWifiEnabled();
    public void realmSet$timedAppsOnWifiEnabled(Boolean value);
    public Boolean realmGet$callFilteringEnabled();
    public void realmSet$callFilteringEnabled(Boolean value);
    public Integer realmGet$maxDailyMediaSecs();
    public void realmSet$maxDailyMediaSecs(Integer value);
    public String realmGet$profileImageURL();
    public void realmSet$profileImageURL(String value);
}
