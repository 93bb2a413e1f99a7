/*
 * Drives the main menu, the subscription gate screen and the account screen in Robolectric,
 * against a seeded server whose subscription for the group most tests set before building
 * MainMenuActivity. The flow tests read the intents the menu starts: each entry's target screen,
 * the gate intent with a "type" extra of TYPE_FINAL or TYPE_NORMAL, and the account screen. The
 * last two tests call BaseActivity's static gate and add checks directly on status objects built
 * by the status and counts helpers. StatusAnswers counts subscription answers on the shared bus,
 * so a test can wait for an answer that starts no screen.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import ixvalin.co.supotcoparent.Activities.BaseActivity;
import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.Activities.ContactListActivity;
import ixvalin.co.supotcoparent.Activities.FamilyListActivity;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Activities.MyAccountActivity;
import ixvalin.co.supotcoparent.Activities.SubscriptionStatusActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityGroup;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.server.ApiServer;

/** Jobs 4-6: main menu, subscription check and gate, my account; the gate's rules. */
public class MainMenuSubscriptionTest extends AppTestBase {

    @Test
    public void mainMenuOpensEachEntryAndShowsTheUnreadBadge() throws Exception {
        signIn();
        // The 5 and 30 are what the account test later reads back as the paid children count and
        // the days remaining.
        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.listView);
        // The order must match the list's rows: row i is expected to start screens[i].
        Class<?>[] screens = {FamilyListActivity.class, LocateMapActivity.class, URLListActivityGroup.class,
                ContactListActivity.class, ChatActivity.class};
        // A sixth row or a missing one fails here, before any click.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // No row view is passed, only the position and an id equal to it.
            list.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        String channel = MyApplication.CHANNEL_PREFIX_CHAT + ApiServer.GROUP_ID;
        // Publishing before the app is present on the channel could lose the message, so the test
        // waits until someone is subscribed.
        waitFor(() -> !pubnub.getPresent(channel).isEmpty());
        // A text message from the child member, which the menu must count as unread.
        pubnub.publish(channel, "{\"groupMemberID\":\"" + ApiServer.CHILD_ID + "\",\"content\":\"Home by six\","
                + "\"displayName\":\"Kid\",\"messageType\":\"Text\",\"timeStamp\":\"2024-01-01T10:00:00Z\"}");
        // Row 4 is the chat entry, the fifth entry of screens, so the badge is looked for there.
        waitFor(() -> list.getChildAt(4).findViewById(R.id.mainMenuMessageIndicator).getVisibility() == View.VISIBLE);
        assertEquals(1, app().unreadMessages);
        assertEquals("1", ((TextView) list.getChildAt(4).findViewById(R.id.mainMenuIndicatorText)).getText().toString());
        // Row 0, the family list, has no badge, so the count is shown only on the chat row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.mainMenuMessageIndicator).getVisibility());
    }

    @Test
    public void unpaidIsBlockedUntilRetryFindsAnActivePlan() throws Exception {
        // No subscription is set here, so the menu checks the server's seeded one, which the gate
        // treats as final.
        signIn();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // peekNextStartedActivity waits without removing the intent, so the next line can still
        // take it.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent gate = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubscriptionStatusActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("TYPE_FINAL", gate.getStringExtra("type"));
        // The gate is built from the menu's own intent so that it receives the same extras.
        SubscriptionStatusActivity status = Robolectric.buildActivity(SubscriptionStatusActivity.class, gate).setup().get();

        status.onBackPressed();
        // A final gate ignores Back, so the user cannot reach the menu without a plan.
        assertFalse(status.isFinishing());
        status.findViewById(R.id.btnViewPlans).performClick();
        Intent plans = shadowOf(status).getNextStartedActivity();
        // View Plans hands the plans address from the string resources to a browser with
        // ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, plans.getAction());
        assertEquals(status.getString(R.string.subscription_plans_url), plans.getDataString());

        // Registered before the Retry click so the answer to that click is counted.
        StatusAnswers answers = new StatusAnswers();
        status.findViewById(R.id.btnRetry).performClick();
        waitFor(() -> answers.count == 1);
        // The first retry gets an answer while still unpaid, and the gate stays open.
        assertFalse(status.isFinishing());

        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        status.findViewById(R.id.btnRetry).performClick();
        // With a paid plan the second retry closes the gate.
        waitFor(status::isFinishing);
        assertNull(shadowOf(status).getNextStartedActivity());
        // Neither screen starts anything else after a passing answer.
        assertNull(shadowOf(menu).getNextStartedActivity());

        SubscriptionStatusActivity again = Robolectric.buildActivity(SubscriptionStatusActivity.class, gate).setup().get();
        again.findViewById(R.id.btnExit).performClick();
        // Exit always closes the gate, whatever the plan.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTrialIsNoticedAndAPaidPlanGoesThrough() throws Exception {
        signIn();
        // A trial with 3 days left gives a notice rather than a block.
        api.setSubscription(ApiServer.GROUP_ID, "Trial", 5, 3);
        MainMenuActivity trial = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitFor(() -> shadowOf(trial).peekNextStartedActivity() != null);
        Intent notice = shadowOf(trial).getNextStartedActivity();
        assertEquals("TYPE_NORMAL", notice.getStringExtra("type"));
        SubscriptionStatusActivity status = Robolectric.buildActivity(SubscriptionStatusActivity.class, notice).setup().get();
        // The notice's body states the days left, as "3 days" here.
        assertTrue(((TextView) status.findViewById(R.id.tvBody)).getText().toString().contains("3 days"));
        status.findViewById(R.id.btnExit).performClick();
        assertTrue(status.isFinishing());

        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        // Created before the second menu so the menu's own check is the one counted.
        StatusAnswers answers = new StatusAnswers();
        MainMenuActivity paid = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // A missing intent proves nothing until the answer has arrived, so the test waits for it
        // first.
        waitFor(() -> answers.count == 1);
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void accountScreenShowsTheUserGroupAndPlan() throws Exception {
        signIn();
        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The account screen is opened from the options menu's account item, not from the list.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_account));
        MyAccountActivity account = (MyAccountActivity) startNext(menu);
        TextView children = (TextView) account.findViewById(R.id.tvAccountChildren);
        // The children line is filled only once the status answer comes back, so the test waits
        // for it.
        waitFor(() -> children.getText().length() > 0);
        assertEquals(accountHandler().getUser().getGroupMember().getDisplayName(), text(account, R.id.tvAccountDisplayName));
        assertEquals(accountHandler().getPrimaryGroup().getName(), text(account, R.id.tvAccountGroupName));
        assertEquals("Paid", text(account, R.id.tvAccountPlanType));
        assertEquals("30", text(account, R.id.tvAccountDaysRemaining));
        // Two active children of the five paid set earlier.
        assertEquals("2 of 5", children.getText().toString());
    }

    /** The gate's decision: days absent, unreadable, 0 or negative block; a trial is noticed; a paid plan passes. */
    @Test
    public void gateDecision() {
        // Each value is either missing, not a number, or not above zero, so each blocks even a
        // paid plan; the value is the assertion's message.
        for (String days : new String[]{null, "", "soon", "0", "-2", "0.0"}) {
            assertEquals(days, "TYPE_FINAL", BaseActivity.getSubscriptionGateIntent(app(), status("Paid", days)).getStringExtra("type"));
        }
        // A trial with no days left blocks as well.
        assertEquals("TYPE_FINAL", BaseActivity.getSubscriptionGateIntent(app(), status("Trial", "0")).getStringExtra("type"));
        // Lower case "trial" is still noticed as a trial.
        Intent trial = BaseActivity.getSubscriptionGateIntent(app(), status("trial", "0.5"));
        assertEquals("TYPE_NORMAL", trial.getStringExtra("type"));
        // Half a day is shown as "1 day ", singular, followed by a space.
        assertTrue(trial.getStringExtra("body").contains("1 day "));
        assertNotNull(trial.getStringExtra("url"));
        // A paid plan with any days left gets no gate intent at all.
        assertNull(BaseActivity.getSubscriptionGateIntent(app(), status("Paid", "0.5")));
    }

    /** The add check: room only while active children are below the paid ones; absent counts are 0. */
    @Test
    public void canAddMemberOnlyBelowThePaidCount() {
        // One active child of two paid leaves room for one more.
        assertTrue(BaseActivity.canAddMember(counts(1, 2)));
        assertFalse(BaseActivity.canAddMember(counts(2, 2)));
        assertFalse(BaseActivity.canAddMember(counts(3, 2)));
        // A missing paid count counts as 0, so no child can be added.
        assertFalse(BaseActivity.canAddMember(counts(0, null)));
        // A missing active count counts as 0, so 0 of 1 leaves room.
        assertTrue(BaseActivity.canAddMember(counts(null, 1)));
    }

    /** Counts the status answers posted on the app's bus from its creation on. */
    public static class StatusAnswers {
        /**
         * volatile so that the test's wait loop sees increments made by the bus's delivery.
         */
        volatile int count;

        StatusAnswers() {
            // Registering in the constructor means only answers posted after creation are counted.
            BusProvider.getInstance().register(this);
        }

        @Subscribe
        public void on(SubStatusForMemberLoadedEvent event) {
            count++;
        }
    }

    private static RetroGetMemberSubscriptionStatus status(String type, String days) {
        // Only the plan type and days are set; every other field keeps its default.
        RetroGetMemberSubscriptionStatus s = new RetroGetMemberSubscriptionStatus();
        s.setSubscriptionType(type);
        s.setDaysRemaining(days);
        return s;
    }

    private static RetroGetMemberSubscriptionStatus counts(Integer active, Integer paid) {
        // Starts from a passing paid plan so that only the two counts differ between cases.
        RetroGetMemberSubscriptionStatus s = status("Paid", "30");
        s.setCurrentActiveChildren(active);
        s.setPaidChildren(paid);
        return s;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
