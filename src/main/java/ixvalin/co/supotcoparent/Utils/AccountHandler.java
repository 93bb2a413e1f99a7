/*
 * Keeps the signed-in account's local state in Realm: the user, the members of that user's group,
 * contacts, location updates, and cached app and URL resource lists for the group and for each
 * member. Most methods go through getRealm, which hands out one shared Realm and reopens it when
 * it is missing or closed; each write sits inside its own begin/commit transaction pair. The
 * overloads that take a Realm run the same logic against an instance the caller supplies. The
 * current user is the first stored RealmUser row, and the group, its member list and the user's
 * roles are all reached through that user's group member. setGroupMembers reconciles the stored
 * member list with a new one by calling addFamilyMember and removeFamilyMember, and logoutUser
 * deletes everything stored, stops PubnubService and restarts the app at LaunchActivity.
 */
package ixvalin.co.supotcoparent.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.IntentCompat;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ixvalin.co.supotcoparent.API.ServiceGenerator;
import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.Activities.LaunchActivity;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.Models.Person;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmContactsForMember;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.Models.RealmUser;
import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.Pubnub.PubnubService;
import ixvalin.co.supotcoparent.Pubnub.RealmProvider;

public class AccountHandler {
    /**
     * Used by getRealm to obtain a new instance whenever the cached one is absent or closed.
     */
    private RealmConfiguration realmConfiguration;
    /**
     * Built once in the constructor and only handed out by getApiClient, so every caller shares
     * the same client.
     */
    private IxvalinAPIClient apiClient;
    /**
     * Cached Realm that may be closed elsewhere; read it through getRealm, which replaces a closed
     * instance, rather than through this field.
     */
    private Realm realm;

    /**
     * Synchronized on the same monitor as getRealm, so it never runs at the same moment as a Realm
     * reopen.
     */
    public synchronized IxvalinAPIClient getApiClient() {
        return this.apiClient;
    }

    /**
     * Opens the Realm lazily: the first call, or the first call after the instance was closed,
     * asks RealmProvider for a new one built from realmConfiguration; later calls return the
     * cached instance. Because a Realm instance is confined to the thread that opened it, callers
     * on other threads use the overloads that take their own Realm.
     */
    public synchronized Realm getRealm() {
        if (this.realm == null || this.realm.isClosed()) {
            this.realm = null;
            this.realm = RealmProvider.getInstance(realmConfiguration);
        }
        return this.realm;
    }

    /**
     * No Realm is opened here; the first getRealm call opens it.
     */
    public AccountHandler(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
        this.apiClient = ServiceGenerator.createService(IxvalinAPIClient.class);
    }

    /**
     * Writes the user in one transaction. copyToRealmOrUpdate replaces a stored row with the same
     * primary key and otherwise inserts a new one, so RealmUser must declare a primary key. Rows
     * for other users are left in place, and the getters below read only the first row.
     */
    public void loginUser(RealmUser user) {
        getRealm().beginTransaction();
        getRealm().copyToRealmOrUpdate(user);
        getRealm().commitTransaction();
    }

    private void checkRealm() {
    }

    /**
     * deleteAll removes every stored object of every class, including contacts, resources and
     * location updates, not just the user.
     */
    public void logoutUser(Context con) {
        getRealm().beginTransaction();
        getRealm().deleteAll();
        getRealm().commitTransaction();
        // The Pubnub service is stopped only after the data is gone.
        con.stopService(new Intent(con, PubnubService.class));
        Intent intent = new Intent(con, LaunchActivity.class);
        ComponentName cn = intent.getComponent();
        // makeRestartActivityTask sets the new-task and clear-task flags, so LaunchActivity
        // becomes the root of a fresh task and every earlier screen is dropped from the back
        // stack.
        Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
        con.startActivity(mainIntent);
    }

    public enum LoginType {LOGGED_IN_SUPOTCO, LOGGED_OUT}

    /**
     * Logged in means at least one RealmUser row is stored; an empty table means logged out.
     */
    public LoginType getLoginStatus() {
        checkRealm();
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return LoginType.LOGGED_IN_SUPOTCO;
        } else {
            return LoginType.LOGGED_OUT;
        }
    }

    /**
     * Returns the id of the first stored user's group member, or null when no user is stored.
     */
    public String getUserID() {
        checkRealm();
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0).getGroupMember().getId();
        }
        return null;
    }

    /**
     * Same lookup as getUserID() but run on the caller's Realm, so it can be used from a thread
     * that owns a different instance.
     */
    public String getUserID(Realm realm) {
        RealmQuery<RealmUser> query = realm.where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0).getGroupMember().getId();
        }
        return null;
    }

    /**
     * The returned object is managed and live: it reflects later writes, and it can only be used
     * while the Realm that produced it is open and on that Realm's thread.
     */
    public RealmUser getUser() {
        checkRealm();
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else return null;
    }

    /**
     * Same as getUser() against a caller-supplied Realm; doesUserHaveRole relies on it.
     */
    public RealmUser getUser(Realm realm) {
        RealmQuery<RealmUser> query = realm.where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else return null;
    }

    /**
     * Returns the group of the first stored user's member, or null when no user is stored.
     */
    public PrimaryGroup getPrimaryGroup() {
        checkRealm();
        if (!getRealm().isClosed()) {
            RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
            RealmResults<RealmUser> result = query.findAll();
            if (result.size() > 0) {
                return result.get(0).getGroupMember().getGroup();
            }
        }
        return null;
    }

    /**
     * Same as getPrimaryGroup() but queries the given Realm.
     */
    public PrimaryGroup getPrimaryGroup(Realm realm) {
        RealmQuery<RealmUser> query = realm.where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0).getGroupMember().getGroup();
        }
        return null;
    }

    /**
     * Deletes every member of the current user's group whose id matches, all inside one
     * transaction. When no user is stored, nothing happens and no transaction is opened.
     */
    public void removeFamilyMember(String groupMemberID) {
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            RealmList<GroupMember> familyMembers = result.get(0).getGroupMember().getGroup().getGroupMembers();
            getRealm().beginTransaction();
            for (int i = 0; i < familyMembers.size(); i++) {
                if (familyMembers.get(i).getId().equals(groupMemberID)) {
                    // removeFromRealm deletes the GroupMember object itself, so it also disappears
                    // from every other list that links to it, unlike clearing a RealmList, which
                    // only unlinks.
                    familyMembers.get(i).removeFromRealm();
                }
            }
            getRealm().commitTransaction();
        }
    }

    /**
     * Upserts a member by id. When the id is already in the group, its fields are overwritten in
     * place. Otherwise the member is inserted so that the current first member stays at index 0
     * and the rest are sorted by display name, ignoring case. For example, with [Ann, Zed, Bob]
     * stored and Cal added, Ann is held aside, [Zed, Bob, Cal] sorts to [Bob, Cal, Zed], and the
     * list becomes [Ann, Bob, Cal, Zed]. Nothing happens when no user is stored.
     */
    public void addFamilyMember(final GroupMember familyMember) {
        checkRealm();
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            // The lookup walks the primary group's member list comparing ids.
            GroupMember exists = getFamilyMemberByID(familyMember.getId());
            if (exists != null) {
                getRealm().beginTransaction();
                exists.setId(familyMember.getId());
                // The incoming group, roles and party are copied into the Realm first, so the
                // managed member is linked to managed objects rather than to the caller's
                // unmanaged ones.
                PrimaryGroup newGroup = getRealm().copyToRealm(familyMember.getGroup());
                exists.setGroup(newGroup);
                exists.setDisplayName(familyMember.getDisplayName());
                // copyToRealm returns a plain List, and setRoles takes a RealmList, so the result
                // is wrapped with toRealmList.
                List<RealmString> managedRoles = getRealm().copyToRealm(familyMember.getRoles());
                exists.setRoles(toRealmList(managedRoles));
                Person managedParty = getRealm().copyToRealm(familyMember.getParty());
                exists.setParty(managedParty);
                exists.setPaired(familyMember.isPaired());
                exists.setPairingCode(familyMember.getPairingCode());
                exists.setProfileImageURL(familyMember.getProfileImageURL());
                exists.setMaxDailyMediaSecs(familyMember.getMaxDailyMediaSecs());
                exists.setGpsTrackingEnabled(familyMember.getGpsTrackingEnabled());
                exists.setCallFilteringEnabled(familyMember.getCallFilteringEnabled());
                exists.setTimedAppsOnWifiEnabled(familyMember.getTimedAppsOnWifiEnabled());
                getRealm().commitTransaction();
            } else {
                getRealm().beginTransaction();
                if (result.get(0).getGroupMember().getGroup().getGroupMembers().size() > 0) {
                    //ordered
                    GroupMember firstMember = result.get(0).getGroupMember().getGroup().getGroupMembers().get(0);
                    result.get(0).getGroupMember().getGroup().getGroupMembers().remove(0);
                    //pull them out
                    RealmList<GroupMember> orderedChildren = new RealmList<GroupMember>();
                    orderedChildren.addAll(result.get(0).getGroupMember().getGroup().getGroupMembers());
                    orderedChildren.add(familyMember);
                    // Sorting dereferences every display name, so every member, including the new
                    // one, needs a non-null display name.
                    Collections.sort(orderedChildren, new Comparator<GroupMember>() {
                        @Override
                        public int compare(GroupMember groupMember, GroupMember groupMember2) {
                            return groupMember.getDisplayName().compareToIgnoreCase(groupMember2.getDisplayName());
                        }
                    });
                    // Clearing a RealmList only drops its links; the GroupMember objects stay
                    // stored and are re-added in the new order right after.
                    result.get(0).getGroupMember().getGroup().getGroupMembers().clear();
                    result.get(0).getGroupMember().getGroup().getGroupMembers().add(firstMember);
                    result.get(0).getGroupMember().getGroup().getGroupMembers().addAll(orderedChildren);
                } else {
                    // With an empty list the new member goes first, and so becomes the pinned
                    // first member on later inserts.
                    result.get(0).getGroupMember().getGroup().getGroupMembers().add(familyMember);
                }
                getRealm().commitTransaction();
            }
        }
    }

    /**
     * Builds an unmanaged RealmList that holds the same elements as the given list.
     */
    public RealmList<RealmString> toRealmList(List<RealmString> arrayList) {
        RealmList<RealmString> realmList = new RealmList<RealmString>();
        realmList.addAll(arrayList);
        return realmList;
    }

    /**
     * Upserts each incoming member through addFamilyMember, then deletes every stored member whose
     * id is missing from newFamilyMembers. A user without the GroupAdmin role skips their own
     * entry during the add pass. That entry is still kept by the removal pass when the new list
     * contains it. A user must be stored, because getUserID and getPrimaryGroup are dereferenced
     * directly.
     */
    public void setGroupMembers(final RealmList<GroupMember> newFamilyMembers) {
        checkRealm();
        getRealm().beginTransaction();
        getRealm().commitTransaction();
        for (GroupMember newMember : newFamilyMembers) {
            // The role check needs an exact string match on "GroupAdmin"; see doesUserHaveRole.
            if (!doesUserHaveRole("GroupAdmin")) {
                if (!getUserID().equals(newMember.getId())) {
                    addFamilyMember(newMember);
                }
            } else {
                addFamilyMember(newMember);
            }
        }
        // Second pass: members missing from the new list are deleted through removeFamilyMember.
        // It walks a copy, since each removal also takes the member out of the stored list.
        for (GroupMember member : new ArrayList<GroupMember>(getPrimaryGroup().getGroupMembers())) {
            // For example, with stored ids {a, b, c} and new ids {a, c}, only b is removed.
            if (!doesNewFamilyListContain(member.getId(), newFamilyMembers)) {
                removeFamilyMember(member.getId());
            }
        }
    }

    /**
     * Linear search by id that stops at the first match; an empty list gives false.
     */
    private boolean doesNewFamilyListContain(String groupMemberID, RealmList<GroupMember> newFamilyMembers) {
        boolean isInList = false;
        for (GroupMember item : newFamilyMembers) {
            if (item.getId().equals(groupMemberID)) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Deletes every stored ContactListItem in one transaction; when none are stored, no
     * transaction is opened.
     */
    public void clearContacts() {
        checkRealm();
        RealmQuery<ContactListItem> query = getRealm().where(ContactListItem.class);
        RealmResults<ContactListItem> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            // Clearing these query results deletes the objects from the Realm, not merely from the
            // results view.
            result.clear();
            getRealm().commitTransaction();
        }
    }

    /**
     * Only unlinks the members from the current user's group; the GroupMember objects stay stored,
     * unlike removeFamilyMember, which deletes them.
     */
    public void clearGroupMembers() {
        checkRealm();
        RealmQuery<RealmUser> query = getRealm().where(RealmUser.class);
        RealmResults<RealmUser> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            result.get(0).getGroupMember().getGroup().getGroupMembers().clear();
            getRealm().commitTransaction();
        }
    }

    /**
     * Same deletion as clearContacts() on a caller-supplied Realm.
     */
    public void clearContacts(Realm realm) {
        RealmQuery<ContactListItem> query = realm.where(ContactListItem.class);
        RealmResults<ContactListItem> result = query.findAll();
        if (result.size() > 0) {
            realm.beginTransaction();
            result.clear();
            realm.commitTransaction();
        }
    }

    /**
     * Upserts a contact by id: a stored match has its fields overwritten in place; otherwise the
     * contact is copied in as a new managed object.
     */
    public void addContact(final ContactListItem contact) {
        checkRealm();
        ContactListItem exists = getContactListItemByID(contact.getId());
        if (exists != null) {
            getRealm().beginTransaction();
            exists.setId(contact.getId());
            exists.setTimePeriod(contact.getTimePeriod());
            exists.setCanMessage(contact.isCanMessage());
            exists.setMinutesLeft(contact.getMinutesLeft());
            exists.setNumber(contact.getNumber());
            exists.setHelp(contact.isHelp());
            exists.setCanCall(contact.isCanCall());
            exists.setName(contact.getName());
            exists.setProfileImageUrl(contact.getProfileImageUrl());
            getRealm().commitTransaction();
        } else {
            getRealm().beginTransaction();
            getRealm().copyToRealm(contact);
            getRealm().commitTransaction();
        }
    }

    /**
     * Does nothing when no contact has that id.
     */
    public void updateContactImage(String groupMemberID, String imageURL) {
        ContactListItem exists = getContactListItemByID(groupMemberID);
        if (exists != null) {
            getRealm().beginTransaction();
            exists.setProfileImageUrl(imageURL);
            getRealm().commitTransaction();
        }
    }

    /**
     * Scans every stored contact and updates each one whose id matches, each in its own
     * transaction, counting matches in i. Only when i stays 0 is the contact copied in. For
     * example, two stored rows with the same id give i = 2, both rows are updated, and nothing is
     * inserted.
     */
    public void addContact(Realm realm, final ContactListItem contact) {
        RealmQuery<ContactListItem> query = realm.where(ContactListItem.class);
        RealmResults<ContactListItem> result = query.findAll();
        if (result.size() > 0) {
            int i = 0;
            for (ContactListItem item : result) {
                if (item.getId().equals(contact.getId())) {
                    realm.beginTransaction();
                    item.setId(contact.getId());
                    item.setTimePeriod(contact.getTimePeriod());
                    item.setCanMessage(contact.isCanMessage());
                    item.setMinutesLeft(contact.getMinutesLeft());
                    item.setNumber(contact.getNumber());
                    item.setHelp(contact.isHelp());
                    item.setCanCall(contact.isCanCall());
                    item.setName(contact.getName());
                    item.setProfileImageUrl(contact.getProfileImageUrl());
                    realm.commitTransaction();
                    i++;
                }
            }
            if (i == 0) {
                realm.beginTransaction();
                realm.copyToRealm(contact);
                realm.commitTransaction();
            }
        } else {
            realm.beginTransaction();
            realm.copyToRealm(contact);
            realm.commitTransaction();
        }
    }

    /**
     * Returns live results that track later writes.
     */
    public RealmResults<ContactListItem> getContactListItems() {
        checkRealm();
        RealmQuery<ContactListItem> query = getRealm().where(ContactListItem.class);
        return query.findAll();
    }

    /**
     * Linear scan that returns the first contact with an equal id, or null when none matches or
     * nothing is stored.
     */
    public ContactListItem getContactListItemByID(String id) {
        checkRealm();
        RealmQuery<ContactListItem> query = getRealm().where(ContactListItem.class);
        RealmResults<ContactListItem> result = query.findAll();
        if (result.size() > 0) {
            for (ContactListItem contact : result) {
                if (contact.getId().equals(id)) {
                    return contact;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first member of the primary group with an equal id, or null when there is no
     * user, no member list or no match. getPrimaryGroup runs its query again on each call here.
     */
    public GroupMember getFamilyMemberByID(String id) {
        checkRealm();
        if (getPrimaryGroup() != null && getPrimaryGroup().getGroupMembers() != null) {
            RealmList<GroupMember> familyMembers = getPrimaryGroup().getGroupMembers();
            for (GroupMember member : familyMembers) {
                if (member.getId().equals(id)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * The member must already be stored, because the result of the lookup is dereferenced inside
     * the open transaction.
     */
    public void setGroupMemberDailyMediaTime(String groupMemberID, Integer allowedMediaSeconds) {
        getRealm().beginTransaction();
        getFamilyMemberByID(groupMemberID).setMaxDailyMediaSecs(allowedMediaSeconds);
        getRealm().commitTransaction();
    }

    /**
     * Deletes every stored contact with a matching id inside one transaction.
     */
    public void deleteContactListItemByID(String id) {
        checkRealm();
        RealmQuery<ContactListItem> query = getRealm().where(ContactListItem.class);
        RealmResults<ContactListItem> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getId().equals(id)) {
                    result.get(i).removeFromRealm();
                }
            }
            getRealm().commitTransaction();
        }
    }

    /**
     * Returns null rather than empty results when nothing is stored, so callers must check for
     * null.
     */
    public RealmResults<SocketLocationUpdate> getLocationUpdates() {
        checkRealm();
        RealmQuery<SocketLocationUpdate> query = getRealm().where(SocketLocationUpdate.class);
        RealmResults<SocketLocationUpdate> result = query.findAll();
        if (result.size() > 0) {
            return result;
        }

        return null;
    }

    /**
     * Replaces every stored location update with the given list. A null or empty list leaves the
     * store empty when rows existed before. The delete commits in its own transaction before the
     * inserts begin, so the old updates are already gone if the inserts fail.
     */
    public void saveLocationUpdates(List<SocketLocationUpdate> locations) {
        checkRealm();
        RealmQuery<SocketLocationUpdate> query = getRealm().where(SocketLocationUpdate.class);
        RealmResults<SocketLocationUpdate> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            result.clear();
            getRealm().commitTransaction();
            getRealm().beginTransaction();
            if (locations != null && locations.size() > 0) {
                for (SocketLocationUpdate res : locations) {
                    getRealm().copyToRealm(res);
                }
            }
            getRealm().commitTransaction();
        } else {
            getRealm().beginTransaction();
            if (locations != null && locations.size() > 0) {
                for (SocketLocationUpdate res : locations) {
                    getRealm().copyToRealm(res);
                }
            }
            getRealm().commitTransaction();
        }
    }

    /**
     * Keeps one group resource record: when one exists, its application and URL lists are emptied
     * and refilled from the response, and a null list on the input counts as empty. Otherwise the
     * whole response is copied in as the first record.
     */
    public void saveGroupResources(Realm realm, RetroGetGroupResourcesResponse resources) {
        RealmQuery<RetroGetGroupResourcesResponse> query = realm.where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            realm.beginTransaction();
            result.get(0).getApplications().clear();
            if (resources.getApplications() != null && resources.getApplications().size() > 0) {
                for (SupotcoResource res : resources.getApplications()) {
                    result.get(0).getApplications().add(res);
                }
            }
            result.get(0).getURLS().clear();
            if (resources.getURLS() != null && resources.getURLS().size() > 0) {
                for (SupotcoResource res : resources.getURLS()) {
                    result.get(0).getURLS().add(res);
                }
            }
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            realm.copyToRealm(resources);
            realm.commitTransaction();
        }
    }

    /**
     * Stores one resource record per groupMemberID. When a record exists, both lists are replaced
     * inside a try, and any exception cancels the transaction, so the stored lists stay as they
     * were. The insert path tags the incoming response with the member id before copying it in.
     */
    public void saveGroupMemberResources(RetroGetGroupMemberResourcesResponse resources, String groupMemberID) {
        RealmQuery<RetroGetGroupMemberResourcesResponse> query = getRealm().where(RetroGetGroupMemberResourcesResponse.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RetroGetGroupMemberResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            try {
                getRealm().beginTransaction();
                result.get(0).setGroupMemberID(groupMemberID);
                result.get(0).getApplications().clear();
                if (resources.getApplications() != null && resources.getApplications().size() > 0) {
                    for (SupotcoResource res : resources.getApplications()) {
                        result.get(0).getApplications().add(res);
                    }
                }
                result.get(0).getURLS().clear();
                if (resources.getURLS() != null && resources.getURLS().size() > 0) {
                    for (SupotcoResource res : resources.getURLS()) {
                        result.get(0).getURLS().add(res);
                    }
                }
                getRealm().commitTransaction();
            } catch (Exception e) {
                getRealm().cancelTransaction();
            }
        } else {
            getRealm().beginTransaction();
            resources.setGroupMemberID(groupMemberID);
            getRealm().copyToRealm(resources);
            getRealm().commitTransaction();
        }
    }

    /**
     * Returns the first stored group resource record, or null when there is none.
     */
    public RetroGetGroupResourcesResponse getSavedGroupResources() {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesResponse> query = getRealm().where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns the first group-level resource record whose groupMemberID field equals the argument,
     * or null.
     */
    public RetroGetGroupResourcesForMemberResponse getSavedGroupLevelResourcesForMember(String groupMemberID) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesForMemberResponse> query = getRealm().where(RetroGetGroupResourcesForMemberResponse.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RetroGetGroupResourcesForMemberResponse> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0);

        } else {
            return null;
        }
    }

    /**
     * Returns the live managed contact list of the first matching record, or null when the member
     * has none stored.
     */
    public List<MemberContactListItem> getSavedGroupLevelContactsForMember(String groupMemberID) {
        checkRealm();
        RealmQuery<RealmContactsForMember> query = getRealm().where(RealmContactsForMember.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RealmContactsForMember> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0).getContacts();
        } else {
            return null;
        }
    }

    /**
     * Returns the first member resource record whose groupMemberID matches, or null.
     */
    public RetroGetGroupMemberResourcesResponse getSavedGroupMemberResources(String groupMemberID) {
        checkRealm();
        RealmQuery<RetroGetGroupMemberResourcesResponse> query = getRealm().where(RetroGetGroupMemberResourcesResponse.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RetroGetGroupMemberResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Finds the first entry whose resource string equals resource, then sets its enabled flag and
     * id. Within each record, URLs are searched before applications, and the labeled break ends
     * both loops after one update. For example, a value present in both lists changes only the URL
     * entry. When nothing matches, no transaction is opened.
     */
    public void updateSavedResource(Realm realm, String id, String resource, final boolean isEnabled) {
        RealmQuery<RetroGetGroupResourcesResponse> query = realm.where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            outerloop:
            for (RetroGetGroupResourcesResponse response : result) {
                if (response.getURLS() != null) {
                    for (final SupotcoResource urlRes : response.getURLS()) {
                        if (urlRes.getResource().equals(resource)) {
                            realm.beginTransaction();
                            urlRes.setIsEnabled(isEnabled);
                            urlRes.setId(id);
                            realm.commitTransaction();
                            break outerloop;
                        }
                    }
                }
                if (response.getApplications() != null) {
                    for (final SupotcoResource res : response.getApplications()) {
                        if (res.getResource().equals(resource)) {
                            realm.beginTransaction();
                            res.setIsEnabled(isEnabled);
                            res.setId(id);
                            realm.commitTransaction();
                            break outerloop;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same replace-or-insert as the Realm-taking saveGroupResources, run on the shared Realm.
     */
    public void saveGroupResources(RetroGetGroupResourcesResponse resources) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesResponse> query = getRealm().where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            result.get(0).getApplications().clear();
            if (resources.getApplications() != null && resources.getApplications().size() > 0) {
                for (SupotcoResource res : resources.getApplications()) {
                    result.get(0).getApplications().add(res);
                }
            }
            result.get(0).getURLS().clear();
            if (resources.getURLS() != null && resources.getURLS().size() > 0) {
                for (SupotcoResource res : resources.getURLS()) {
                    result.get(0).getURLS().add(res);
                }
            }
            getRealm().commitTransaction();
        } else {
            getRealm().beginTransaction();
            getRealm().copyToRealm(resources);
            getRealm().commitTransaction();
        }
    }

    /**
     * Unlike saveGroupMemberResources, only the URL list is replaced here; any applications on the
     * stored record are left untouched.
     */
    public void saveGroupLevelResourcesForMember(RetroGetGroupResourcesForMemberResponse resources, String groupMemberID) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesForMemberResponse> query = getRealm().where(RetroGetGroupResourcesForMemberResponse.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RetroGetGroupResourcesForMemberResponse> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            result.get(0).setGroupMemberID(groupMemberID);
            result.get(0).getURLS().clear();
            if (resources.getURLS() != null && resources.getURLS().size() > 0) {
                for (SupotcoResource res : resources.getURLS()) {
                    result.get(0).getURLS().add(res);
                }
            }
            getRealm().commitTransaction();
        } else {
            getRealm().beginTransaction();
            resources.setGroupMemberID(groupMemberID);
            getRealm().copyToRealm(resources);
            getRealm().commitTransaction();
        }
    }

    /**
     * Keeps one contact record per groupMemberID. An existing record has its contact list emptied
     * and refilled, with a null list counting as empty. When no record exists, a new managed one
     * is created inside the transaction and filled, and there the list must not be null, because
     * it is passed straight to addAll.
     */
    public void saveGroupLevelContactsForMember(List<MemberContactListItem> contactListItems, String groupMemberID) {
        RealmQuery<RealmContactsForMember> query = getRealm().where(RealmContactsForMember.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RealmContactsForMember> result = query.findAll();
        if (result.size() > 0) {
            getRealm().beginTransaction();
            result.get(0).setGroupMemberID(groupMemberID);
            result.get(0).getContacts().clear();
            if (contactListItems != null && contactListItems.size() > 0) {
                for (MemberContactListItem res : contactListItems) {
                    result.get(0).getContacts().add(res);
                }
            }
            getRealm().commitTransaction();
        } else {
            getRealm().beginTransaction();
            RealmContactsForMember contactsForMember = getRealm().createObject(RealmContactsForMember.class);
            contactsForMember.setGroupMemberID(groupMemberID);
            contactsForMember.getContacts().addAll(contactListItems);
            getRealm().commitTransaction();
        }
    }

    /**
     * Upserts an application into the given member's stored resource record by id: each match is
     * overwritten in its own transaction, and i counts the matches. When i stays 0, the resource
     * is appended. Nothing happens when the member has no stored record.
     */
    public void addAppResourceToMember(SupotcoResource newRes, String groupMemberID) {
        checkRealm();
        RealmQuery<RetroGetGroupMemberResourcesResponse> query = getRealm().where(RetroGetGroupMemberResourcesResponse.class);
        query.equalTo("groupMemberID", groupMemberID);
        RealmResults<RetroGetGroupMemberResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            int i = 0;
            for (SupotcoResource item : result.get(0).getApplications()) {
                if (item.getId().equals(newRes.getId())) {
                    getRealm().beginTransaction();
                    item.setId(newRes.getId());
                    item.setName(newRes.getName());
                    item.setResourceType(newRes.getResourceType());
                    item.setResource(newRes.getResource());
                    item.setIsEnabled(newRes.getIsEnabled());
                    item.setIsTimed(newRes.getIsTimed());
                    item.setTimeStamp(newRes.getTimeStamp());
                    getRealm().commitTransaction();
                    i++;
                }
            }
            if (i == 0) {
                getRealm().beginTransaction();
                result.get(0).getApplications().add(newRes);
                getRealm().commitTransaction();
            }
        }
    }

    /**
     * Same upsert-by-id as addAppResourceToMember, applied to the applications of the first group
     * resource record; a no-op when no record is stored.
     */
    public void addAppResource(SupotcoResource newRes) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesResponse> query = getRealm().where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            int i = 0;
            for (SupotcoResource item : result.get(0).getApplications()) {
                if (item.getId().equals(newRes.getId())) {
                    getRealm().beginTransaction();
                    item.setId(newRes.getId());
                    item.setName(newRes.getName());
                    item.setResourceType(newRes.getResourceType());
                    item.setResource(newRes.getResource());
                    item.setIsEnabled(newRes.getIsEnabled());
                    item.setIsTimed(newRes.getIsTimed());
                    item.setTimeStamp(newRes.getTimeStamp());
                    getRealm().commitTransaction();
                    i++;
                }
            }
            if (i == 0) {
                getRealm().beginTransaction();
                result.get(0).getApplications().add(newRes);
                getRealm().commitTransaction();
            }
        }
    }

    /**
     * Same upsert-by-id as addAppResource, applied to the group record's URL list instead of its
     * applications.
     */
    public void addURLResource(SupotcoResource newRes) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesResponse> query = getRealm().where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            int i = 0;
            for (SupotcoResource item : result.get(0).getURLS()) {
                if (item.getId().equals(newRes.getId())) {
                    getRealm().beginTransaction();
                    item.setId(newRes.getId());
                    item.setName(newRes.getName());
                    item.setResourceType(newRes.getResourceType());
                    item.setResource(newRes.getResource());
                    item.setIsEnabled(newRes.getIsEnabled());
                    item.setIsTimed(newRes.getIsTimed());
                    item.setTimeStamp(newRes.getTimeStamp());
                    getRealm().commitTransaction();
                    i++;
                }
            }
            if (i == 0) {
                getRealm().beginTransaction();
                result.get(0).getURLS().add(newRes);
                getRealm().commitTransaction();
            }
        }
    }

    /**
     * True only when a user is stored and one of their role values equals role exactly.
     */
    public Boolean doesUserHaveRole(String role) {
        // getUser runs its query twice here: once for the null check and once to read the roles.
        if (getUser(getRealm()) != null) {
            for (RealmString userRole : getUser(getRealm()).getGroupMember().getRoles()) {
                if (userRole.getVal().equals(role)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Same exact-match role check as doesUserHaveRole(String), using a caller-supplied Realm for
     * both user lookups.
     */
    public Boolean doesUserHaveRole(Realm realm, String role) {
        if (getUser(realm) != null) {
            for (RealmString userRole : getUser(realm).getGroupMember().getRoles()) {
                if (userRole.getVal().equals(role)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Deletes every URL entry with a matching id from the first group resource record, one
     * transaction per deletion; nothing happens when no record is stored.
     */
    public void deleteURLResource(String id) {
        checkRealm();
        RealmQuery<RetroGetGroupResourcesResponse> query = getRealm().where(RetroGetGroupResourcesResponse.class);
        RealmResults<RetroGetGroupResourcesResponse> result = query.findAll();
        if (result.size() > 0) {
            // It walks a copy, since each removal also takes the resource out of the stored list.
            for (SupotcoResource item : new ArrayList<SupotcoResource>(result.get(0).getURLS())) {
                if (item.getId().equals(id)) {
                    getRealm().beginTransaction();
                    // removeFromRealm deletes the resource object itself, so it also disappears
                    // from any other list that links to it.
                    item.removeFromRealm();
                    getRealm().commitTransaction();
                }
            }
        }
    }
}
