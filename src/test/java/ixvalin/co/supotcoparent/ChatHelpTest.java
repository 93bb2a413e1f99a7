/*
 * Drives the chat and help-request features end to end against the servers started in AppTestBase,
 * with the menu opened through LiveUpdatesTest helpers. The chat test loads stored history in two
 * pages and sends a message. It then checks both what PubNub received and how the list shows it.
 * The help tests publish a RequestHelp message on the help channel and check three outcomes. With
 * the menu in front, a dialog and a notification appear. With the menu paused, only notifications
 * appear. For a user whose roles lack "Help", nothing happens.
 */
package ixvalin.co.supotcoparent;

import static ixvalin.co.supotcoparent.LiveUpdatesTest.G;
import static ixvalin.co.supotcoparent.LiveUpdatesTest.joinAndWait;
import static ixvalin.co.supotcoparent.LiveUpdatesTest.openMainMenu;
import static ixvalin.co.supotcoparent.LiveUpdatesTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.server.ApiServer;

/** The family chat (job 18) and help requests (job 20). */
public class ChatHelpTest extends AppTestBase {

    /**
     * The ids under which the test reads the help and chat notifications back from the
     * notification manager.
     */
    private static final int HELP_NOTIFICATION_ID = 4319;
    private static final int CHAT_NOTIFICATION_ID = 43110;
    /**
     * A help request sent as member gm-103. The assertions below expect that member to be
     * ApiServer.CHILD_ID, and the dialog text comes from its seeded first name.
     */
    private static final String HELP = """
            {"messageType":"RequestHelp","groupMemberID":"gm-103","groupID":"grp-100"}""";
    /**
     * A chat message from the same member, shaped as another family member's app would publish it.
     */
    private static final String CHAT = """
            {"groupMemberID":"gm-103","content":"Home at five","firstName":"Lily","lastName":"Harper",
             "displayName":"Lily","messageType":"GroupChat","timeStamp":"1700000000000"}""";

    @Test
    public void historyLoadsAndASentMessageComesBackAndShows() throws Exception {
        MainMenuActivity menu = openMainMenu().get();
        // Row 4 of the main menu list opens the chat.
        shadowOf((ListView) menu.findViewById(R.id.listView)).performItemClick(4);
        ChatActivity chat = (ChatActivity) startNext(menu);
        RecyclerView list = chat.findViewById(R.id.recyclerView);

        // The first page (10 newest), then, at the end of the list, the second (the 4 oldest).
        waitFor(() -> app().getChatMessages().size() == 10);
        // Index 0 holds the newest message, so the app keeps the list newest first.
        assertEquals("See you soon", app().getChatMessages().get(0).getContent());
        // Scrolling to the last loaded row triggers the request for the next, older page.
        list.scrollToPosition(9);
        waitFor(() -> app().getChatMessages().size() == 14);
        assertEquals("Dinner at six tonight", app().getChatMessages().get(13).getContent());

        ((EditText) chat.findViewById(R.id.etChatMessage)).setText("On my way");
        chat.findViewById(R.id.btnSendChatMessage).performClick();
        // The sent message comes back over the chat channel and is added to the list, making 15.
        waitFor(() -> app().getChatMessages().size() == 15);

        // The last message published on the chat channel is the one just sent.
        List<String> published = pubnub.getMessages(MyApplication.CHANNEL_PREFIX_CHAT + G);
        JSONObject sent = new JSONObject(published.get(published.size() - 1));
        assertEquals("On my way", sent.getString("content"));
        assertEquals(MyApplication.CHANNEL_PREFIX_CHAT + G, sent.getString("replyToChannel"));
        assertEquals(MyApplication.MESSAGE_TYPE_GROUP_CHAT, sent.getString("messageType"));
        assertEquals(ApiServer.PARENT_ID, sent.getString("groupMemberID"));
        // Shown newest at the bottom, on the user's own side; inside the chat it is not unread.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(1, row.getItemViewType());
        assertEquals("On my way", ((TextView) row.itemView.findViewById(R.id.tvItemTitle)).getText().toString().trim());
        assertEquals(0, app().unreadMessages);
        // No in-app message dialog is raised for a message that arrives while the chat itself is
        // open.
        assertNull(chat.getFragmentManager().findFragmentByTag("MessageDialog"));
    }

    @Test
    public void helpShowsTheDialogAndLocateOpensTheMapOnThatMember() throws Exception {
        MainMenuActivity menu = openMainMenu().get();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Published directly on the help channel; the app, subscribed to it, handles the message
        // on the main looper.
        pubnub.publish(MyApplication.CHANNEL_PREFIX_HELP + G, HELP);
        waitFor(() -> menu.getFragmentManager().findFragmentByTag("HelpDialog") != null);

        // The dialog fragment is tagged HelpDialog, and its AlertDialog gives access to the
        // buttons checked below.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) menu.getFragmentManager().findFragmentByTag("HelpDialog")).getDialog();
        assertEquals("Lily has requested help!", shadowOf(dialog).getMessage().toString());
        assertEquals("Call", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // Before any button is pressed, the help notification already exists, and tapping it would
        // open the map centred on the requester.
        assertEquals(ApiServer.CHILD_ID, locateIntent(shadowOf(notifications).getNotification(HELP_NOTIFICATION_ID)).getStringExtra("helpCenter"));

        // Locate: the request is dismissed (notification and queued request cleared), then the map opens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app().queuedHelpRequest == null);
        assertNull(shadowOf(notifications).getNotification(HELP_NOTIFICATION_ID));
        assertFalse(dialog.isShowing());
        // startNext builds the map activity from the intent the menu started, so its extras are
        // exactly the ones the app set.
        LocateMapActivity map = (LocateMapActivity) startNext(menu);
        assertEquals(ApiServer.CHILD_ID, map.getIntent().getStringExtra("helpCenter"));
        // The map arrives asynchronously; the one-element array lets the lambda hand it out to the
        // test.
        GoogleMap[] googleMap = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> googleMap[0] = m);
        // Lily's last position (seed), close up.
        waitFor(() -> googleMap[0] != null && googleMap[0].getCameraPosition().zoom == 17);
        // The camera target is the requester's seeded last position.
        assertEquals(new LatLng(51.5079, -0.0877), googleMap[0].getCameraPosition().target);
    }

    /** With no screen in front only notifications come: chat counted, its tap opens the chat; help's opens the map. */
    @Test
    public void withNoScreenOpenChatAndHelpOnlyNotify() throws Exception {
        // Kept as a controller so the menu can be paused, which leaves no screen in front.
        ActivityController<MainMenuActivity> menu = openMainMenu();
        LiveUpdatesTest.Recorder bus = record();
        // With the only screen paused, the app handles both messages without any foreground UI.
        menu.pause();
        pubnub.publish(MyApplication.CHANNEL_PREFIX_CHAT + G, CHAT);
        pubnub.publish(MyApplication.CHANNEL_PREFIX_HELP + G, HELP);
        joinAndWait(bus, ApiServer.CHILD_ID);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification chat = shadowOf(notifications).getNotification(CHAT_NOTIFICATION_ID);
        assertEquals("Home at five", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ChatActivity.class.getName(), lastIntent(chat).getComponent().getClassName());
        // Unlike in the open chat, the message now counts as unread.
        assertEquals(1, app().unreadMessages);
        assertEquals(ApiServer.CHILD_ID, locateIntent(shadowOf(notifications).getNotification(HELP_NOTIFICATION_ID)).getStringExtra("helpCenter"));
        // The help request stays queued in the app under the requester's id.
        assertEquals(ApiServer.CHILD_ID, app().queuedHelpRequest.getGroupMemberID());
        // Neither dialog is added to the paused menu.
        assertNull(menu.get().getFragmentManager().findFragmentByTag("MessageDialog"));
        assertNull(menu.get().getFragmentManager().findFragmentByTag("HelpDialog"));
    }

    /** A user without the "Help" role gets nothing from a help request. */
    @Test
    public void withoutTheHelpRoleAHelpRequestDoesNothing() throws Exception {
        MainMenuActivity menu = openMainMenu().get();
        LiveUpdatesTest.Recorder bus = record();
        // Changing a managed Realm list needs a write transaction, so the Help role is removed
        // from the stored user's roles inside one.
        Realm realm = Realm.getInstance(app().realmConfiguration);
        realm.beginTransaction();
        List<RealmString> roles = accountHandler().getUser(realm).getGroupMember().getRoles();
        roles.removeIf(r -> r.getVal().equals("Help"));
        realm.commitTransaction();

        pubnub.publish(MyApplication.CHANNEL_PREFIX_HELP + G, HELP);
        joinAndWait(bus, ApiServer.CHILD_ID);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Not only the help notification: no notification of any kind is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(app().queuedHelpRequest);
        assertNull(menu.getFragmentManager().findFragmentByTag("HelpDialog"));
    }

    /**
     * contentIntent can hold several intents; the last one is the screen a tap ends on.
     */
    private static Intent lastIntent(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static Intent locateIntent(Notification notification) {
        // Fails with a clear assertion when the notification was never posted, instead of with a
        // null pointer inside lastIntent.
        assertNotNull(notification);
        Intent intent = lastIntent(notification);
        assertEquals(LocateMapActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
