package io.realm;

import ixvalin.co.supotcoparent.Models.GroupMember;

/**
 * Accessor pairs for a stored login: the signed-in group member and the session token.
 */
public interface RealmUserRealmProxyInterface {
    /**
     * Holds the signed-in member as a whole GroupMember object, not as an id.
     */
    public GroupMember realmGet$groupMember();
    public void realmSet$groupMember(GroupMember value);
    public String realmGet$token();
    public void realmSet$token(String value);
}
