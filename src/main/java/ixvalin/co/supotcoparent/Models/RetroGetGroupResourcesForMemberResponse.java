/*
 * Realm object with the same layout as RetroGetGroupMemberResourcesResponse: a groupMemberID and
 * two RealmList<SupotcoResource> fields parsed from the JSON arrays "URL" and "Application".
 * groupMemberID has no annotation, so Gson reads it only from a key of that exact name; otherwise
 * it has to be set afterwards. The accessors delegate to the proxy methods, so a managed copy
 * reads stored data.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RetroGetGroupResourcesForMemberResponseRealmProxyInterface;

public class RetroGetGroupResourcesForMemberResponse extends RealmObject
        implements RetroGetGroupResourcesForMemberResponseRealmProxyInterface {
    /**
     * This is not a primary key, so several stored records can carry the same member id, and
     * lookups must query the field.
     */
    private String groupMemberID;
    @SerializedName("URL")
    private RealmList<SupotcoResource> URLS;
    /**
     * The JSON key "Application" is singular while the field is plural; the annotation maps one to
     * the other.
     */
    @SerializedName("Application")
    private RealmList<SupotcoResource> Applications;


    public String getGroupMemberID() {
        return this.realmGet$groupMemberID();
    }

    public void setGroupMemberID(String groupMemberID) {
        this.realmSet$groupMemberID(groupMemberID);
    }


    public RealmList<SupotcoResource> getApplications() {
        return this.realmGet$Applications();
    }

    public RealmList<SupotcoResource> getURLS() {
        return this.realmGet$URLS();
    }

    public void setApplications(RealmList<SupotcoResource> applications) {
        this.realmSet$Applications(applications);
    }

    public void setURLS(RealmList<SupotcoResource> URLS) {
        this.realmSet$URLS(URLS);
    }

    /**
     * Returns a raw RealmList to match the proxy interface; getApplications hands it back as
     * RealmList<SupotcoResource> unchecked.
     */
    @Override
    public RealmList realmGet$Applications() {
        return Applications;
    }

    @Override
    public RealmList realmGet$URLS() {
        return URLS;
    }

    @Override
    public String realmGet$groupMemberID() {
        return groupMemberID;
    }

    @Override
    public void realmSet$Applications(RealmList<SupotcoResource> applications) {
        this.Applications = applications;
    }

    @Override
    public void realmSet$URLS(RealmList<SupotcoResource> URLS) {
        this.URLS = URLS;
    }

    @Override
    public void realmSet$groupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }
}
