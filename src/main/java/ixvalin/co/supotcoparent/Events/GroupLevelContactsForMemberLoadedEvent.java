/*
 * Delivers a list of member contact items, set once in the constructor and returned as the same
 * reference, with no copy made.
 */
package ixvalin.co.supotcoparent.Events;

import java.util.List;

import ixvalin.co.supotcoparent.Models.MemberContactListItem;

public class GroupLevelContactsForMemberLoadedEvent {

    private List<MemberContactListItem> contacts;

    public GroupLevelContactsForMemberLoadedEvent(List<MemberContactListItem> contacts) {
        this.contacts = contacts;
    }

    public List<MemberContactListItem> getContacts() {
        return contacts;
    }
}
