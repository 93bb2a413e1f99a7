package io.realm;

import ixvalin.co.supotcoparent.Models.ContactListItem;

/**
 * Accessor pair for the one persisted field of a stored contact list.
 */
public interface RealmContactListRealmProxyInterface {
    /**
     * These are group-level ContactListItem entries, unlike the MemberContactListItem entries kept
     * for one member.
     */
    public RealmList<ContactListItem> realmGet$contacts();
    public void realmSet$contacts(RealmList<ContactListItem> value);
}
