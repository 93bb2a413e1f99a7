package ixvalin.co.supotcoparent.Services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Models.SocketRequestHelp;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.Pubnub.GsonProvider;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 101;
    public static final String TAG = "GcmIntentService";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    private MyApplication myApp;

    private AccountHandler accountHandler;

    public static boolean sent = false;

    Handler handler;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A Handler on the main looper is created for each intent because onHandleIntent runs on
        // the worker thread.
        handler = new Handler(Looper.getMainLooper());
        myApp = (MyApplication) getApplication();
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Calling isEmpty() forces the Bundle to unparcel, so extras.toString() below prints real
        // contents.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; any message types not handled here are ignored.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendMessageNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendMessageNotification("Deleted messages on server: " +
                        extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(TAG, "Received: " + extras.toString());

                final String messageReceived = extras.getString("message");
                extras.getString("help");

                // Only messages whose collapse_key is "help" are handled; one without a
                // collapse_key is ignored.
                if ("help".equals(extras.getString("collapse_key"))) {

                    // The help handling is posted to the main looper because it may show a dialog
                    // on the current activity; it runs after onHandleIntent has returned and the
                    // wake lock has been released.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            accountHandler = new AccountHandler(myApp.realmConfiguration);

                            System.out.println("Hm " + messageReceived.replace("\\", "").substring(1, messageReceived.replace("\\", "").length() - 1));
                            // The payload arrives as an escaped, quoted JSON string, so
                            // backslashes are stripped and the first and last characters (the
                            // quotes) are cut off before parsing. For example, "\"{\\\"a\\\":1}\""
                            // becomes {"a":1}. A payload shorter than two characters after
                            // stripping makes substring throw.
                            SocketRequestHelp helpUpdate = GsonProvider.getGson().fromJson(messageReceived.replace("\\", "").substring(1, messageReceived.replace("\\", "").length() - 1), SocketRequestHelp.class);

                            //Check whether the group id is the family and whether the user is logged in. If so, handle the notification.
                            if (accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO) && helpUpdate.getGroupID().equals(accountHandler.getPrimaryGroup().getId())) {

                                String childName;

                                if (accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()) != null) {

                                    childName = accountHandler.getFamilyMemberByID(helpUpdate.getGroupMemberID()).getDisplayName();
                                } else {

                                    // An unknown member id gives an empty name rather than null,
                                    // so the dialog still opens.
                                    childName = "";
                                }
                                // No activity in the foreground: notify, otherwise show a dialog
                                if (myApp.getCurrentActivity() == null) {

                                    //Send Notification
                                    myApp.sendHelpNotificationNoisy(helpUpdate);
                                } else {

                                    //DISPLAY DIALOG
                                    myApp.showHelpDialog(helpUpdate, childName);
                                }
                            }
                        }
                    });
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    // Put the message into a notification and post it.
    private void sendMessageNotification(String msg) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);


        Intent resultIntent = new Intent(this, ChatActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(LocateMapActivity.class);

        // Pressing back from ChatActivity follows the LocateMapActivity parent stack declared in
        // the manifest.
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_action_email)
                        .setContentTitle("Message")
                        .setContentText(msg)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentIntent(resultPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH);


        // All notifications here share NOTIFICATION_ID, so a new one replaces the previous one
        // instead of stacking.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    // Post a help request notification.
    private void sendHelpNotification() {

        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent.getActivity(this, 0,
                new Intent(this, MainMenuActivity.class), 0);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        Intent resultIntent = new Intent(this, LocateMapActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(LocateMapActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_action_warning)
                        .setContentTitle("Help Requested!")
                        .setContentText("Tap to open Supotco app for details!")
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText("Tap to open Supotco app for details!"))
                        .setContentIntent(resultPendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSound(sound)
                        .setAutoCancel(true);


        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        // The flag is static and is set only here; nothing in this class ever resets it.
        sent = true;
    }
}
