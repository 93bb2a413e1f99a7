/*
 * Holds a list of contact items under the generic name object, replaceable through its setter and
 * passed by reference without copying.
 */
package ixvalin.co.supotcoparent.Events;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ContactListItem;

public class GroupContactsUpdateEvent {

    private List<ContactListItem> object;

    public GroupContactsUpdateEvent(List<ContactListItem> object) {
        this.object = object;
    }

    public List<ContactListItem> getObject() {
        return object;
    }

    public void setObject(List<ContactListItem> object) {
        this.object = object;
    }
}
