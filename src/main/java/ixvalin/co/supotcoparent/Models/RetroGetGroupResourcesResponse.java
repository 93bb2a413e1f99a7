/*
 * Realm object that Gson fills from a reply whose "URL" and "Application" arrays become two lists
 * of SupotcoResource. Unlike the two member-specific response types, it has no groupMemberID, so a
 * stored record is not tied to any member. Its accessors go through the realmGet$/realmSet$ proxy
 * methods.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RetroGetGroupResourcesResponseRealmProxyInterface;

public class RetroGetGroupResourcesResponse extends RealmObject
        implements RetroGetGroupResourcesResponseRealmProxyInterface {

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

    @Override
    public RealmList realmGet$Applications() {
        return Applications;
    }

    @Override
    public RealmList realmGet$URLS() {
        return URLS;
    }

    @Override
    public void realmSet$Applications(RealmList<SupotcoResource> applications) {
        this.Applications = applications;
    }

    @Override
    public void realmSet$URLS(RealmList<SupotcoResource> URLS) {
        this.URLS = URLS;
    }
}
