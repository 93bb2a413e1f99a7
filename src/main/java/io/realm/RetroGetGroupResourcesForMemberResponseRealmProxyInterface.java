/*
 * Declares the get and set pair for each of the three fields, which the static helpers call
 * through casts whether an object is managed or not.
 */
package io.realm;

import ixvalin.co.supotcoparent.Models.SupotcoResource;

public interface RetroGetGroupResourcesForMemberResponseRealmProxyInterface {
    public String realmGet$groupMemberID();
    public void realmSet$groupMemberID(String value);
    public RealmList<SupotcoResource> realmGet$Applications();
    public void realmSet$Applications(RealmList<SupotcoResource> value);
    public RealmList<SupotcoResource> realmGet$URLS();
    public void realmSet$URLS(RealmList<SupotcoResource> value);
}
