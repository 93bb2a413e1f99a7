package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.MainMenuListAdapter;
import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.Events.NewUnreadMessageEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.MainMenuListItem;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * The hub after sign-in: one row per screen, the chat row with the unread badge. Signed in, it
 * starts the live updates once and asks for the subscription status, whose answer goes through
 * the subscription gate.
 */
public class MainMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Toolbar toolbar;
    private ListView listView;
    private MainMenuListAdapter adapter;
    private List<MainMenuListItem> listItems = new ArrayList<>();
    /**
     * Set while this screen's own status request is open, so only its answer opens the gate here;
     * the answers to Retry and to the account screen are theirs.
     */
    private boolean awaitingSubStatus = false;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        mMyApp.currentAdapterStatus = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        listItems.add(new MainMenuListItem(R.drawable.ic_action_header_family_parent, getString(R.string.main_menu_family), new Intent(this, FamilyListActivity.class), false));
        listItems.add(new MainMenuListItem(R.drawable.ic_action_header_geo_parent, getString(R.string.main_menu_map), new Intent(this, LocateMapActivity.class), false));
        listItems.add(new MainMenuListItem(R.drawable.ic_action_header_internet_parent, getString(R.string.main_menu_web_addresses), new Intent(this, URLListActivityGroup.class), false));
        listItems.add(new MainMenuListItem(android.R.drawable.ic_menu_call, getString(R.string.main_menu_contacts), new Intent(this, ContactListActivity.class), false));
        listItems.add(new MainMenuListItem(R.drawable.ic_action_email, getString(R.string.main_menu_chat), new Intent(this, ChatActivity.class), true));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MainMenuListAdapter(mMyApp, this, listItems, R.layout.listrow_main_menu_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO)) {
            if (!mMyApp.pubNubSetup) {
                mMyApp.setupPubNub();
            }
            awaitingSubStatus = true;
            getBus().post(new GetSubStatusForMemberEvent(false, accountHandler.getPrimaryGroup().getId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat clears the unread count; the badge follows on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(listItems.get(position).getIntent());
    }

    @Subscribe
    public void onNewUnreadMessage(NewUnreadMessageEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSubStatusForMemberLoaded(SubStatusForMemberLoadedEvent event) {
        if (!awaitingSubStatus) {
            return;
        }
        awaitingSubStatus = false;
        Intent gate = getSubscriptionGateIntent(this, event.getSubscriptionStatus());
        if (gate != null) {
            startActivity(gate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            // PubNub is closed before logout so the connection does not outlive the account
            // session.
            mMyApp.closePubNub();
            accountHandler.logoutUser(this);
            return true;
        } else if (id == R.id.action_account) {
            startActivity(new Intent(MainMenuActivity.this, MyAccountActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
