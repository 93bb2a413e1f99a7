/*
 * Read-only pairing of a group member ID with a list of member contact items. The getter returns
 * the stored list itself, not a copy.
 */
package ixvalin.co.supotcoparent.Models;

import java.util.List;

public class SocketGroupMemberContactsUpdate {

    private String groupMemberID;
    private List<MemberContactListItem> contacts;

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public List<MemberContactListItem> getContacts() {
        return contacts;
    }
}
