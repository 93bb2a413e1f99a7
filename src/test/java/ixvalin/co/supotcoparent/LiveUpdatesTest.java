/*
 * Checks how the app handles messages that arrive on its PubNub channels once a user is signed in
 * and the main menu is open. Each test opens the menu, registers a Recorder on the event bus and
 * publishes JSON payloads through the test PubNub server on channels named by a prefix plus the
 * group id. It then makes a device join the GPS channel. Because that join's presence event
 * reaches the bus after the earlier messages, it acts as a barrier before the assertions. The
 * assertions read the app's in-memory state, the stored account data, the menu's views and the
 * recorded events.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Events.GroupContactsUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupGPSEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberLogUpdateEvent;
import ixvalin.co.supotcoparent.Events.MemberPresenceUpdateEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Fragments.MessageDialogFragment;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.server.ApiServer;

/** Live updates over PubNub (job 19): the nine channels routed by MyApplication.notifyApp, and its rules. */
public class LiveUpdatesTest extends AppTestBase {

    /**
     * The group id the signed-in account belongs to, used as the suffix of every channel name
     * below.
     */
    static final String G = ApiServer.GROUP_ID;

    /** What the bus carries, from any thread. */
    public static class Recorder {
        /**
         * The list is synchronized because a subscriber with the default POSTING thread mode runs
         * on the posting thread, which need not be the test thread reading the list.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        /**
         * With EventBus's default event inheritance, a parameter of type Object receives every
         * event posted to the bus, whatever its class.
         */
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }

        <T> List<T> of(Class<T> type) {
            // Returns the events that are instances of type, in arrival order.
            List<T> found = new ArrayList<>();
            // Iterating a synchronized list needs a manual lock on it; otherwise a concurrent add
            // during the loop can throw ConcurrentModificationException.
            synchronized (events) {
                for (Object e : events) {
                    if (type.isInstance(e)) {
                        found.add(type.cast(e));
                    }
                }
            }
            return found;
        }
    }

    /**
     * Only events posted after registration are recorded, so the tests call this after
     * openMainMenu to leave out anything the sign-in posted.
     */
    static Recorder record() {
        Recorder recorder = new Recorder();
        BusProvider.getInstance().register(recorder);
        return recorder;
    }

    /**
     * Signs in and opens the main menu, which starts the live updates on the app's PubNub client; a
     * listener put on that client first tells when the subscription is connected.
     */
    static ActivityController<MainMenuActivity> openMainMenu() throws Exception {
        signIn();
        AtomicBoolean connected = new AtomicBoolean();
        // The listener is added before the activity is built so that the connected status cannot
        // pass unseen.
        app().getPubnub().addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    connected.set(true);
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            }
        });
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Blocks until the listener has seen PNConnectedCategory, so messages published afterwards
        // reach the app's subscription.
        waitFor(connected::get);
        return menu;
    }

    /**
     * A device joins the channel after the messages published before it; its presence event comes
     * last, straight onto the bus, so once it is there the messages before it have been handled.
     * It leaves again, so that the next test's join is news.
     */
    static void joinAndWait(Recorder bus, String uuid) throws Exception {
        pubnub.join(uuid, MyApplication.CHANNEL_PREFIX_GPS + G);
        // Waits for a presence event with this uuid rather than for any presence event, so an
        // earlier device's event cannot end the wait.
        waitFor(() -> bus.of(MemberPresenceUpdateEvent.class).stream().anyMatch(e -> e.getUuid().equals(uuid)));
        // Runs what the handlers posted to the main thread, such as showing the dialog or updating
        // the badge, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        pubnub.leave(uuid, MyApplication.CHANNEL_PREFIX_GPS + G);
    }

    /** A member as the server sends members (the family list's shape). */
    static String member(String id, String name, String roles) {
        // The template's six placeholders take id, name, roles, id again (as the party id, "p-"
        // plus id), roles again and name. The roles string goes inside the brackets unchanged, so
        // the caller supplies already quoted, comma-separated values.
        return """
                {"id":"%s","name":"%s","roles":[%s],"paired":true,"gpsTrackingEnabled":true,
                 "party":{"id":"p-%s","roles":[%s],"firstName":"%s","lastName":"Harper"},
                 "group":{"id":"grp-100","roles":["Family"],"name":"The Harper Family"}}"""
                .formatted(id, name, roles, id, roles, name);
    }

    static String groupRefresh(String... members) {
        // The members' JSON objects are joined with commas into one array; with no arguments the
        // array is empty.
        return """
                {"type":"GroupRefresh","primaryGroup":{"id":"grp-100","name":"The Harper Family","roles":["Family"],
                 "members":[%s]}}""".formatted(String.join(",", members));
    }

    static final String MUM = member(ApiServer.PARENT_ID, "Mum", "\"Parent\",\"GroupAdmin\",\"Help\"");
    static final String TOM = member(ApiServer.ADULT_ID, "Tom", "\"Adult\",\"Help\"");

    /**
     * The ids keep the stored order, which the List.of comparisons depend on.
     */
    static List<String> memberIds() {
        List<String> ids = new ArrayList<>();
        for (GroupMember m : accountHandler().getPrimaryGroup().getGroupMembers()) {
            ids.add(m.getId());
        }
        return ids;
    }

    static List<String> contactIds() {
        List<String> ids = new ArrayList<>();
        for (ContactListItem c : accountHandler().getContactListItems()) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void eachChannelReachesItsStoreOrScreen() throws Exception {
        MainMenuActivity menu = openMainMenu().get();
        Recorder bus = record();

        // All payloads are published before any assertion. The single join after them is the only
        // wait.
        pubnub.publish("group-chat-" + G, """
                {"groupMemberID":"gm-103","content":"Home at five","firstName":"Lily","lastName":"Harper",
                 "displayName":"Lily","messageType":"GroupChat","timeStamp":"1700000000000"}""");
        pubnub.publish("group-gps-" + G, """
                {"groupMemberID":"gm-103","lat":51.51,"lon":-0.09,"batteryLevel":80,"chargeState":"UNPLUGGED",
                 "connectionType":"MOBILE","deviceStatusTimestamp":"1700000000000"}""");
        pubnub.publish("group-notifications-" + G, groupRefresh(MUM, TOM,
                member(ApiServer.CHILD_ID, "Lily H", "\"Child\""), member(ApiServer.SECOND_CHILD_ID, "Max", "\"Child\"")));
        pubnub.publish("group-notifications-" + G, """
                {"type":"ContactRefresh","contacts":[{"id":"ct-201","name":"Grandma","number":"+442079460000",
                 "help":true,"canCall":true,"canMessage":true}]}""");
        pubnub.publish("resource-refresh-" + G, """
                {"groupMemberID":"gm-103","resources":{"URL":[],"Application":[{"id":"res-406","name":"Paint",
                 "resource":"com.example.paint","resourceType":"Application","isEnabled":true,"isTimed":false}]}}""");
        pubnub.publish("group-resource-refresh-for-all-" + G, """
                {"resources":{"URL":[{"id":"res-304","name":"Dictionary","resource":"https://dictionary.example.com",
                 "resourceType":"URL","isEnabled":true,"isTimed":false}],"Application":[]}}""");
        pubnub.publish("group-member-log-update-" + G, """
                {"groupMemberID":"gm-103","log":{"groupmemberid":"gm-103","logtext":"Called Grandma (2 min)",
                 "timestamp":1700000000000,"logtype":"CALL_LOG","logseverity":"SEVERITY_LOW"},"timestamp":1700000000000}""");
        pubnub.publish("group-resource-refresh-for-member-" + G, """
                {"groupMemberID":"gm-103","resources":{"URL":[{"id":"res-302","name":"YouTube",
                 "resource":"https://www.youtube.com","resourceType":"URL","isEnabled":true,"isTimed":false}],"Application":[]}}""");
        pubnub.publish("group-contacts-refresh-for-member-" + G, """
                {"groupMemberID":"gm-103","contacts":[{"id":"ct-201","name":"Grandma","number":"+442079460000",
                 "canCall":true,"canMessage":false,"isEnabled":true}]}""");
        pubnub.publish("help-" + G, """
                {"messageType":"RequestHelp","groupMemberID":"gm-103","groupID":"grp-100"}""");
        // Uses the child's uuid for the join; the presence assertion below reads the first
        // recorded MemberPresenceUpdateEvent.
        joinAndWait(bus, ApiServer.CHILD_ID);

        // Chat: first in the list, counted, the badge on the menu's chat row, and the dialog over the menu.
        assertEquals("Home at five", app().getChatMessages().get(0).getContent());
        assertEquals(1, app().unreadMessages);
        MessageDialogFragment dialog = (MessageDialogFragment) menu.getFragmentManager().findFragmentByTag("MessageDialog");
        assertEquals("Lily: Home at five", dialog.message);
        assertTrue(dialog.getDialog().isShowing());
        // Index 4 is the fifth visible row. ListView children exist only for rows on screen, so
        // this relies on the chat row being fifth and the list being unscrolled.
        View chatRow = ((ListView) menu.findViewById(R.id.listView)).getChildAt(4);
        assertEquals(View.VISIBLE, chatRow.findViewById(R.id.mainMenuMessageIndicator).getVisibility());
        assertEquals("1", ((TextView) chatRow.findViewById(R.id.mainMenuIndicatorText)).getText().toString());
        // GPS and the member's log: their events.
        assertEquals(51.51, bus.of(GroupGPSEvent.class).get(0).getObject().getLat(), 0);
        assertEquals("Called Grandma (2 min)", bus.of(GroupMemberLogUpdateEvent.class).get(0).getLog().getLogtext());
        // Group notifications: the family and the contacts, stored.
        assertEquals("Lily H", accountHandler().getFamilyMemberByID(ApiServer.CHILD_ID).getDisplayName());
        // One GroupRefresh message yields exactly one family update event.
        assertEquals(1, bus.of(GroupFamilyUpdateEvent.class).size());
        assertEquals(List.of("ct-201"), contactIds());
        assertEquals(1, bus.of(GroupContactsUpdateEvent.class).size());
        // Resources and contacts, stored.
        assertEquals("Paint", accountHandler().getSavedGroupMemberResources("gm-103").getApplications().get(0).getName());
        assertEquals("Dictionary", accountHandler().getSavedGroupResources().getURLS().get(0).getName());
        assertEquals("res-302", accountHandler().getSavedGroupLevelResourcesForMember("gm-103").getURLS().get(0).getId());
        assertEquals("Grandma", accountHandler().getSavedGroupLevelContactsForMember("gm-103").get(0).getName());
        // Help: queued (its dialog and notification: ChatHelpTest). Presence: the join, for the map.
        assertEquals("gm-103", app().queuedHelpRequest.getGroupMemberID());
        assertEquals("join", bus.of(MemberPresenceUpdateEvent.class).get(0).getAction());
    }

    /** Removed members are those stored but missing from the new list; contacts are replaced, and kept when absent. */
    @Test
    public void groupNotificationsFindRemovedMembersAndReplaceContacts() throws Exception {
        openMainMenu();
        Recorder bus = record();

        // Sign-in stored four members, as the last test shows; this refresh lists only the parent
        // and the adult, so both children are missing from it.
        pubnub.publish("group-notifications-" + G, groupRefresh(MUM, TOM));
        pubnub.publish("group-notifications-" + G, """
                {"type":"ContactRefresh","contacts":[{"id":"ct-201","name":"Grandma","number":"+442079460000"},
                 {"id":"ct-202","name":"School Office","number":"+442079460001"}]}""");
        // The second contact list replaces the first outright rather than merging with it. The
        // third message has no contacts field, so ct-203 is kept.
        pubnub.publish("group-notifications-" + G, """
                {"type":"ContactRefresh","contacts":[{"id":"ct-203","name":"Dentist","number":"+442079460002"}]}""");
        pubnub.publish("group-notifications-" + G, """
                {"type":"ContactRefresh"}""");
        joinAndWait(bus, ApiServer.CHILD_ID);

        List<String> removed = new ArrayList<>();
        for (OnFamilyMemberRemovedEvent e : bus.of(OnFamilyMemberRemovedEvent.class)) {
            assertTrue(e.isDidRemove());
            removed.add(e.getGroupMemberID());
        }
        // Removals are reported in the stored order of the members, child before second child.
        assertEquals(List.of(ApiServer.CHILD_ID, ApiServer.SECOND_CHILD_ID), removed);
        assertEquals(List.of(ApiServer.PARENT_ID, ApiServer.ADULT_ID), memberIds());
        assertEquals(List.of("ct-203"), contactIds());
        // Two events for three ContactRefresh messages: the one without contacts posts none.
        assertEquals(2, bus.of(GroupContactsUpdateEvent.class).size());
    }

    /** Once signed in to another family, what still comes on the old family's channels is dropped. */
    @Test
    public void messagesForAnotherGroupAreDropped() throws Exception {
        MainMenuActivity menu = openMainMenu().get();
        Recorder bus = record();
        // Renames the stored primary group so that the account now belongs to a different group
        // than the channels' suffix. Realm allows the write only inside a transaction.
        Realm realm = Realm.getInstance(app().realmConfiguration);
        realm.beginTransaction();
        accountHandler().getPrimaryGroup(realm).setId("grp-200");
        realm.commitTransaction();

        pubnub.publish("group-chat-" + G, """
                {"groupMemberID":"gm-103","content":"Home at five","displayName":"Lily","messageType":"GroupChat"}""");
        pubnub.publish("group-notifications-" + G, groupRefresh(MUM));
        pubnub.publish("help-" + G, """
                {"messageType":"RequestHelp","groupMemberID":"gm-103","groupID":"grp-100"}""");
        joinAndWait(bus, ApiServer.CHILD_ID);

        assertTrue(app().getChatMessages().isEmpty());
        assertEquals(0, app().unreadMessages);
        assertNull(menu.getFragmentManager().findFragmentByTag("MessageDialog"));
        // The sign-in's four members are still stored, because the refresh that listed only the
        // parent was dropped.
        assertEquals(4, memberIds().size());
        assertNull(app().queuedHelpRequest);
        assertTrue(bus.of(OnFamilyMemberRemovedEvent.class).isEmpty());
    }
}
