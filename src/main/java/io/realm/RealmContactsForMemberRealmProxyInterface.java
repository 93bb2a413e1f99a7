package io.realm;

import ixvalin.co.supotcoparent.Models.MemberContactListItem;

/**
 * Accessor pairs for one member's stored contacts: the member's id and the contact list.
 */
public interface RealmContactsForMemberRealmProxyInterface {
    /**
     * This id ties the stored contact list to one group member.
     */
    public String realmGet$groupMemberID();
    public void realmSet$groupMemberID(String value);
    public RealmList<MemberContactListItem> realmGet$contacts();
    public void realmSet$contacts(RealmList<MemberContactListItem> value);
}
