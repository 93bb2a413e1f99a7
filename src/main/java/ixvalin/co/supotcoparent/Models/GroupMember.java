/*
 * Realm-stored group member: pairing state and code, GPS interval and tracking flag, daily media
 * limit, call-filtering and timed-apps-on-wifi flags, display name, image, roles, and links to a
 * Person and a PrimaryGroup. Gson annotations map the JSON names to these fields. Most getters
 * pass a null wrapper through unchanged, but the wifi flag getter turns null into false.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class GroupMember extends RealmObject {

    private String id;
    private boolean paired;
    private String pairingCode;
    /**
     * Wrapper types let these settings stay null when unset. Their getters return that null, so
     * callers must check before unboxing.
     */
    private Integer gpsInterval;
    private Boolean gpsTrackingEnabled;
    private Integer maxDailyMediaSecs;
    private Boolean callFilteringEnabled;
    private Boolean timedAppsOnWifiEnabled;

    private String profileImageURL;

    /**
     * Gson reads and writes this field under the JSON key name, not displayName.
     */
    @SerializedName("name")
    private String displayName;

    /**
     * Expose only matters when Gson is built to exclude unexposed fields. Roles are kept as a
     * RealmList of RealmString objects, not as plain strings.
     */
    @SerializedName("roles")
    @Expose
    private RealmList<RealmString> roles;
    private Person party;
    private PrimaryGroup group;

    public Person getParty() {
        return party;
    }

    public void setParty(Person party) {
        this.party = party;
    }

    public PrimaryGroup getGroup() {
        return group;
    }

    public void setGroup(PrimaryGroup group) {
        this.group = group;
    }

    public RealmList<RealmString> getRoles() {
        return roles;
    }

    public void setRoles(RealmList<RealmString> roles) {
        this.roles = roles;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }

    public Integer getGpsInterval() {
        return gpsInterval;
    }

    public void setGpsInterval(Integer gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public Integer getMaxDailyMediaSecs() {
        return maxDailyMediaSecs;
    }

    public void setMaxDailyMediaSecs(Integer maxDailyMediaSecs) {
        this.maxDailyMediaSecs = maxDailyMediaSecs;
    }

    public Boolean getGpsTrackingEnabled() {
        return gpsTrackingEnabled;
    }

    public void setGpsTrackingEnabled(Boolean gpsTrackingEnabled) {
        this.gpsTrackingEnabled = gpsTrackingEnabled;
    }

    public Boolean getCallFilteringEnabled() {
        return callFilteringEnabled;
    }

    public void setCallFilteringEnabled(Boolean callFilteringEnabled) {
        this.callFilteringEnabled = callFilteringEnabled;
    }

    public Boolean getTimedAppsOnWifiEnabled() {
        // A missing value is reported as false, so a member with nothing stored counts as having
        // timed apps on wifi disabled.
        return timedAppsOnWifiEnabled != null ? timedAppsOnWifiEnabled : false;
    }

    public void setTimedAppsOnWifiEnabled(Boolean enabled) {
        this.timedAppsOnWifiEnabled = enabled;
    }
}
