package ixvalin.co.supotcoparent.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;
import com.zplesac.connectionbuddy.models.ConnectivityState;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailableResponse;
import ixvalin.co.supotcoparent.Fragments.BaseFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * Base of every screen. It is on the bus from onCreate to onDestroy, holds an open Realm for the
 * same span, tells MyApplication which activity is in front, and passes connectivity changes to
 * the screen and its attached BaseFragments while it is started.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The subscriptionType value of a free trial; any other type is a paid plan.
     */
    public static final String SUBSCRIPTION_TYPE_TRIAL = "Trial";

    protected MyApplication mMyApp;
    protected AccountHandler accountHandler;
    /**
     * Realm instances are bound to the thread that opened them, so only the UI thread uses this
     * one.
     */
    private Realm realm;

    private ConnectivityChangeListener connectivityChangeListener = new ConnectivityChangeListener() {
        @Override
        public void onConnectionChange(ConnectivityEvent event) {
            // Any state other than CONNECTED counts as disabled.
            dispatchNetworkAdapterStateChange(event.getState() == ConnectivityState.CONNECTED ? AdaptersState.ENABLED : AdaptersState.DISABLED);
        }
    };

    public abstract void onNetworkAdapterStateChange(AdaptersState state);

    /**
     * Shows the shared host layout with its toolbar, and the given fragment in its container; on a
     * re-create the fragment manager has put the fragment back already.
     */
    protected void setContentFragment(Bundle savedInstanceState, Fragment fragment) {
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView ivToolbar = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        ivToolbar.setImageResource(R.drawable.ic_action_header_family_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApp = (MyApplication) getApplication();
        // Built like the other components that need one; it shares the Realm of RealmProvider.
        accountHandler = new AccountHandler(mMyApp.realmConfiguration);
        realm = Realm.getInstance(mMyApp.realmConfiguration);
        // Registered after the Realm opens and unregistered before it closes, so no handler runs
        // with it closed.
        getBus().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The next screen starts before the previous one stops, so the count stays above 0 while
        // screens switch.
        mMyApp.activityCount++;
        mMyApp.applicationHasQuit = false;
        // Registering passes the current state on at once, then every change until onStop.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, connectivityChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMyApp.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null while no screen is resumed. The next screen sets itself in its onResume, which
        // comes after this pause.
        mMyApp.setCurrentActivity(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
        mMyApp.activityCount--;
        // With no activity left started the app counts as quit.
        mMyApp.applicationHasQuit = mMyApp.activityCount == 0;
        mMyApp.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
        realm.close();
    }

    public EventBus getBus() {
        return BusProvider.getInstance();
    }

    /**
     * Open from onCreate to onDestroy, on the UI thread.
     */
    public Realm getRealm() {
        return realm;
    }

    /**
     * An API call failed and the internet check found no way out: the screens treat it as a
     * disabled adapter. An answer that the internet is there changes nothing.
     */
    @Subscribe
    public void onCheckInternetTrulyAvailableResponse(CheckInternetTrulyAvailableResponse event) {
        if (!event.isInternetAvailable()) {
            // Bus events may arrive off the UI thread, and the handlers touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchNetworkAdapterStateChange(AdaptersState.DISABLED);
                }
            });
        }
    }

    /**
     * The screen first, then each attached BaseFragment whose view exists (their handlers touch
     * their views).
     */
    private void dispatchNetworkAdapterStateChange(AdaptersState state) {
        onNetworkAdapterStateChange(state);
        // The instanceof check also skips null entries, which the support fragment list can hold.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded() && fragment.getView() != null) {
                ((BaseFragment) fragment).onNetworkAdapterStateChange(state);
            }
        }
    }

    /**
     * The subscription gate, used by the main menu for its status on start and by
     * SubscriptionStatusActivity for Retry's answer. No days remaining (0 or less, or absent)
     * gives the blocking TYPE_FINAL status screen; a trial with days remaining gives the
     * TYPE_NORMAL notice; a paid plan with days remaining gives null, and nothing is shown.
     */
    public static Intent getSubscriptionGateIntent(Context context, RetroGetMemberSubscriptionStatus status) {
        double daysRemaining = getDaysRemaining(status);
        Intent intent = new Intent(context, SubscriptionStatusActivity.class);
        intent.putExtra("url", context.getString(R.string.subscription_plans_url));
        // For example, "0.4" still counts as remaining; "-2", "abc" or an absent value give the
        // final screen.
        if (daysRemaining <= 0) {
            intent.putExtra("type", "TYPE_FINAL");
            intent.putExtra("title", "Your subscription has ended");
            intent.putExtra("body", "Your family has no active plan. Choose a plan to keep using the app, then press Retry.");
            return intent;
        } else if (SUBSCRIPTION_TYPE_TRIAL.equalsIgnoreCase(status.getSubscriptionType())) {
            // Rounds up: 0.4 days shows "1 day" and 2.1 shows "3 days".
            int days = (int) Math.ceil(daysRemaining);
            intent.putExtra("type", "TYPE_NORMAL");
            intent.putExtra("title", "Free trial");
            intent.putExtra("body", "Your free trial has " + days + (days == 1 ? " day" : " days") + " remaining. Choose a plan to keep using the app after it ends.");
            return intent;
        }
        return null;
    }

    /**
     * Absent or unreadable counts as none remaining.
     */
    private static double getDaysRemaining(RetroGetMemberSubscriptionStatus status) {
        if (status.getDaysRemaining() == null) {
            return 0;
        }
        try {
            // Trimmed, so " 3 " reads as 3. Fractions are kept; rounding happens only for display.
            return Double.parseDouble(status.getDaysRemaining().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The add-member check: a new member may be added only while the active children are below
     * the paid ones. An absent count counts as 0.
     */
    public static boolean canAddMember(RetroGetMemberSubscriptionStatus status) {
        // For example, 2 active of 3 paid allows one more; 3 of 3, or no paid count, allows none.
        int active = status.getCurrentActiveChildren() != null ? status.getCurrentActiveChildren() : 0;
        int paid = status.getPaidChildren() != null ? status.getPaidChildren() : 0;
        return active < paid;
    }
}
