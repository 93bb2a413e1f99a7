/*
 * Covers onboarding, pairing with a code, sign-out and the account handler's login state, mostly
 * by driving LaunchActivity and WelcomeOnboardActivity in Robolectric against the seeded server.
 * pairingForm marks onboarding as shown so that LaunchActivity opens the pairing form, and
 * checkCode types a code and presses the check button. The last test instead builds its own
 * APICallService over a Retrofit client aimed at a local JDK HttpServer, whose status and body the
 * test changes between calls. Collector records what the service posts on a private EventBus, in
 * posting order.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPowerManager;

import io.realm.Realm;
import ixvalin.co.supotcoparent.API.APICallService;
import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.Activities.LaunchActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Activities.WelcomeOnboardActivity;
import ixvalin.co.supotcoparent.Events.ApiErrorEvent;
import ixvalin.co.supotcoparent.Events.CheckPairingCodeEvent;
import ixvalin.co.supotcoparent.Events.DeleteFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupChatHistoryLoadedEvent;
import ixvalin.co.supotcoparent.Events.LoadChatHistoryEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemoveFailedEvent;
import ixvalin.co.supotcoparent.Events.OnPairingCodeFailed;
import ixvalin.co.supotcoparent.Events.OnPairingFailedEvent;
import ixvalin.co.supotcoparent.Events.PairFamilyMemberEvent;
import ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.WelcomeOnBoardingFragment;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RealmUser;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.Utils.AppPreferences;
import ixvalin.co.supotcoparent.server.ApiServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Jobs 2 and 3: onboarding, pairing and sign-in, sign-out; the rules they rest on. */
public class OnboardingPairingTest extends AppTestBase {

    @Test
    public void onboardingLinkOpensBrowserAndCloseMarksItShown() throws Exception {
        WelcomeOnboardActivity onboarding = Robolectric.buildActivity(WelcomeOnboardActivity.class).setup().get();
        // The tutorial fragment holds the skip button pressed below.
        WelcomeOnBoardingFragment tutorial = (WelcomeOnBoardingFragment) onboarding.getSupportFragmentManager().findFragmentById(R.id.container);

        TextView text = (TextView) onboarding.findViewById(R.id.textView13);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the welcome text opens the browser.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent browser = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://www."));

        tutorial.getSkipButton().performClick();
        assertTrue(onboarding.isFinishing());
        // Skipping closes onboarding and stores the shown flag under welcomeScreenShown.
        assertTrue(new AppPreferences(app()).getBoolean("welcomeScreenShown", false));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With the flag set, the launch screen starts nothing and stays on its own form.
        assertNull(shadowOf(launch).getNextStartedActivity());

        WelcomeOnboardActivity backed = Robolectric.buildActivity(WelcomeOnboardActivity.class).setup().get();
        backed.onBackPressed();
        // Back closes onboarding as well.
        assertTrue(backed.isFinishing());
    }

    @Test
    public void pairingWithTheSeededCodeSignsInAndOpensTheMainMenu() throws Exception {
        LaunchActivity launch = pairingForm();
        checkCode(launch, ApiServer.PAIRING_CODE);
        // A valid code reveals the details fields needed for pairing.
        waitFor(() -> launch.findViewById(R.id.pairingDetailsLayout).getVisibility() == View.VISIBLE);
        ((EditText) launch.findViewById(R.id.etFirstName)).setText("Sarah");
        ((EditText) launch.findViewById(R.id.etLastName)).setText("Harper");
        ((EditText) launch.findViewById(R.id.etEmail)).setText("sarah@example.com");
        ((EditText) launch.findViewById(R.id.etPassword)).setText("secret");
        launch.findViewById(R.id.btnPair).performClick();
        // Pairing signs in and then closes the launch screen.
        waitFor(launch::isFinishing);

        assertTrue(startNext(launch) instanceof MainMenuActivity);
        assertEquals(ApiServer.PARENT_ID, accountHandler().getUserID());
        // The signed-in user carries the token returned by pairing.
        assertNotNull(accountHandler().getUser().getToken());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndSignsNobodyIn() throws Exception {
        LaunchActivity launch = pairingForm();
        TextView message = (TextView) launch.findViewById(R.id.tvPairingMessage);
        checkCode(launch, "WRONG1");
        // The message shown is the server's own error text.
        waitFor(() -> message.getText().toString().equals("That pairing code is not valid"));
        // The details fields stay hidden after a rejected code.
        assertEquals(View.GONE, launch.findViewById(R.id.pairingDetailsLayout).getVisibility());
        assertEquals(AccountHandler.LoginType.LOGGED_OUT, accountHandler().getLoginStatus());
        assertFalse(launch.isFinishing());
    }

    @Test
    public void signOutFromTheMainMenuReturnsToThePairingForm() throws Exception {
        signIn();
        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Building the main menu sets up PubNub and takes a wake lock.
        assertTrue(app().pubNubSetup);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        // Logging out undoes both, as well as the sign-in.
        assertFalse(app().pubNubSetup);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(AccountHandler.LoginType.LOGGED_OUT, accountHandler().getLoginStatus());
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // Only the two flags are masked, so other flags on the intent do not matter; with both set
        // the back stack is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        // The launch screen opened after logout starts nothing and shows the pairing code field.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.etPairingCode).getVisibility());
    }

    /** Signed out, signed in (one row however often), and logout clearing every table. */
    @Test
    public void accountHandlerLoginState() throws Exception {
        AccountHandler handler = accountHandler();
        assertEquals(AccountHandler.LoginType.LOGGED_OUT, handler.getLoginStatus());
        assertNull(handler.getUser());
        assertNull(handler.getPrimaryGroup());

        signIn();
        // Signing in twice must still leave one user row.
        signIn();
        assertEquals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO, handler.getLoginStatus());
        // Opened on the app's Realm configuration to count rows; it is closed after the last
        // count.
        Realm realm = Realm.getInstance(app().realmConfiguration);
        assertEquals(1, realm.where(RealmUser.class).findAll().size());
        assertEquals(ApiServer.GROUP_ID, handler.getPrimaryGroup().getId());
        assertEquals(ApiServer.PARENT_ID, handler.getUserID());

        // A plain activity stands in as the caller, to see what logoutUser starts from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        handler.logoutUser(from);
        assertEquals(AccountHandler.LoginType.LOGGED_OUT, handler.getLoginStatus());
        assertNull(handler.getPrimaryGroup());
        // Logout empties the member table as well as the user and group.
        assertEquals(0, realm.where(GroupMember.class).findAll().size());
        realm.close();
        assertEquals(LaunchActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * APICallService's error answers for the pairing calls: an {"error":..} answer carries the
     * server's message to the form's event; NO_DATA_FOUND_ERROR fails the check without a message
     * (the form's own text) and fails the pairing without a failure event; a body that is not
     * JSON falls back to the fixed text, and fails a member's removal. A chat history answered
     * with no body is an empty page.
     */
    @Test
    public void apiCallServiceParsesErrorAnswers() throws Exception {
        signIn();
        // One-element arrays let the handler read the body and status the test changes between
        // calls.
        String[] body = new String[1];
        int[] status = {404};
        // Port 0 picks a free port on the loopback address.
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        canned.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body; 0 would mean a chunked body
            // instead.
            exchange.sendResponseHeaders(status[0], bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        canned.start();
        try {
            IxvalinAPIClient client = new Retrofit.Builder()
                    .baseUrl("http://localhost:" + canned.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(IxvalinAPIClient.class);
            // A fresh bus, not the app's, so only this service's posts reach the collector.
            EventBus bus = new EventBus();
            Collector collector = new Collector();
            List<Object> events = collector.events;
            bus.register(collector);
            APICallService service = new APICallService(client, bus, accountHandler());

            body[0] = "{\"error\":\"That pairing code has expired\"}";
            service.onCheckPairingCode(new CheckPairingCodeEvent("OLD123"));
            // A JSON error gives two events: the code failure first, then the general API error,
            // both with the server's text.
            waitFor(() -> events.size() == 2);
            assertEquals("That pairing code has expired", ((OnPairingCodeFailed) events.get(0)).getMessage());
            assertEquals("That pairing code has expired", ((ApiErrorEvent) events.get(1)).getError().getErrorMessage());

            events.clear();
            body[0] = "{\"error\":\"NO_DATA_FOUND_ERROR\"}";
            service.onCheckPairingCode(new CheckPairingCodeEvent("NONE12"));
            // For NO_DATA_FOUND_ERROR only the code failure is posted, with no message, so the
            // form keeps its own text.
            waitFor(() -> events.size() == 1);
            assertNull(((OnPairingCodeFailed) events.get(0)).getMessage());
            events.clear();
            service.onPairFamilyMember(new PairFamilyMemberEvent("A", "B", "a@b.c", "pw", "NONE12"));
            waitFor(() -> events.size() == 1);
            // Pairing with that answer posts only an API error and no pairing failure event.
            assertTrue(events.get(0) instanceof ApiErrorEvent);

            events.clear();
            body[0] = "Not Found";
            service.onCheckPairingCode(new CheckPairingCodeEvent("NONE12"));
            waitFor(() -> events.size() == 2);
            // A body that is not JSON gives the fixed text, posted second here, after the other
            // event.
            assertEquals("That is not a valid pairing code!", ((OnPairingCodeFailed) events.get(1)).getMessage());
            events.clear();
            service.onDeleteFamilyMember(new DeleteFamilyMemberEvent(ApiServer.CHILD_ID, ApiServer.GROUP_ID));
            waitFor(() -> events.size() == 1);
            // The same body fails a member's removal with its own failure event.
            assertTrue(events.get(0) instanceof OnFamilyMemberRemoveFailedEvent);

            events.clear();
            // Status 204 with an empty body is sent with no body at all, through the -1 length
            // above.
            status[0] = 204;
            body[0] = "";
            service.onGetChatHistory(new LoadChatHistoryEvent(2));
            waitFor(() -> events.size() == 1);
            GroupChatHistoryLoadedEvent page = (GroupChatHistoryLoadedEvent) events.get(0);
            assertTrue(page.getMessages().isEmpty());
            // The empty page keeps the page number that was asked for.
            assertEquals(2, page.getCurrPage());
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            canned.stop(0);
        }
    }

    /** The calls' failure events and chat pages, in the order they are posted. */
    public static class Collector {
        /**
         * One list for all five event types, so the order between types is kept; an event type
         * with no handler here is not recorded.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(OnFamilyMemberRemoveFailedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(GroupChatHistoryLoadedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(OnPairingCodeFailed event) {
            events.add(event);
        }

        @Subscribe
        public void on(OnPairingFailedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(ApiErrorEvent event) {
            events.add(event);
        }
    }

    private static LaunchActivity pairingForm() {
        // Marking onboarding as shown makes the launch screen open the pairing form instead of the
        // welcome screens.
        new AppPreferences(app()).putBoolean("welcomeScreenShown", true);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static void checkCode(LaunchActivity launch, String code) {
        ((EditText) launch.findViewById(R.id.etPairingCode)).setText(code);
        // The check button sends the typed code to the server.
        launch.findViewById(R.id.btnCheckPairingCode).performClick();
    }
}
