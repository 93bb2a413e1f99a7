/*
 * Shows a family member's activity log as a vertical timeline, filled entirely from event-bus
 * replies. onCreate binds the views and an adapter over the listItems list, and each onResume
 * shows the loading row and requests the member's logs again. A successful result replaces the
 * list, live update events insert entries at the top, and a removal event for this member closes
 * the screen.
 */
package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.TimeLineAdapter;
import ixvalin.co.supotcoparent.Events.GetLogsForGroupMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberLogUpdateEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupMemberLogsResultEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.Orientation;
import ixvalin.co.supotcoparent.Models.SupotcoLogItem;
import ixvalin.co.supotcoparent.R;

public class FamilyMemberLogViewActivity extends BaseActivity {

    /**
     * Taken from the groupMemberID intent extra; when the extra is absent it stays null and is
     * sent as is in the log request.
     */
    private String selectedGroupMemberID;
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;
    Toolbar toolbar;
    private Switch toggleGPSEnabled,toggleCallFiltering;
    private RecyclerView mRecyclerView;
    /**
     * Backing list owned by this activity and handed to the adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<SupotcoLogItem> listItems = new ArrayList<>();
    private TimeLineAdapter mTimeLineAdapter;
    private LinearLayout loadLogsProgress;
    private TextView loadLogsProgressText;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_log);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView iv = (ImageView)toolbar.findViewById(R.id.ivToolbar);
        iv.setImageResource(R.drawable.ic_action_header_family_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        loadLogsProgress = (LinearLayout)findViewById(R.id.loadLogsProgress);
        loadLogsProgressText = (TextView)findViewById(R.id.loadLogsProgressText);
        mRecyclerView.setLayoutManager( new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        if(getIntent().getStringExtra("groupMemberID") != null){
            selectedGroupMemberID = getIntent().getStringExtra("groupMemberID");
        }
        // The adapter is created whether or not the member is stored here, since the log result
        // and update handlers use it.
        mTimeLineAdapter = new TimeLineAdapter(listItems,Orientation.vertical);
        mRecyclerView.setAdapter(mTimeLineAdapter);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the logs are fetched again each time and the
        // progress row shows until a successful reply hides it.
        loadLogsProgress.setVisibility(View.VISIBLE);
        loadLogsProgressText.setText("Loading activity logs...");
        getBus().post(new GetLogsForGroupMemberEvent(selectedGroupMemberID));
    }

    @Subscribe
    public void onFamilyMemberDeleted(OnFamilyMemberRemovedEvent event){
        Log.d("SUPOTEVENTS","OnFamilyMemberRemovedEvent");
        // Only a removal of the member shown here closes the screen.
        if(event.getGroupMemberID().equals(selectedGroupMemberID)){
            finish();
        }
    }

    @Subscribe
    public void onGroupMemberLogUpdated(GroupMemberLogUpdateEvent event){
        Log.d("SUPOTEVENTS","GroupMemberLogUpdateEvent");
        if(event.getGroupMemberID().equals(selectedGroupMemberID)){
            // Newest entries go to index 0, so a live update appears above the loaded logs.
            listItems.add(0,event.getLog());
            mTimeLineAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLoadGroupMemberLogsResponse(LoadGroupMemberLogsResultEvent event){
        // On failure the progress row stays visible with a not-found message, and whatever list
        // was already shown is kept.
        if(event.isDidSucceed()){
            loadLogsProgress.setVisibility(View.GONE);
            // Clearing and refilling keeps the list object the adapter holds; e.g. 3 shown logs
            // and a 5-log reply leave exactly 5.
            listItems.clear();
            listItems.addAll(event.getResponse().getLogs());
            mTimeLineAdapter.notifyDataSetChanged();
        }else{
            loadLogsProgressText.setText("No activity logs found");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
