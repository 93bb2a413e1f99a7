/*
 * Realm object that Gson fills from a resources reply: the JSON arrays "URL" and "Application"
 * become two RealmList<SupotcoResource> fields. groupMemberID has no @SerializedName, so it comes
 * from a key with exactly that name or is set afterwards with setGroupMemberID. The accessors go
 * through the realmGet$/realmSet$ proxy methods, so a managed copy reads stored data.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RetroGetGroupMemberResourcesResponseRealmProxyInterface;

public class RetroGetGroupMemberResourcesResponse extends RealmObject
        implements RetroGetGroupMemberResourcesResponseRealmProxyInterface {
    private String groupMemberID;
    @SerializedName("URL")
    private RealmList<SupotcoResource> URLS;
    @SerializedName("Application")
    private RealmList<SupotcoResource> Applications;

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

    public String getGroupMemberID() {
        return this.realmGet$groupMemberID();
    }

    public void setGroupMemberID(String groupMemberID) {
        this.realmSet$groupMemberID(groupMemberID);
    }

    /**
     * Returns a raw RealmList to match the proxy interface; the typed getter passes it back as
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
