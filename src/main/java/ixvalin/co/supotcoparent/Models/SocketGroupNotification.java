/*
 * Mutable notification made of a type string, a list of contact items and a primary group. Each
 * part has a plain getter and setter, and all start null.
 */
package ixvalin.co.supotcoparent.Models;

import java.util.List;

public class SocketGroupNotification {

    private String notificationType;
    private List<ContactListItem> contactListItems;
    private PrimaryGroup primaryGroup;

    /**
     * Named getType, but reads the notificationType field. setType writes the same field, so the
     * accessor and field names differ.
     */
    public String getType() {
        return notificationType;
    }

    public void setType(String notificationType) {
        this.notificationType = notificationType;
    }

    public List<ContactListItem> getContactListItems() {
        return contactListItems;
    }

    public void setContactListItems(List<ContactListItem> contactListItems) {
        this.contactListItems = contactListItems;
    }

    public PrimaryGroup getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(PrimaryGroup primaryGroup) {
        this.primaryGroup = primaryGroup;
    }

}
