/*
 * Declares the getter and setter pairs through which the proxy and its static helpers reach both
 * SupotcoResource link lists.
 */
package io.realm;

import ixvalin.co.supotcoparent.Models.SupotcoResource;

public interface RetroGetGroupResourcesResponseRealmProxyInterface {
    public RealmList<SupotcoResource> realmGet$Applications();
    public void realmSet$Applications(RealmList<SupotcoResource> value);
    public RealmList<SupotcoResource> realmGet$URLS();
    public void realmSet$URLS(RealmList<SupotcoResource> value);
}
