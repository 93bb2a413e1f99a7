package io.realm;

import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RealmString;

/**
 * Accessor pairs for a primary group: its id and name, its roles as a RealmString list and its
 * members as a GroupMember list.
 */
public interface PrimaryGroupRealmProxyInterface {
    /**
     * The id is a String; roles come as a list of RealmString wrappers, not plain strings.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<RealmString> realmGet$roles();
    public void realmSet$roles(RealmList<RealmString> value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList<GroupMember> realmGet$groupMembers();
    public void realmSet$groupMembers(RealmList<GroupMember> value);
}
