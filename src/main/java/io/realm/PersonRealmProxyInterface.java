/*
 * Declares a realmGet$/realmSet$ accessor pair for each field of a person: the name, email and id
 * strings, a RealmList of RealmString roles, and a link to a PrimaryGroup.
 */
package io.realm;

import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmString;

public interface PersonRealmProxyInterface {
    public RealmList<RealmString> realmGet$roles();
    public void realmSet$roles(RealmList<RealmString> value);
    public PrimaryGroup realmGet$primaryGroup();
    public void realmSet$primaryGroup(PrimaryGroup value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$primaryEmail();
    public void realmSet$primaryEmail(String value);
}
