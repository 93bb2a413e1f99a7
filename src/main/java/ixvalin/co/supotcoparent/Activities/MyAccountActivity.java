/*
 * Fills the account screen in two steps. onCreate writes the locally stored display name and group
 * name, then posts a status request for the group on the bus. onSubStatusForMemberLoaded later
 * writes the plan type, days remaining and children count from the reply. Both steps share the
 * TextView fields found in onCreate.
 */
package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmUser;
import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;
import ixvalin.co.supotcoparent.R;

/**
 * The signed-in member's account: display name, the family group's name and the plan as the
 * subscription status gives it. It asks for the status itself and only shows the answer; the
 * gate stays with the main menu and the status screen.
 */
public class MyAccountActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvDisplayName, tvGroupName, tvPlanType, tvDaysRemaining, tvChildren;

    /**
     * Only records the new state in the application-wide field; nothing shown on this screen
     * changes with it.
     */
    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        mMyApp.currentAdapterStatus = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_account_title);

        tvDisplayName = (TextView) findViewById(R.id.tvAccountDisplayName);
        tvGroupName = (TextView) findViewById(R.id.tvAccountGroupName);
        tvPlanType = (TextView) findViewById(R.id.tvAccountPlanType);
        tvDaysRemaining = (TextView) findViewById(R.id.tvAccountDaysRemaining);
        tvChildren = (TextView) findViewById(R.id.tvAccountChildren);

        RealmUser user = accountHandler.getUser();
        PrimaryGroup group = accountHandler.getPrimaryGroup();
        // Without both a stored user and a primary group, no text is set and no request goes out,
        // so the labels keep their layout text.
        if (user != null && group != null) {
            tvDisplayName.setText(user.getGroupMember().getDisplayName());
            tvGroupName.setText(group.getName());
            // Placeholder until onSubStatusForMemberLoaded replaces it; it stays if no reply
            // arrives.
            tvPlanType.setText("Loading...");
            getBus().post(new GetSubStatusForMemberEvent(false, group.getId()));
        }
    }

    @Subscribe
    public void onSubStatusForMemberLoaded(SubStatusForMemberLoadedEvent event) {
        RetroGetMemberSubscriptionStatus status = event.getSubscriptionStatus();
        tvPlanType.setText(status.getSubscriptionType());
        // A null day count shows as "0".
        tvDaysRemaining.setText(status.getDaysRemaining() != null ? status.getDaysRemaining() : "0");
        // Shows active over paid children, each null read as 0: 2 active and a null paid count
        // give "2 of 0".
        tvChildren.setText((status.getCurrentActiveChildren() != null ? status.getCurrentActiveChildren() : 0)
                + " of " + (status.getPaidChildren() != null ? status.getPaidChildren() : 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen, going back to the one beneath it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
