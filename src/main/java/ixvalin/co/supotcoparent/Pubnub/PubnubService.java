/*
 * Runs a foreground service that stays subscribed to seven PubNub channels named from the user's
 * primary group ID, and turns each incoming message into stored account data, notifications or
 * dialogs, and EventBus events. onCreate sets up the account handler, wake lock and main-thread
 * handler, then adds a listener and subscribes. The listener moves each message to the main
 * thread, where notifyApp picks a branch by matching the channel name against the prefixes. Chat
 * and help messages choose between a system notification and an in-app dialog depending on whether
 * MyApplication reports a current activity. onDestroy undoes this setup: wake lock, bus
 * registration, foreground notification and the PubNub client.
 */
package ixvalin.co.supotcoparent.Pubnub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.google.gson.reflect.TypeToken;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ixvalin.co.supotcoparent.API.GroupNotificationDeserializer;
import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Events.GroupChatMessageEvent;
import ixvalin.co.supotcoparent.Events.GroupContactsUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupGPSEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateForMemberEvent;
import ixvalin.co.supotcoparent.Events.MemberPresenceUpdateEvent;
import ixvalin.co.supotcoparent.Events.NewUnreadMessageEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Events.UserResourceUpdateEvent;
import ixvalin.co.supotcoparent.Fragments.HelpDialogFragment;
import ixvalin.co.supotcoparent.Fragments.MessageDialogFragment;
import ixvalin.co.supotcoparent.Models.ChatMessageReceived;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.SocketGroupLevelResourcesUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupMemberResourcesUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupNotification;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.Models.SocketRequestHelp;
import ixvalin.co.supotcoparent.Models.SocketResourcesUpdate;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

public class PubnubService extends Service {

    /**
     * Each prefix is completed with the primary group ID, for example "group-chat-" plus group ID;
     * onCreate subscribes to the resulting names and notifyApp matches against them.
     */
    public static final String CHANNEL_PREFIX_CHAT = "group-chat-";
    public static final String CHANNEL_PREFIX_GPS = "group-gps-";
    public static final String CHANNEL_PREFIX_NOTIFICATIONS = "group-notifications-";
    public static final String CHANNEL_PREFIX_RESOURCE = "resource-refresh-";
    public static final String CHANNEL_PREFIX_HELP = "help-";
    private static final String CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER = "group-resource-refresh-for-member-";
    private static final String CHANNEL_PREFIX_GROUP_RESOURCE = "group-resource-refresh-for-all-";
    /**
     * Gson needs a TypeToken to keep the element type of a generic List, since
     * List<SocketResourcesUpdate>.class cannot be written.
     */
    private static Type resourceUpdateListType = new TypeToken<List<SocketResourcesUpdate>>(){}.getType();
    private static final int FOREGROUND_NOTIFICATION_ID = 3099;
    /**
     * Set in onCreate and cleared in onDestroy, so isInstanceCreated reports whether a service
     * object is currently alive.
     */
    private static PubnubService pubnubServiceInstance = null;
    PowerManager.WakeLock wl = null;
    private static final int HELP_NOTIFICATION_ID = 4319;
    private static final int CHAT_NOTIFICATION_ID = 43110;
    private EventBus mBus;
    private boolean helpDialogShown = false;
    private NotificationManager mNM;
    private PubNub mPubNub;
    private Handler mHandler;
    private MyApplication mApp;
    private AccountHandler accountHandler;
    private Realm realm;
    private final IBinder mBinder = new LocalBinder();
    private MessageDialogFragment messageDialog;

    public static boolean isInstanceCreated() {
        return pubnubServiceInstance != null;
    }

    /**
     * Lets an in-process client that binds to the service get the service object directly and call
     * its public methods.
     */
    public class LocalBinder extends Binder {
        public PubnubService getService() {
            return PubnubService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The groupID passed in is read at message time, so a message on a channel that matches none
     * of the current group's names falls through every branch and is ignored.
     */
    private void notifyApp(String groupID, String channel, Object message) {

        if (channel.equals(CHANNEL_PREFIX_CHAT + groupID)) {
            Log.i("SUPOTIME", String.valueOf(System.currentTimeMillis()));
            ChatMessageReceived chatMessageReceived = GsonProvider.getGson().fromJson(message.toString(), ChatMessageReceived.class);
            // Inserting at index 0 keeps the shared chat list newest first.
            mApp.getChatMessages().add(0, chatMessageReceived);
            // Three cases: with no activity in front the user gets a system notification; in any
            // other activity a dialog; inside ChatActivity neither, and the unread count is left
            // unchanged.
            if (mApp.getCurrentActivity() == null) {
                sendMessageNotification(chatMessageReceived.getContent());
                mApp.unreadMessages++;
                getBus().post(new NewUnreadMessageEvent());
            } else if (mApp.getCurrentActivity().getClass() != ChatActivity.class) {
                showMessageDialog(chatMessageReceived.getContent());
                mApp.unreadMessages++;
                getBus().post(new NewUnreadMessageEvent());
            }
            // Posted in all three cases so an open chat screen can append the message.
            getBus().post(new GroupChatMessageEvent(chatMessageReceived));
        } else if (channel.equals(CHANNEL_PREFIX_GPS + groupID)) {
            getBus().post(new GroupGPSEvent(GsonProvider.getGson().fromJson(message.toString(), SocketLocationUpdate.class)));
        } else if (channel.equals(CHANNEL_PREFIX_NOTIFICATIONS + groupID)) {
            // Removes every backslash before parsing, so escaped quotes in the payload become
            // plain JSON, e.g. {\"type\":\"GroupRefresh\"} becomes {"type":"GroupRefresh"}.
            String notifString = message.toString().replace("\\", "");
            SocketGroupNotification updatedGroupNotif = GsonProvider.getGson(new GroupNotificationDeserializer()).fromJson(notifString, SocketGroupNotification.class);
            // Only the "GroupRefresh" and "ContactRefresh" types are handled; a notification of
            // any other type changes nothing.
            if (updatedGroupNotif.getType().equals("GroupRefresh")) {
                if(updatedGroupNotif.getPrimaryGroup() == null){
                    return;
                }
                // The removal check reads the stored members, so it has to run before
                // setGroupMembers replaces them; an empty but non-null new list reports every
                // current member as removed.
                RealmList<GroupMember> currentMembers = accountHandler.getPrimaryGroup().getGroupMembers();
                for(GroupMember member : currentMembers){
                    if(!doesNewFamilyListContain(member.getId(), updatedGroupNotif.getPrimaryGroup().getGroupMembers())){
                        getBus().post(new OnFamilyMemberRemovedEvent(true, member.getId()));
                    }
                }
                accountHandler.setGroupMembers(updatedGroupNotif.getPrimaryGroup().getGroupMembers());
                getBus().post(new GroupFamilyUpdateEvent(updatedGroupNotif.getPrimaryGroup()));
            } else if(updatedGroupNotif.getType().equals("ContactRefresh")){
                if(updatedGroupNotif.getContactListItems() == null){
                    return;
                }
                // Contacts are replaced wholesale, clearing first and then adding each received
                // item; a null list returns earlier and leaves the stored contacts as they were.
                accountHandler.clearContacts();
                for(ContactListItem contact : updatedGroupNotif.getContactListItems()){
                    accountHandler.addContact(contact);
                }
               getBus().post(new GroupContactsUpdateEvent(updatedGroupNotif.getContactListItems()));
            }
        } else if (channel.equals(CHANNEL_PREFIX_RESOURCE + groupID)) {
            SocketGroupMemberResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupMemberResourcesUpdate.class);
            accountHandler.saveGroupMemberResources(resourcesUpdate.getResources(), resourcesUpdate.getGroupMemberID());
            getBus().post(new UserResourceUpdateEvent());
        } else if (channel.equals(CHANNEL_PREFIX_GROUP_RESOURCE + groupID)) {
            SocketGroupLevelResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupLevelResourcesUpdate.class);
            accountHandler.saveGroupResources(resourcesUpdate.getResources());
            getBus().post(new GroupLevelResourceUpdateEvent());
        } else if (channel.equals(CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER + groupID)) {
            SocketGroupLevelResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupLevelResourcesUpdate.class);
            // Copies the URLs, applications and member ID into the response model that
            // saveGroupLevelResourcesForMember expects.
            RetroGetGroupResourcesForMemberResponse resp = new RetroGetGroupResourcesForMemberResponse();
            resp.setURLS(resourcesUpdate.getResources().getURLS());
            resp.setApplications(resourcesUpdate.getResources().getApplications());
            resp.setGroupMemberID(resourcesUpdate.getGroupMemberID());
            accountHandler.saveGroupLevelResourcesForMember(resp, resourcesUpdate.getGroupMemberID());
            getBus().post(new GroupLevelResourceUpdateForMemberEvent());
        } else if (channel.equals(CHANNEL_PREFIX_HELP + groupID)) {
            SocketRequestHelp helpUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketRequestHelp.class);
            // Help requests are only acted on for users holding the "Help" role; for everyone else
            // they are dropped.
            if (accountHandler.doesUserHaveRole("Help")) {
                if (mApp.getCurrentActivity() == null) {
                    sendHelpNotificationNoisy(helpUpdate);
                    // The request is queued on the application in both branches, so it remains
                    // available after the user opens the app from the notification.
                    mApp.queuedHelpRequest = helpUpdate;
                } else {
                    sendHelpNotificationNoisy(helpUpdate);
                    mApp.queuedHelpRequest = helpUpdate;
                    String childName = "";
                    // The display name is used only if the requesting member is known locally;
                    // otherwise childName stays empty and the generic title is kept. For example,
                    // a member named "Alex" gives "Alex has requested help!".
                    if (accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()) != null) {
                        childName = accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()).getDisplayName();
                    }
                    String dialogTitle = "A child has requested help!";
                    if (!childName.equals("")) {
                        dialogTitle = childName + " has requested help!";
                    }
                    // This calls MyApplication.showHelpDialog, not this service's showHelpDialog.
                    mApp.showHelpDialog(helpUpdate, dialogTitle);
                }
            }
        }
    }

    /**
     * Linear scan by ID, returning false for an empty list; the caller runs it once per current
     * member.
     */
    private boolean doesNewFamilyListContain(String groupMemberID, RealmList<GroupMember> newGroupMembers){
        for(GroupMember member : newGroupMembers){
            if(member.getId().equals(groupMemberID)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("Supotco Service")
                .setTicker("Supotco Service")
                .setContentText("Enabled")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true).build();

        startForeground(FOREGROUND_NOTIFICATION_ID,
                notification);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        pubnubServiceInstance = this;
        mApp = (MyApplication) getApplication();
        // Must be created before getPubnub is first called, because the client UUID comes from
        // accountHandler.getUserID().
        accountHandler = new AccountHandler(mApp.realmConfiguration);
        getBus().register(this);
        // Created here on the main thread, so runnables posted through runOnUiThread run on that
        // thread.
        mHandler = new Handler();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        // A partial wake lock keeps the CPU running while the screen is off, so the subscription
        // keeps receiving; it is held until onDestroy releases it.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "SubscribeAtBoot");
        if (wl != null) {
            wl.acquire();
            Log.i("PUBNUB", "Partial Wake Lock : " + wl.isHeld());
        }

        // Assumes a primary group is already stored; the seven channel names below are fixed at
        // this point for the life of the subscription.
        String groupID = accountHandler.getPrimaryGroup().getId();
        String[] channels = new String[]{
            CHANNEL_PREFIX_CHAT + groupID,
            CHANNEL_PREFIX_GPS + groupID,
            CHANNEL_PREFIX_NOTIFICATIONS + groupID,
            CHANNEL_PREFIX_RESOURCE + groupID,
            CHANNEL_PREFIX_HELP + groupID,
            CHANNEL_PREFIX_GROUP_RESOURCE + groupID,
            CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER + groupID
        };

        Log.i("PUBNUB", "PubnubService created...");
        System.out.println(channels);


            // The listener is added before subscribe so the connection status and the first
            // messages reach it.
            getPubnub().addListener(new SubscribeCallback() {
                @Override
                public void status(PubNub pubnub, PNStatus pnStatus) {
                    // Status events are only logged; reconnection itself is left to the PubNub
                    // client.
                    if (pnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                        // This event happens when radio / connectivity is lost
                        System.out.println("PUBNUB : ERROR : radio / connectivity has been lost");
                    } else if (pnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                        System.out.println("PUBNUB : SUCCESS : Connected to PubNub Successfully");
                    } else if (pnStatus.getCategory() == PNStatusCategory.PNReconnectedCategory) {
                        // This event happens when radio / connectivity is lost, then regained.
                        System.out.println("PUBNUB : WARN : radio / connectivity was lost then regained");
                    } else if (pnStatus.getCategory() == PNStatusCategory.PNDecryptionErrorCategory) {
                        System.out.println("PUBNUB : ERROR : radio / messsage decryption error");

                    }
                }
                @Override
                public void message(PubNub pubnub, PNMessageResult message) {
                    System.out.println("SUCCESS : " + message.getActualChannel() + " : " + String.valueOf(message.getClass()) + " : " + message.toString());
                    // PubNub invokes callbacks on its own threads; posting to the handler moves
                    // notifyApp, dialog display and Realm access onto the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure while parsing or handling one message is caught and
                            // printed, so a bad payload does not crash the service or stop later
                            // messages.
                            try {
                                // The payload is read as text and parsed again by Gson inside
                                // notifyApp.
                                notifyApp(accountHandler.getPrimaryGroup().getId(), message.getSubscribedChannel(), message.getMessage().asText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                    // Presence events arrive because of withPresence below and are forwarded as
                    // join, leave or timeout events together with the member's UUID.
                    getBus().post(new MemberPresenceUpdateEvent(presence.getEvent(), presence.getUuid()));
                }
            });


            getPubnub().subscribe()
                    .channels(Arrays.asList(channels)) // subscribe to channels
                    .withPresence()
                    .execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so isInstanceCreated reports false once teardown starts.
        pubnubServiceInstance = null;
        if (wl != null) {
            // Releases the lock taken in onCreate; setting the field to null keeps a second
            // release from happening.
            wl.release();
            wl = null;
        }
        getBus().unregister(this);
        mNM.cancel(FOREGROUND_NOTIFICATION_ID);
        // The client is this service's own (getPubnub), so its subscription and listener end here.
        if (mPubNub != null) {
            mPubNub.stop();
            mPubNub = null;
        }
    }

    /**
     * Runs the runnable on the thread of mHandler, the main thread, not the caller's thread.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void sendMessageNotification(String msg) {

        Intent resultIntent = new Intent(this, ChatActivity.class);

        // The back stack is built from ChatActivity's declared parent, so pressing back after
        // tapping the notification leads to that parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ChatActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // refreshes its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        PugNotification.with(this)
                .load()
                .title("New Message")
                .identifier(CHAT_NOTIFICATION_ID)
                .message(msg)
                .smallIcon(R.mipmap.ic_launcher)
                .largeIcon(R.mipmap.ic_launcher)
                .bigTextStyle(msg)
                .flags(Notification.DEFAULT_ALL)
                .click(resultPendingIntent)
                .simple()
                .build();
    }

    private void sendHelpNotificationNoisy(SocketRequestHelp helpRequest) {

        // Uses the default alarm sound rather than the notification sound, to make a help request
        // stand out.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        Intent resultIntent = new Intent(this, LocateMapActivity.class);
        // LocateMapActivity receives the requesting member's ID under the "helpCenter" extra.
        resultIntent.putExtra("helpCenter", helpRequest.getGroupMemberID());

        android.app.TaskStackBuilder stackBuilder = android.app.TaskStackBuilder.create(this);
        stackBuilder.addParentStack(LocateMapActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        PugNotification.with(this)
                .load()
                .identifier(HELP_NOTIFICATION_ID)
                .title("Help Requested!")
                .message("Tap to open Supotco app for details!")
                .smallIcon(R.mipmap.ic_launcher)
                .largeIcon(R.mipmap.ic_launcher)
                .vibrate(new long[]{1000, 1000, 1000, 1000})
                .sound(notification)
                .priority(Notification.PRIORITY_MAX)
                .bigTextStyle("Tap to open Supotco app for details!")
                .flags(Notification.FLAG_INSISTENT)
                .click(resultPendingIntent)
                .simple()
                .build();
    }

    /**
     * Only one message dialog is kept: an open one is dismissed and replaced, so the latest
     * message is the one shown.
     */
    public void showMessageDialog(String msg) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
            messageDialog = new MessageDialogFragment();
            messageDialog.message = msg;
            if (mApp.getCurrentActivity() == null) {
                return;
            }
            // A new dialog is not shown on an activity that is already finishing.
            if (mApp.getCurrentActivity().isFinishing() == false) {
                messageDialog.show(mApp.getCurrentActivity().getFragmentManager(), "MessageDialog");
            }
        } else {
            // This branch assumes a current activity exists; notifyApp only calls this method once
            // it has checked that.
            messageDialog = new MessageDialogFragment();
            messageDialog.message = msg;
            messageDialog.show(mApp.getCurrentActivity().getFragmentManager(), "MessageDialog");
        }
    }

    /**
     * Passes the requesting member's ID to the dialog under "helpKey". A null title keeps the
     * dialog's own default message. A current activity must exist, since its fragment manager is
     * used without a check.
     */
    public void showHelpDialog(SocketRequestHelp helpRequest, String title) {
        HelpDialogFragment helpDialog = new HelpDialogFragment();
        Bundle data = new Bundle();
        data.putString("helpKey", helpRequest.getGroupMemberID());
        helpDialog.setArguments(data);
        if (title != null) {
            helpDialog.message = title;
        }
        helpDialog.show(mApp.getCurrentActivity().getFragmentManager(), "HelpDialog");
    }

    /**
     * Shows the message as a toast that is cancelled 200 ms later. A message that is not a String
     * throws ClassCastException, which is caught and printed.
     */
    private void notifyUser(Object message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = (String) message;
                    Log.i("Received msg : ", msg);
                    Toast toast = Toast.makeText(PubnubService.this, msg, Toast.LENGTH_LONG);
                    toast.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The bus is fetched lazily from BusProvider on first use, and the same instance is reused for
     * registering, posting and unregistering.
     */
    private EventBus getBus() {
        if (mBus == null) {
            mBus = BusProvider.getInstance();
        }
        return mBus;
    }

    /**
     * Caches one client for the life of the service, since PubnubProvider builds a new client on
     * every call; onDestroy stops it and clears the field.
     */
    public PubNub getPubnub() {
        if (mPubNub == null) {
            mPubNub = PubnubProvider.getInstance(accountHandler.getUserID());
        }
        return mPubNub;
    }

    /**
     * A bus set here replaces the lazily fetched one for every later post and for the unregister
     * in onDestroy.
     */
    public void setBus(EventBus bus) {
        this.mBus = bus;
    }
}
