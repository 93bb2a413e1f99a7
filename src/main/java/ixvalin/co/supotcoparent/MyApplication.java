/*
 * Sets up the app-wide services on launch and routes real-time group messages into local storage,
 * the event bus and on-screen alerts. onCreate configures Realm, S3 uploads, crash reporting, the
 * bus and network checks. For a logged-in user it also starts GCM registration, which posts the
 * push token on the bus from a background thread. setupPubNub, which onCreate does not call,
 * subscribes to nine channels for the primary group; each message hops to the Handler's thread and
 * enters notifyApp, which picks a branch by exact channel name. Chat messages, the unread count,
 * the queued help request and the dialog flags are shared state kept on this single instance.
 */
package ixvalin.co.supotcoparent;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.karumi.dexter.Dexter;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.API.APICallService;
import ixvalin.co.supotcoparent.API.GroupNotificationDeserializer;
import ixvalin.co.supotcoparent.API.ServiceGenerator;
import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.AmazonSNS.AWSMobileClient;
import ixvalin.co.supotcoparent.AmazonSNS.push.PushManager;
import ixvalin.co.supotcoparent.Events.ApiErrorEvent;
import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailEvent;
import ixvalin.co.supotcoparent.Events.GroupChatMessageEvent;
import ixvalin.co.supotcoparent.Events.GroupContactsUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupGPSEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelContactUpdateForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberLogUpdateEvent;
import ixvalin.co.supotcoparent.Events.HelpDialogDismissedEvent;
import ixvalin.co.supotcoparent.Events.MemberPresenceUpdateEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberPushTokenEvent;
import ixvalin.co.supotcoparent.Events.NewUnreadMessageEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Events.UserResourceUpdateEvent;
import ixvalin.co.supotcoparent.Fragments.HelpDialogFragment;
import ixvalin.co.supotcoparent.Fragments.MessageDialogFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.ChatMessageReceived;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.SocketGroupLevelResourcesUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupMemberContactsUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupMemberLogUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupMemberResourcesUpdate;
import ixvalin.co.supotcoparent.Models.SocketGroupNotification;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.Models.SocketRequestHelp;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Pubnub.GsonProvider;
import ixvalin.co.supotcoparent.Pubnub.PubnubProvider;
import ixvalin.co.supotcoparent.RealmMigrations.RealmMigrations;
import ixvalin.co.supotcoparent.Services.PhoneStateListenerService;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * Acts as the process-wide hub: activities reach it through mMyApp or their application context,
 * and it listens on the bus for API errors and help-dialog dismissals.
 */
public class MyApplication extends MultiDexApplication {


    /**
     * One bucket for both uploadImage and getS3ImageUrlWithKey, so a URL built from a key points
     * at the object uploaded under that key.
     */
    private static final String S3_BUCKET = "supotco-user-uploads";

    /**
     * Set true only at the end of a logged-in setupPubNub and cleared by closePubNub;
     * restartPubNub reconnects only while it is true.
     */
    public Boolean pubNubSetup = false;

    /**
     * Built in onCreate and shared by the Realm default and AccountHandler, so both open the same
     * schema-version-1 database.
     */
    public RealmConfiguration realmConfiguration;
    /**
     * Every subscribed channel is one of these prefixes plus the primary group ID, and notifyApp
     * matches the same concatenations with equals, so renaming a prefix changes subscription and
     * dispatch together.
     */
    private static final String CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER = "group-resource-refresh-for-member-";
    private static final String CHANNEL_PREFIX_GROUP_CONTACT_FOR_MEMBER = "group-contacts-refresh-for-member-";
    private static final String CHANNEL_CHILD_LOG_UPDATE = "group-member-log-update-";
    private static final String CHANNEL_PREFIX_CHILD_PRESENCE = "group-child-presence-";
    private static final String CHANNEL_PREFIX_GROUP_RESOURCE = "group-resource-refresh-for-all-";
    public static final String CHANNEL_PREFIX_GPS = "group-gps-";
    public static final String CHANNEL_PREFIX_CHAT = "group-chat-";
    public static final String CHANNEL_PREFIX_NOTIFICATIONS = "group-notifications-";
    public static final String CHANNEL_PREFIX_RESOURCE = "resource-refresh-";
    public static final String CHANNEL_PREFIX_HELP = "help-";

    public static String STRING_BOOLEAN_REPRESENTATION_TRUE = "Y";
    public static String STRING_BOOLEAN_REPRESENTATION_FALSE = "N";

    public static String RESOURCE_TYPE_APPLICATION = "Application";
    public static String RESOURCE_TYPE_URL = "URL";

    /**
     * Assigned in onCreate; getChatMessages reads the list through it, so that call fails before
     * onCreate has run.
     */
    public static MyApplication mMyApp;

    public static String MESSAGE_TYPE_REFRESH_CONTACTS = "RefreshContacts";
    public static String MESSAGE_TYPE_GROUP_CHAT = "GroupChat";
    public static String MESSAGE_TYPE_RESOURCE_UPDATE = "RefreshResources";
    public static String MESSAGE_TYPE_ACKNOWLEDGE = "AcknowledgeHelp";

    private TransferUtility transferUtility;
    private AmazonS3Client s3Client;

    /**
     * A null result is read by notifyApp as no visible screen, which switches chat and help alerts
     * to system notifications instead of dialogs.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Callers must set this on resume and clear it when leaving, otherwise dialogs may be shown on
     * a stale or finished activity.
     */
    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    private Tracker mTracker;
    private EventBus mBus;
    private APICallService mAPICallService;
    private AccountHandler accountHandler;
    /**
     * Created in setupPubNub and used by runOnUiThread; it stays null until then.
     */
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Dexter must be initialized with a context before any permission request goes through it.
        Dexter.initialize(getApplicationContext());

        // Version 1 with RealmMigrations: a schema change needs a higher version here and a
        // matching step in the migration.
        realmConfiguration = new RealmConfiguration.Builder(this)
                .schemaVersion(1)
                .migration(new RealmMigrations()).build();
        Realm.setDefaultConfiguration(realmConfiguration);
        mMyApp = this;

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Protocol.valueOf throws IllegalArgumentException unless the resource string exactly
        // names a Protocol constant, such as HTTPS.
        clientConfiguration.setProtocol(Protocol.valueOf(getString(R.string.aws_protocol)));
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.EU_WEST_1, clientConfiguration);
        // The client shares the caching credentials provider and the same client configuration, so
        // the protocol chosen above applies to S3 requests too.
        s3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);
        s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
        // TransferUtility runs uploads through s3Client; uploadImage depends on this being set
        // before any activity calls it.
        transferUtility = new TransferUtility(s3Client, getApplicationContext());
        // These counters and flags start fresh on every process start, not just on a new install.
        applicationHasQuit = false;
        activityCount = 0;
        chatIsStale = true;

        // AccountHandler reads the stored login state from the Realm configured above, so it must
        // come after the default configuration is set.
        accountHandler = new AccountHandler(realmConfiguration);
        if (accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO)) {
            AWSMobileClient.initializeMobileClientIfNecessary(getApplicationContext(), accountHandler);

            PushManager.setPushStateListener(new PushManager.PushStateListener() {
                @Override
                public void onPushStateChange(PushManager pushManager, boolean isEnabled) {
                    Log.d("IXVALIN", "Push Notifications Enabled = " + isEnabled);
                }
            });
        }

        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());

        // The API service is given the shared bus and the same AccountHandler instance that this
        // class reads and updates.
        mAPICallService = new APICallService(ServiceGenerator.createService(IxvalinAPIClient.class), getBus(), accountHandler);
        getBus().register(mAPICallService);

        // Registering this instance delivers ApiErrorEvent and HelpDialogDismissedEvent to the
        // @Subscribe methods below.
        getBus().register(this);

        ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(this).build();
        // ConnectionBuddy needs this one-time init before any connectivity checks use its
        // singleton.
        ConnectionBuddy.getInstance().init(networkInspectorConfiguration);

        // After the API service is on the bus: registration posts the push token from its
        // background thread.
        if (accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO)) {
            GCMStartup();
            // Started only for a logged-in user, after GCM registration has been kicked off.
            startService(new Intent(this, PhoneStateListenerService.class));
        }

    }

    /**
     * Synchronized so two threads asking first at the same time cannot both create a tracker;
     * later calls return the cached one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    /**
     * Returns at once with an observer for progress; the file is stored under key in S3_BUCKET,
     * and a call before onCreate would hit a null transferUtility.
     */
    public TransferObserver uploadImage(String key, File f) throws Exception {

        return transferUtility.upload(S3_BUCKET, key, f);

    }

    /**
     * Builds the URL from the fixed bucket and the given key, so passing the key used in
     * uploadImage gives that upload's address.
     */
    public String getS3ImageUrlWithKey(String key) {
        return s3Client.getResourceUrl(S3_BUCKET, key);
    }

    @Subscribe
    public void onApiError(ApiErrorEvent event) {
        // Every API error also triggers a connectivity recheck and is logged to Crashlytics at
        // error priority.
        Log.e("apiError", event.getError().getErrorMessage());
        // The recheck is posted as an event, so whichever subscriber handles
        // CheckInternetTrulyAvailEvent decides what to do with the result.
        getBus().post(new CheckInternetTrulyAvailEvent());
        Crashlytics.log(Log.ERROR, "apiError", event.getError().getErrorMessage());

    }


    private static final String CHILD_REQUESTING_HELP_INITIAL_MESSAGE = " has requested help!";

    /**
     * Builds the alert text from the name, for example "Sam" gives "Sam has requested help!",
     * while an empty name gives the generic text; childName must be non-null and a current
     * activity must exist.
     */
    public void showHelpDialog(SocketRequestHelp helpRequest, String childName) {
        String message;
        if (!childName.equals(""))
            message = childName + CHILD_REQUESTING_HELP_INITIAL_MESSAGE;
        else
            message = "A child has requested help!";

        // Only one help dialog at a time: requests arriving while it is open are not shown until
        // HelpDialogDismissedEvent clears helpDialogShown.
        if (!helpDialogShown) {
            HelpDialogFragment helpDialog = new HelpDialogFragment();
            Bundle bundle = new Bundle();
            // The requesting member's ID travels to the dialog under "helpKey".
            bundle.putString("helpKey", helpRequest.getGroupMemberID());
            helpDialog.setArguments(bundle);
            if (message != null)
                helpDialog.message = message;
            helpDialog.show(getCurrentActivity().getFragmentManager(), "HelpDialog");
            helpDialogShown = true;
        }
    }

    public AdaptersState currentAdapterStatus;
    /**
     * Newest first: notifyApp inserts each live chat message at index 0.
     */
    private List<ChatMessageReceived> chatMessages = new ArrayList<ChatMessageReceived>();
    public boolean helpRequester;
    public boolean chatIsStale;
    /**
     * Reset to 0 in onCreate and not changed in this class; onStop relies on callers keeping it
     * current.
     */
    public int activityCount;
    /**
     * Raised by showHelpDialog and lowered only by onHelpDialogDismissed.
     */
    private boolean helpDialogShown = false;

    // Use for accessing persisted chat messages from anywhere
    public List<ChatMessageReceived> getChatMessages() {
        // Always the same list instance on mMyApp, so every caller sees the others' changes.
        return mMyApp.chatMessages;
    }

    /**
     * Clears and refills in place rather than replacing the list, so references held elsewhere
     * stay valid and see the new contents.
     */
    public void setChatMessages(List<ChatMessageReceived> messages) {
        getChatMessages().clear();
        getChatMessages().addAll(messages);
    }

    /**
     * Adds to the end, behind the newest-first entries that notifyApp inserts at the front.
     */
    public void appendChatMessages(List<ChatMessageReceived> messages) {
        getChatMessages().addAll(messages);
    }

    /**
     * Latest help request received for a user with the Help role; it is overwritten by each new
     * request and cleared on dismissal.
     */
    public SocketRequestHelp queuedHelpRequest;

    @Subscribe
    public void onHelpDialogDismissed(HelpDialogDismissedEvent event) {
        Log.i("SUPOTEVENTS", "onHelpDialogDismissed");
        helpDialogShown = false;
        PugNotification.with(this).cancel(HELP_NOTIFICATION_ID);
        queuedHelpRequest = null;
    }

    /**
     * Not an Application lifecycle callback; callers invoke it, and it reaches onTerminate only
     * when activityCount is 0.
     */
    public void onStop() {
        if (activityCount == 0) {
            onTerminate();
        }
    }

    /**
     * Fetched lazily so every post and registration in this class goes to the one BusProvider
     * instance.
     */
    private EventBus getBus() {
        if (mBus == null)
            mBus = BusProvider.getInstance();
        return mBus;
    }

    /**
     * GCM sender ID.
     */
    private String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */

    private String TAG = "MyApplication";

    /**
     * Set in GCMStartup and created again in the background task if still null.
     */
    private GoogleCloudMessaging gcm;
    private AtomicInteger msgId = new AtomicInteger();
    /**
     * Saved in GCMStartup because the background task uses it for the GCM instance and the
     * preference write.
     */
    private Context context;

    /**
     * Stays null until GCMStartup finds a stored ID or the background registration returns one.
     */
    public String regid;

    /**
     * Becomes true from a stored ID or in onPostExecute, which sets it even when gcm.register
     * threw IOException.
     */
    public boolean registered = false;

    /**
     * Steps: check Play Services, then reuse a stored ID valid for this app version, or register
     * in the background when none is usable.
     */
    private void GCMStartup() {
        context = getApplicationContext();

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);
            // Empty means either nothing is stored or the stored ID belongs to an older app
            // version.
            if (regid.isEmpty()) registerInBackground();
            else {
                Log.i(TAG, "RegId: " + regid);
                registered = true;
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        try {
            // Any other result than SUCCESS returns false after showing a resolution dialog or,
            // when not recoverable, finishing the current activity.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, getCurrentActivity(),
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Log.i(TAG, "This device is not supported.");
                    getCurrentActivity().finish();
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regid   registration ID
     */
    private void storeRegistrationId(Context context, String regid) {
        // Runs on the AsyncTask thread, where the synchronous commit does not block the UI.
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regid);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Preference keys for the cached ID and the app version it was saved under; getRegistrationId
     * reads both.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play Services error dialog.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A stored ID is discarded when the app version has changed.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p/>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        // Order inside the task: register, post the token to the backend, then store it; if
        // register throws IOException, nothing is stored and the next launch tries again.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    sendRegistrationIdToBackend();
                    storeRegistrationId(context, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i(TAG, "onPostExecute: " + msg);
                Log.i(TAG, "RegId: " + regid);
                // Runs on the main thread after doInBackground, on success and on IOException
                // alike.
                registered = true;
            }
        }.execute(null, null, null);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            // Flag 0 asks for basic package info only; versionCode is all that is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package should not fail, so the checked exception becomes
            // a RuntimeException.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // Always opens the application's own file named after MainMenuActivity; the context
        // argument is not read.
        return getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void sendRegistrationIdToBackend() {
        // Posted on the bus with the current user ID and the new token; the event's subscriber
        // does the network call.
        getBus().post(new ModifyGroupMemberPushTokenEvent(accountHandler.getUserID(), regid));
    }

    /**
     * Linear scan by ID; for example, with existing [A,B] and new [A,C], the caller finds B
     * missing and reports it removed.
     */
    private boolean doesNewFamilyListContain(String groupMemberID, RealmList<GroupMember> newMembers) {
        for (GroupMember member : newMembers)
            if (member.getId().equals(groupMemberID))
                return true;
        return false;
    }


    /**
     * Runs on the Handler's thread; a channel matching none of the branches is ignored, and a
     * parse failure throws up to the catch in the PubNub message callback.
     */
    private void notifyApp(final String groupID, final String channel, final Object message) {
        if (channel.equals(CHANNEL_PREFIX_CHAT + groupID)) {
            Log.i("SUPOTIME", String.valueOf(System.currentTimeMillis()));
            ChatMessageReceived chatMessageReceived = GsonProvider.getGson().fromJson(message.toString(), ChatMessageReceived.class);
            // Inserted before anything else so the bus event below finds the message already in
            // the shared list.
            getChatMessages().add(0, chatMessageReceived);
            // Three cases: no screen gives a system notification, a non-chat screen gives a
            // dialog, and the chat screen gets neither; unread counts grow only in the first two.
            if (getCurrentActivity() == null) {
                sendMessageNotification(chatMessageReceived.getContent());
                unreadMessages++;
                getBus().post(new NewUnreadMessageEvent());
            } else if (getCurrentActivity().getClass() != ChatActivity.class) {
                showMessageDialog(chatMessageReceived.getDisplayName() + ": " + chatMessageReceived.getContent());
                unreadMessages++;
                getBus().post(new NewUnreadMessageEvent());
            }
            // Posted in every chat case, including when the chat screen is open.
            getBus().post(new GroupChatMessageEvent(chatMessageReceived));
        } else if (channel.equals(CHANNEL_PREFIX_GPS + groupID)) {
            getBus().post(new GroupGPSEvent(GsonProvider.getGson().fromJson(message.toString(), SocketLocationUpdate.class)));
        } else if (channel.equals(CHANNEL_PREFIX_NOTIFICATIONS + groupID)) {
            // Every backslash is removed before parsing, so escaped quotes become plain quotes,
            // and a backslash inside a field value is removed too.
            String notifString = message.toString().replace("\\", "");
            SocketGroupNotification updatedGroupNotif = GsonProvider.getGson(new GroupNotificationDeserializer()).fromJson(notifString, SocketGroupNotification.class);
            // Only "GroupRefresh" and "ContactRefresh" are handled; any other notification type is
            // parsed and then ignored.
            if (updatedGroupNotif.getType().equals("GroupRefresh")) {
                if (updatedGroupNotif.getPrimaryGroup() != null) {
                    // The removal scan must run before setGroupMembers replaces the stored member
                    // list it walks over.
                    for (GroupMember existingMember : accountHandler.getPrimaryGroup().getGroupMembers())
                        if (!doesNewFamilyListContain(existingMember.getId(), updatedGroupNotif.getPrimaryGroup().getGroupMembers()))
                            getBus().post(new OnFamilyMemberRemovedEvent(true, existingMember.getId()));
                    accountHandler.setGroupMembers(updatedGroupNotif.getPrimaryGroup().getGroupMembers());
                    getBus().post(new GroupFamilyUpdateEvent(updatedGroupNotif.getPrimaryGroup()));
                }
            } else if (updatedGroupNotif.getType().equals("ContactRefresh")) {
                if (updatedGroupNotif.getContactListItems() != null) {
                    // Stored contacts are cleared first, so the stored list ends up exactly the
                    // one carried in the notification.
                    accountHandler.clearContacts();
                    for (ContactListItem contact : updatedGroupNotif.getContactListItems()) {
                        accountHandler.addContact(contact);
                    }
                    getBus().post(new GroupContactsUpdateEvent(updatedGroupNotif.getContactListItems()));
                }
            }


        } else if (channel.equals(CHANNEL_PREFIX_RESOURCE + groupID)) {
            // Member-level resources are saved under the member ID from the payload before
            // listeners are told to refresh.
            SocketGroupMemberResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupMemberResourcesUpdate.class);
            accountHandler.saveGroupMemberResources(resourcesUpdate.getResources(), resourcesUpdate.getGroupMemberID());
            getBus().post(new UserResourceUpdateEvent());
        } else if (channel.equals(CHANNEL_PREFIX_GROUP_RESOURCE + groupID)) {
            SocketGroupLevelResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupLevelResourcesUpdate.class);
            // Group-level resources are saved first, so listeners reading storage on the event see
            // the new data.
            accountHandler.saveGroupResources(resourcesUpdate.getResources());
            getBus().post(new GroupLevelResourceUpdateEvent());
        } else if (channel.equals(CHANNEL_CHILD_LOG_UPDATE + groupID)) {
            SocketGroupMemberLogUpdate logUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupMemberLogUpdate.class);
            // Log updates are not stored here; they are only passed to bus listeners with the
            // member ID.
            getBus().post(new GroupMemberLogUpdateEvent(logUpdate.getGroupMemberID(), logUpdate.getLog()));
        }

        else if (channel.equals(CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER + groupID)) {
        // The group-level payload is copied into RetroGetGroupResourcesForMemberResponse, the type
        // saveGroupLevelResourcesForMember takes.
        SocketGroupLevelResourcesUpdate resourcesUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketGroupLevelResourcesUpdate.class);
        RetroGetGroupResourcesForMemberResponse resp = new RetroGetGroupResourcesForMemberResponse();
        resp.setURLS(resourcesUpdate.getResources().getURLS());
        resp.setApplications(resourcesUpdate.getResources().getApplications());
        resp.setGroupMemberID(resourcesUpdate.getGroupMemberID());
        accountHandler.saveGroupLevelResourcesForMember(resp, resourcesUpdate.getGroupMemberID());
        getBus().post(new GroupLevelResourceUpdateForMemberEvent());
    } else if (channel.equals(CHANNEL_PREFIX_GROUP_CONTACT_FOR_MEMBER + groupID)) {
        SocketGroupMemberContactsUpdate contactsUpdateMember = GsonProvider.getGson().fromJson(message.toString(), SocketGroupMemberContactsUpdate.class);
        // Contacts are stored for the member named in the payload before the refresh event is
        // posted.
        accountHandler.saveGroupLevelContactsForMember(contactsUpdateMember.getContacts(), contactsUpdateMember.getGroupMemberID());
        getBus().post(new GroupLevelContactUpdateForMemberEvent());
    }

        else if (channel.equals(CHANNEL_PREFIX_HELP + groupID)) {
            SocketRequestHelp helpUpdate = GsonProvider.getGson().fromJson(message.toString(), SocketRequestHelp.class);
            // Users without the "Help" role get no alert and nothing queued.
            if (accountHandler.doesUserHaveRole("Help")) {
                // Both branches post the loud notification and queue the request; only with a
                // current activity is the dialog also shown.
                if (getCurrentActivity() == null) {
                    sendHelpNotificationNoisy(helpUpdate);

                    queuedHelpRequest = helpUpdate;
                } else {
                    sendHelpNotificationNoisy(helpUpdate);
                    queuedHelpRequest = helpUpdate;
                    // The name is looked up twice; an unknown member ID gives "" and so the
                    // generic help text.
                    showHelpDialog(helpUpdate, accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()) != null ? accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()).getDisplayName() : "");
                }
            }
        }
    }

    private NotificationManager mNM;
    /**
     * Shared by sendHelpNotificationNoisy and the cancel in onHelpDialogDismissed; changing one
     * side alone leaves the help notification on screen.
     */
    private static final int HELP_NOTIFICATION_ID = 4319;
    private static final int CHAT_NOTIFICATION_ID = 43110;

    private static final int FOREGROUND_NOTIFICATION_ID = 3099;

    /**
     * Increased in notifyApp for chats seen off the chat screen; nothing in this class sets it
     * back.
     */
    public int unreadMessages = 0;
    private MessageDialogFragment messageDialog;
    private Activity mCurrentActivity = null;
    /**
     * Set false in onCreate and not read in this class.
     */
    public boolean applicationHasQuit = false;

    /**
     * Keeps at most one message dialog: an open one is dismissed and replaced; the first dialog is
     * shown on getCurrentActivity() without a check, so that path needs a current activity.
     */
    public void showMessageDialog(String msg) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
            messageDialog = new MessageDialogFragment();
            messageDialog.message = msg;
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing())
                messageDialog.show(getCurrentActivity().getFragmentManager(), "MessageDialog");
        } else {
            messageDialog = new MessageDialogFragment();
            messageDialog.message = msg;
            messageDialog.show(getCurrentActivity().getFragmentManager(), "MessageDialog");
        }
    }

    /**
     * Tapping opens LocateMapActivity with the requester's member ID under "helpCenter", with its
     * parent activities rebuilt behind it.
     */
    public void sendHelpNotificationNoisy(SocketRequestHelp helpRequest) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        Intent resultIntent = new Intent(this, LocateMapActivity.class);
        resultIntent.putExtra("helpCenter", helpRequest.getGroupMemberID());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(LocateMapActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer help
        // request replaces the extras of an earlier one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // Alarm sound, maximum priority and a one-second on/off vibration make this alert stand
        // out from chat notifications.
        PugNotification.with(getApplicationContext())
                .load()
                .identifier(HELP_NOTIFICATION_ID)
                .title("Help Requested!")
                .message("Tap to open Supotco app for details!")
                .smallIcon(R.mipmap.ic_launcher)
                .largeIcon(R.mipmap.ic_launcher)
                .vibrate(new long[]{1000, 1000, 1000, 1000})
                .sound(sound)
                .priority(Notification.PRIORITY_MAX)
                .bigTextStyle("Tap to open Supotco app for details!")
                .flags(Notification.DEFAULT_LIGHTS)
                .click(resultPendingIntent)
                .simple()
                .build();
    }

    /**
     * Tapping opens ChatActivity through a rebuilt back stack; the support library's
     * TaskStackBuilder is used here.
     */
    private void sendMessageNotification(String msg) {
        Intent resultIntent = new Intent(this, ChatActivity.class);
        android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(ChatActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // DEFAULT_ALL applies the device's default sound, vibration and lights, unlike the
        // explicit settings on the help alert.
        PugNotification.with(getApplicationContext())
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

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate loads any class that lives in a secondary
        // dex file.
        MultiDex.install(this);
    }

    /**
     * Acquired in setupPubNub with no timeout, so the CPU stays awake until closePubNub releases
     * it.
     */
    PowerManager.WakeLock wl = null;

    // pubnub
    private PubNub mPubNub;

    /**
     * Lazily built for the current user ID; after closePubNub sets it to null, the next call gets
     * a fresh instance from PubnubProvider.
     */
    public PubNub getPubnub() {
        if (mPubNub == null)
            mPubNub = PubnubProvider.getInstance(accountHandler.getUserID());
        return mPubNub;
    }

    /**
     * After this, restartPubNub does nothing until setupPubNub runs again, which takes the wake
     * lock again.
     */
    public void closePubNub() {
        // Because this goes through getPubnub, a call with no client first obtains one from
        // PubnubProvider and then stops it.
        if (getPubnub() != null)
            getPubnub().stop();
        mPubNub = null;
        pubNubSetup = false;
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Reconnect errors are printed and swallowed, so callers get no sign of failure.
     */
    public void restartPubNub() {
        if (pubNubSetup && getPubnub() != null) {
            try {
                getPubnub().reconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the user is logged in; otherwise it grabs a wake lock, adds a listener
     * and subscribes, in that order.
     */
    public void setupPubNub() {
        if (accountHandler != null && accountHandler.getLoginStatus() != null && accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO)) {
            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Handler binds to the calling thread's Looper, so setupPubNub must run on a Looper
            // thread, and notifyApp will later run on it.
            mHandler = new Handler();
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SubscribeAtBoot");
            if (wl != null) {
                wl.acquire();
                Log.i("PUBNUB", "Partial Wake Lock : " + wl.isHeld());
            }

            // The ID is read once for the channel names; notifyApp compares against the ID read at
            // delivery time, so dispatch matches only while the primary group is unchanged.
            final String groupID = accountHandler.getPrimaryGroup().getId();
            String[] channels = new String[]{
                    CHANNEL_PREFIX_CHAT + groupID,
                    CHANNEL_PREFIX_GPS + groupID,
                    CHANNEL_PREFIX_NOTIFICATIONS + groupID,
                    CHANNEL_PREFIX_RESOURCE + groupID,
                    CHANNEL_PREFIX_HELP + groupID,
                    CHANNEL_PREFIX_GROUP_RESOURCE + groupID,
                    CHANNEL_CHILD_LOG_UPDATE+groupID,
                    CHANNEL_PREFIX_GROUP_RESOURCE_FOR_MEMBER +groupID,
                    CHANNEL_PREFIX_GROUP_CONTACT_FOR_MEMBER +groupID,
            };

            Log.i("PUBNUB", "PubnubService created...");

            System.out.println(channels);

            // Status events are only logged; messages hop to the Handler's thread, and presence
            // events go to the bus straight from the PubNub callback.
            getPubnub().addListener(new SubscribeCallback() {
                @Override
                public void status(PubNub pubnub, PNStatus status) {
                    if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory)
                        System.out.println("PUBNUB : ERROR : radio / connectivity has been lost");
                    else if (status.getCategory() == PNStatusCategory.PNConnectedCategory)
                        System.out.println("PUBNUB : SUCCESS : Connected to PubNub Successfully");
                    else if (status.getCategory() == PNStatusCategory.PNReconnectedCategory)
                        System.out.println("PUBNUB : WARN : radio / connectivity was lost then regained");
                    else if (status.getCategory() == PNStatusCategory.PNDecryptionErrorCategory)
                        System.out.println("PUBNUB : ERROR : radio / messsage decryption error");
                }

                @Override
                public void message(PubNub pubnub, final PNMessageResult message) {
                    System.out.println("SUCCESS : " + message.getSubscribedChannel() + " : " + message.toString());
                    System.out.println(message.getMessage().asText());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Wrapped so a bad payload or failed parse in notifyApp is printed
                                // instead of escaping on the Handler thread.
                                notifyApp(accountHandler.getPrimaryGroup().getId(), message.getSubscribedChannel(), message.getMessage().asText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                    System.out.println("SUCCESS PRESENSE : " + presence.getEvent() + " : " + presence.getUuid());
                    // Forwards the event name and the UUID of the client that joined or left,
                    // unparsed.
                    getBus().post(new MemberPresenceUpdateEvent(presence.getEvent(), presence.getUuid()));

                }
            });

            // withPresence makes join and leave events on these channels reach the presence
            // callback above.
            getPubnub().subscribe()
                    .channels(Arrays.asList(channels))
                    .withPresence()
                    .execute();

            // Set only after subscribe has been issued, which enables restartPubNub.
            pubNubSetup = true;
        }
    }

    // Posts to the handler created in setupPubNub.
    private void runOnUiThread(Runnable runnable) {
        // mHandler exists only after setupPubNub; the PubNub message callback, the only caller, is
        // registered there too.
        mHandler.post(runnable);
    }
}
