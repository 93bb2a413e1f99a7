package ixvalin.co.supotcoparent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.API.ServiceGenerator;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.Utils.AppPreferences;
import ixvalin.co.supotcoparent.server.ApiServer;
import ixvalin.co.supotcoparent.server.AwsServer;
import ixvalin.co.supotcoparent.server.PubNubServer;

/**
 * Starts the server stand-ins for a test class (REST, PubNub, AWS), and after each test puts back what outlives a test's
 * Application: the process-wide bus, the in-memory Realm, the PubNub client and the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer api;
    protected static PubNubServer pubnub;
    protected static AwsServer aws;

    @BeforeClass
    public static void startServers() throws Exception {
        api = new ApiServer();
        api.start(ApiServer.DEFAULT_PORT);
        pubnub = PubNubServer.start(PubNubServer.DEFAULT_PORT);
        // The device's proxy setting: it takes the app's plain-HTTP AWS calls to the stand-in
        // (localhost, where the other stand-ins are, stays direct).
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(AwsServer.DEFAULT_PORT));
        aws = AwsServer.start(AwsServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServers() {
        // Stopped in reverse order of starting; the proxy is removed once its target is gone.
        aws.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        pubnub.stop();
        api.stop();
    }

    @After
    public void resetProcessState() throws Exception {
        MyApplication app = app();
        // PubNub is closed only when it was set up in this test.
        if (app.pubNubSetup) {
            app.closePubNub();
        }
        EventBus bus = BusProvider.getInstance();
        // EventBus offers no way to list its subscribers, so its private typesBySubscriber map is
        // read. This depends on that field's name.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        // The keys are copied first because unregister removes them from the map being read.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        // Realm.deleteRealm throws while an instance of that configuration is still open.
        Realm.deleteRealm(app.realmConfiguration);
        api.reset();
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    protected static AccountHandler accountHandler() {
        return new AccountHandler(app().realmConfiguration);
    }

    /** Runs the change in a write transaction on the app's store. */
    protected static void write(Runnable change) {
        Realm realm = Realm.getInstance(app().realmConfiguration);
        realm.beginTransaction();
        change.run();
        realm.commitTransaction();
        realm.close();
    }

    /** Past the onboarding, and paired with the seeded code through the app's own API client. */
    protected static void signIn() throws Exception {
        // Marks the onboarding as seen, so the app goes past it.
        new AppPreferences(app()).putBoolean("welcomeScreenShown", true);
        IxvalinAPIClient client = ServiceGenerator.createService(IxvalinAPIClient.class);
        // execute runs the call on this thread. An error reply has no body and throws
        // NullPointerException here.
        accountHandler().loginUser(client.pairFamilyMember("Sarah", "Harper", "sarah@example.com", "secret",
                ApiServer.PAIRING_CODE).execute().body().getReply());
    }

    /** Runs the main looper (where Retrofit and PubNub answer) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 600 rounds with a 25 ms sleep, about 15 s, before the test fails.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to post their answers.
            Thread.sleep(25);
        }
        fail("timed out waiting");
    }

    /** Starts the activity that the given one started last, as the platform would. */
    protected static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // fail throws, so next is never null below.
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
