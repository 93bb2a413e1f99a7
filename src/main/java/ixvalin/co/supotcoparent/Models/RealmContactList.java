/*
 * Realm record that stores a list of ContactListItem objects as a single entry, with its accessors
 * routed through the proxy interface. It has no id, primary key or other field beside the list.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.RealmContactListRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmContactList extends RealmObject implements RealmContactListRealmProxyInterface {

    //MARK: - Properties -
    private RealmList<ContactListItem> contacts;

    //MARK: - Getters / Setters -
    public RealmList<ContactListItem> getContacts() {
        return this.realmGet$contacts();
    }

    public void setContacts(RealmList<ContactListItem> contacts) {
        this.realmSet$contacts(contacts);
    }

    @Override
    public RealmList realmGet$contacts() {
        return contacts;
    }

    @Override
    public void realmSet$contacts(RealmList contacts) {
        this.contacts = contacts;
    }
}
