/*
 * Realm record pairing a group member id with that member's list of MemberContactListItem entries,
 * so contacts are stored per member. Its accessors go through the realmGet$/realmSet$ proxy
 * methods, so a managed copy reads stored values.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.RealmContactsForMemberRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmContactsForMember extends RealmObject implements RealmContactsForMemberRealmProxyInterface {

    //MARK: - Properties -
    private String groupMemberID;
    private RealmList<MemberContactListItem> contacts;

    /**
     * groupMemberID is a plain field, not a primary key. Realm does not stop two records from
     * sharing one member id, and finding a member's contacts means querying this field.
     */
    public String getGroupMemberID() {
        return this.realmGet$groupMemberID();
    }

    public void setGroupMemberID(String groupMemberID) {
        this.realmSet$groupMemberID(groupMemberID);
    }

    public RealmList<MemberContactListItem> getContacts() {
        return this.realmGet$contacts();
    }

    public void setContacts(RealmList<MemberContactListItem> contacts) {
        this.realmSet$contacts(contacts);
    }

    @Override
    public RealmList realmGet$contacts() {
        return contacts;
    }

    @Override
    public String realmGet$groupMemberID() {
        return groupMemberID;
    }

    @Override
    public void realmSet$contacts(RealmList contacts) {
        this.contacts = contacts;
    }

    @Override
    public void realmSet$groupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }
}
