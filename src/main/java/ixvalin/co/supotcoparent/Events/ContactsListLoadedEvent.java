/*
 * Carries a list of contact items by reference; the getter returns that same list object, so
 * changes made by one receiver are seen by all.
 */
package ixvalin.co.supotcoparent.Events;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ContactListItem;

public class ContactsListLoadedEvent {
    private List<ContactListItem> list;

    public ContactsListLoadedEvent(List<ContactListItem> list){
        this.list= list;
    }

    public List<ContactListItem> getList() {
        return list;
    }

    public void setList(List<ContactListItem> list) {
        this.list = list;
    }
}
