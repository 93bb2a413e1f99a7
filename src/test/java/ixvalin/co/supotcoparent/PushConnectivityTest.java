/*
 * Robolectric tests of push registration, GCM message handling, the offline banner and the
 * phone-state service, run against the test base's api and aws objects, which stand for the app's
 * server and SNS. startSignedIn imitates a fresh process start with a stored user: it clears
 * AWSMobileClient's static instance, takes the application off the bus and runs onCreate again.
 * receiveGcm sends a broadcast through the manifest's receiver and then runs the GcmIntentService
 * that the receiver started. Most checks use waitFor, because registration, uploads and
 * notifications arrive after the triggering call returns.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ixvalin.co.supotcoparent.Activities.URLListActivityGroup;
import ixvalin.co.supotcoparent.AmazonSNS.AWSConfiguration;
import ixvalin.co.supotcoparent.AmazonSNS.AWSMobileClient;
import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailEvent;
import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailableResponse;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Services.GcmIntentService;
import ixvalin.co.supotcoparent.Services.PhoneStateListenerService;
import ixvalin.co.supotcoparent.server.ApiServer;

/** Jobs 21-23: push (GCM and SNS), connectivity, the phone-state service; the registration-id rules. */
public class PushConnectivityTest extends AppTestBase {

    /**
     * The id under which the help notification is looked up; the send-error and deleted-messages
     * notifications are looked up by GcmIntentService.NOTIFICATION_ID instead.
     */
    private static final int HELP_NOTIFICATION_ID = 4319;

    /** Signed in, the app starts again, as it does when the process starts with a stored user. */
    private static void startSignedIn() throws Exception {
        // Signing in first means a stored user exists when onCreate runs below.
        signIn();
        // A new process starts without the mobile client that an earlier test's start made.
        Field client = AWSMobileClient.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its declared access.
        client.setAccessible(true);
        // The null target works only because the field is static; for an instance field, Field.set
        // would throw.
        client.set(null, null);
        // onCreate registers the application on the bus, where the first start already put it.
        BusProvider.getInstance().unregister(app());
        // Running onCreate again repeats the start path; the tests that use this helper expect it
        // to take or register a push id and send it to the server.
        app().onCreate();
    }

    private static String storedPushToken() {
        // A member without a pushToken gives null, so a waitFor check such as
        // regid.equals(storedPushToken()) stays false until the upload lands.
        JsonObject member = api.getMember(ApiServer.PARENT_ID);
        return member.has("pushToken") ? member.get("pushToken").getAsString() : null;
    }

    /** The GCM broadcast goes to the manifest's receiver; the service it starts runs as the platform runs it. */
    private static void receiveGcm(Intent message) {
        // The action and the package category match the receiver's filter; without the category
        // the broadcast would not reach it.
        app().sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName()));
        // Broadcasts are queued; idling the main looper delivers this one before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the receiver's startService call, so the service is built and
        // run by hand below; this returns null if nothing was started.
        Intent started = shadowOf(app()).getNextStartedService();
        // If no service was started, started is null and this line throws before the assertion; a
        // different service makes the assertion fail.
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 is the lifecycle of a
        // service's first start.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().startCommand(0, 1);
    }

    private static Notification notification(int id) {
        // Returns null when nothing was posted under the id, which the assertNull and waitFor
        // checks rely on.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void pushTokenReachesServerAtStart() throws Exception {
        startSignedIn();

        // The wait ends only when the app has marked itself registered and the server holds
        // exactly the same id.
        waitFor(() -> app().registered && app().regid.equals(storedPushToken()));

        // The same id is an SNS endpoint of the user, enabled and subscribed to the default topic.
        waitFor(() -> aws.getSubscriptions().stream().anyMatch(subscription ->
                subscription.topicArn.equals(AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN)
                        && app().regid.equals(aws.getEndpoints().get(subscription.endpoint).get("Token"))));
        // findFirst().get() throws if no endpoint has this token; the wait above has already
        // proved that one does.
        Map<String, String> endpoint = aws.getEndpoints().values().stream()
                .filter(attributes -> app().regid.equals(attributes.get("Token"))).findFirst().get();
        // CustomUserData links the endpoint to the signed-in parent.
        assertEquals(ApiServer.PARENT_ID, endpoint.get("CustomUserData"));
        // SNS endpoint attributes are strings, so Enabled is compared with "true" and not with a
        // boolean.
        assertEquals("true", endpoint.get("Enabled"));
    }

    @Test
    public void gcmHelpMessageEndsInHelpNotification() throws Exception {
        signIn();
        // A message without a collapse key is not a help request: nothing comes of it.
        receiveGcm(new Intent().putExtra("message", "hello"));
        // The extra idle runs any main-looper work the first message queued, so the assertNull
        // below proves that no notification was posted, not merely that none was posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(HELP_NOTIFICATION_ID));

        // The message is JSON text encoded once more as a JSON string: the outer quotes and the
        // backslash-escaped inner quotes arrive in the extra as they are shown here.
        receiveGcm(new Intent().putExtra("collapse_key", "help").putExtra("message",
                "\"{\\\"groupID\\\":\\\"" + ApiServer.GROUP_ID + "\\\",\\\"groupMemberID\\\":\\\"" + ApiServer.CHILD_ID + "\\\"}\""));

        // The notification is not there when receiveGcm returns, so the test polls for it.
        waitFor(() -> notification(HELP_NOTIFICATION_ID) != null);
        assertEquals("Help Requested!", notification(HELP_NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void gcmSendErrorAndDeletionEachPostANotification() throws Exception {
        signIn();

        // A send_error message must produce a notification whose text starts with "Send error: ".
        receiveGcm(new Intent().putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        waitFor(() -> notification(GcmIntentService.NOTIFICATION_ID) != null);
        // Only the prefix is checked, so this assertion does not fix the wording of the error that
        // follows it.
        assertTrue(notification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT).startsWith("Send error: "));

        // The deletion notice is expected under the same NOTIFICATION_ID, so it replaces the error
        // notice; the wait therefore ends only once the text has changed to the new prefix.
        receiveGcm(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        waitFor(() -> notification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT).startsWith("Deleted messages on server: "));
    }

    @Test
    public void goingOfflineShowsBannerAndComingBackReloads() throws Exception {
        signIn();
        URLListActivityGroup screen = Robolectric.buildActivity(URLListActivityGroup.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        View banner = screen.findViewById(R.id.connectionStatusLayout);
        // The three rows come from the server, so the test waits for them before checking that the
        // banner is hidden.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, banner.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app should treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, so the banner and the emptied list can be
        // checked right away.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, list.getAdapter().getCount());

        // The arguments are the detailed state, the network type, the subtype 0, available true,
        // and the state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Coming back online reloads the list from the server, which is asynchronous, hence the
        // wait for three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, banner.getVisibility());

        // The internet check that follows an API error answers when the internet is there, too.
        LiveUpdatesTest.Recorder bus = LiveUpdatesTest.record();
        BusProvider.getInstance().post(new CheckInternetTrulyAvailEvent());
        waitFor(() -> !bus.of(CheckInternetTrulyAvailableResponse.class).isEmpty());
        // The first response must report that the internet is available, and the banner must stay
        // hidden.
        assertTrue(bus.of(CheckInternetTrulyAvailableResponse.class).get(0).isInternetAvailable());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void ringingCallIsSeenByPhoneStateService() throws Exception {
        // The fresh start is expected to have started PhoneStateListenerService as its next
        // started service; if another service comes first, the assertion below fails.
        startSignedIn();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PhoneStateListenerService.class.getName(), started.getComponent().getClassName());
        // The service is run by hand so that it can register its call-state listener.
        Robolectric.buildService(PhoneStateListenerService.class, started).create().startCommand(0, 1);

        // Setting the call state on the shadow TelephonyManager notifies the registered listeners
        // with this number.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+441632960123");

        // No waitFor is used, so the listener must log "Number: <number>" under the tag Ringing
        // during the setCallState call.
        assertTrue(ShadowLog.getLogsForTag("Ringing").stream().anyMatch(log -> log.msg.equals("Number: +441632960123")));
    }

    @Test
    public void storedRegistrationIdIsReusedUntilAppVersionChanges() throws Exception {
        // The stored registration id and the app version are placed in the preferences file named
        // MainMenuActivity, which the start path is expected to read.
        SharedPreferences prefs = app().getSharedPreferences("MainMenuActivity", Context.MODE_PRIVATE);
        int version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        // commit writes synchronously, so the values are in place before startSignedIn runs
        // onCreate.
        prefs.edit().putString(MyApplication.PROPERTY_REG_ID, "APA91b-stored").putInt("appVersion", version).commit();

        // Same version: the stored id is taken at once, without registering.
        startSignedIn();
        // These are checked without waiting, so a stored id whose version matches must be adopted
        // during onCreate itself.
        assertEquals("APA91b-stored", app().regid);
        assertTrue(app().registered);

        // A new version: the stored id is dropped, and a new one is registered, stored and sent.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = version + 1;
        BusProvider.getInstance().unregister(app());
        app().onCreate();
        // The wait needs both the stored appVersion raised to version + 1 and the server holding
        // the new id.
        waitFor(() -> prefs.getInt("appVersion", version) == version + 1 && app().regid.equals(storedPushToken()));
        assertNotEquals("APA91b-stored", app().regid);
        assertEquals(app().regid, prefs.getString(MyApplication.PROPERTY_REG_ID, ""));
    }
}
