/*
 * Declares getter and setter pairs for the three persisted fields, letting the proxy's static
 * helpers read and write fields through a cast on model instances.
 */
package io.realm;

import ixvalin.co.supotcoparent.Models.SupotcoResource;

@SuppressWarnings("all")
public interface RetroGetGroupMemberResourcesResponseRealmProxyInterface {
    public String realmGet$groupMemberID();
    public void realmSet$groupMemberID(String value);
    public RealmList<SupotcoResource> realmGet$Applications();
    public void realmSet$Applications(RealmList<SupotcoResource> value);
    public RealmList<SupotcoResource> realmGet$URLS();
    public void realmSet$URLS(RealmList<SupotcoResource> value);
}
