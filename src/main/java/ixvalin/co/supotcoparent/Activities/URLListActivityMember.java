/*
 * Shows one group member's URL resources in a list and lets the parent switch each one's
 * permission on or off. Loading goes through the event bus: a load event is posted, the loaded
 * response is saved through accountHandler under the member ID, and syncLocalListWithDB rebuilds
 * the rows from that stored copy. A switch change posts a modify event, and its answer starts a
 * fresh load. The connection state held on mMyApp decides whether loads and adds go ahead, and the
 * list view shows an empty view whose text switches between a fetching state and a none-added
 * state.
 */
package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.URLListAdapter;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcePermissionChangedForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcesForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelResourcesForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelResourcePermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.NoResourcesFoundEvent;
import ixvalin.co.supotcoparent.Events.OnResourceAddedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.URLListType;

public class URLListActivityMember extends BaseActivity implements
        AdapterView.OnItemClickListener, URLListAdapter.AdapterSwitchChangeListener {

    private Toolbar toolbar;
    /**
     * The adapter is built on this same instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private ArrayList<SupotcoResource> listItems = new ArrayList<>();
    private URLListAdapter adapter;
    private ListView listView;
    private LinearLayout connectionStatusLayout;
    private LinearLayout urlListEmptyView;
    private TextView urlListEmptyViewMessage;
    private ProgressBar fetchingURLListProgressBar;
    /**
     * Read from the "groupMemberID" extra and used as the key for stored resources and in every
     * request; if it is null, onCreate makes no request.
     */
    private String mGroupMemberID;
    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        // Stored on the app object so the null and ENABLED checks in the menu handler and in
        // getGroupMemberResources see the latest state; any state other than ENABLED empties the
        // list instead of loading.
        mMyApp.currentAdapterStatus = state;
        setConnectivityView(state);
        if(state.equals(AdaptersState.ENABLED)){
            getGroupMemberResources();
        }else {
            enableURLListEmptyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urllist);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ImageView iv = toolbar.findViewById(R.id.ivToolbar);
        iv.setImageResource(R.drawable.ic_action_header_internet_parent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        listView = findViewById(R.id.listView);
        connectionStatusLayout = findViewById(R.id.connectionStatusLayout);
        urlListEmptyView = findViewById(R.id.urlListEmptyView);
        urlListEmptyViewMessage = findViewById(R.id.urlEmptyViewMessage);
        fetchingURLListProgressBar = findViewById(R.id.fetchingUrlsProgressBar);
        mGroupMemberID = getIntent().getStringExtra("groupMemberID");
        // Runs before the adapter exists, so its notifyDataSetChanged calls are skipped, and the
        // list already holds the stored copy when the adapter is attached.
        syncLocalListWithDB();
        adapter = new URLListAdapter(this,listItems, R.layout.listrow_url_list_layout, URLListType.MEMBER);
        adapter.setOnAdapterSwitchChangedListener(this);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(urlListEmptyView);
        listView.setAdapter(adapter);
        if(mGroupMemberID != null){
            getGroupMemberResources();
        }else{
            Toast.makeText(this,"Failed to get URL list for member, contact support",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.urllist_member, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if(id == R.id.action_add_url){
            // Add only opens when the state is known, is ENABLED and the Realm is open; otherwise
            // the click is still consumed and nothing happens.
            if(mMyApp.currentAdapterStatus != null){
                if(mMyApp.currentAdapterStatus.equals(AdaptersState.ENABLED) && !getRealm().isClosed()){
                    Intent i = new Intent(getApplicationContext(), URLDetailActivity.class);
                    // The stored URL count is passed as the new item's position, so with 3 stored
                    // URLs the new one gets position 3, the next free index.
                    int size = 0;
                    if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID) != null){
                        if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS() != null){
                            size = accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS().size();
                        }
                    }
                    i.putExtra("positionKey",size);
                    i.putExtra("urlKey","");
                    i.putExtra("allowedKey",true);
                    i.putExtra("groupMemberID",mGroupMemberID);
                    startActivity(i);
                }
            }
            return true;
        }
        else if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * A load is sent when the state is ENABLED or not yet known (null), so the first load in
     * onCreate goes out before any state report; a known state other than ENABLED sends nothing.
     */
    private void getGroupMemberResources(){
        if(mMyApp.currentAdapterStatus != null ) {
            if (mMyApp.currentAdapterStatus == AdaptersState.ENABLED) {
                setupURLListEmptyView();
                getBus().post(new LoadGroupLevelResourcesForMemberEvent(accountHandler.getPrimaryGroup().getId(),mGroupMemberID));
            }
        }else{
            setupURLListEmptyView();
            getBus().post(new LoadGroupLevelResourcesForMemberEvent(accountHandler.getPrimaryGroup().getId(),mGroupMemberID));
        }
    }
    @Subscribe
    public void onResourceUpdate(final GroupLevelResourceUpdateForMemberEvent event) {
        // The rebuild changes the list the adapter reads and then notifies it, so it is run on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncLocalListWithDB();
            }
        });
    }
    @Subscribe
    public void onNewResourceAdded(final OnResourceAddedEvent event) {
        Log.i("SUPOTEVENT","onNewResourceAdded");
    }
    @Subscribe
    public void onNoResourcesFound(final NoResourcesFoundEvent event) {
        Log.i("SUPOTEVENT","onNoResourcesFound");
        enableURLListEmptyView();
    }
    @Subscribe
    public void onResourcesLoaded(final GroupLevelResourcesForMemberLoadedEvent event)
    {
        Log.i("SUPOTEVENT","onResourcesLoaded");
        setupURLList(event.getResources());
    }

    private void setupURLList(RetroGetGroupResourcesForMemberResponse response){
        // Saving must come first: syncLocalListWithDB reads only the stored copy, not the
        // response.
        accountHandler.saveGroupLevelResourcesForMember(response,mGroupMemberID);
        syncLocalListWithDB();
    }

    /**
     * The fetching text stays until enableURLListEmptyView replaces it; loaded rows hide the empty
     * view rather than reset it.
     */
    private void setupURLListEmptyView() {
        urlListEmptyViewMessage.setText("Fetching URLS...");
        fetchingURLListProgressBar.setVisibility(View.VISIBLE);
    }
    private void enableURLListEmptyView(){
        urlListEmptyViewMessage.setText("No URLS have been added \nAdd one using the top right +");
        fetchingURLListProgressBar.setVisibility(View.INVISIBLE);
        // The rows are cleared as well, so stale URLs vanish when the connection drops or nothing
        // is found; the adapter check covers calls made from onCreate before it is built.
        listItems.clear();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from the stored copy so any change saved while this screen was paused is shown
        // on return.
        syncLocalListWithDB();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * A missing stored copy, a null URL list or an empty one all end in enableURLListEmptyView;
     * otherwise the rows are cleared and refilled from the stored URLs, sorted by name.
     */
    private void syncLocalListWithDB(){
        if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID) != null){
            if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS() != null){
                listItems.clear();
                if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS() != null){
                    if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS().size() > 0){
                        listItems.addAll(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS());
                        Collections.sort(listItems, new Comparator<SupotcoResource>() {
                            @Override
                            public int compare(SupotcoResource object1, SupotcoResource object2) {
                                // Names are compared ignoring case, and only exact ties fall back
                                // to a case-sensitive compare, so "apple", "banana", "Apple" sort
                                // as "Apple", "apple", "banana".
                                int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(), object2.getName());
                                if (res == 0) {
                                    res = object1.getName().compareTo(object2.getName());
                                }
                                return res;
                            }
                        });
                    }else{
                        enableURLListEmptyView();
                    }
                }else{
                    enableURLListEmptyView();
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }else{
                enableURLListEmptyView();
            }
        }else{
            enableURLListEmptyView();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(mMyApp.currentAdapterStatus != null){
            if(mMyApp.currentAdapterStatus.equals(AdaptersState.ENABLED) && !getRealm().isClosed()){
            }
        }

    }

    private void setConnectivityView(AdaptersState state){
        // The connection banner shows for every state except ENABLED.
        if(state == AdaptersState.ENABLED){
            connectionStatusLayout.setVisibility(View.GONE);
        }else{
            connectionStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwitchChanged(Boolean isChecked, int position) {
        // The position indexes listItems, the same sorted list the adapter draws, so it matches
        // the row that was switched.
        SupotcoResource res = listItems.get(position);
        // Update network
        modifyGroupLevelResourcePermission(res.getId(),isChecked);
    }
    @Subscribe
    public void onGroupLevelResourcePermissionChangedForMember(GroupLevelResourcePermissionChangedForMemberEvent event){
        Log.d("SUPOTEVENTS","GroupLevelResourcePermissionChangedForMemberEvent");
        // The answer names no resource, so the member's list is fetched again: the stored copy,
        // which the rows are rebuilt from, then holds the new state.
        getGroupMemberResources();
    }
    // NETWORK CALLS
    private void modifyGroupLevelResourcePermission(String resourceID,Boolean isEnabled){
        // Only the request is sent here; the row keeps its switched state locally until the answer
        // starts a reload and the list is rebuilt from the newly stored copy.
        getBus().post(new ModifyGroupLevelResourcePermissionForMemberEvent(resourceID,isEnabled,mGroupMemberID,accountHandler.getPrimaryGroup().getId(),accountHandler.getUser().getToken()));
    }
    // UTILITIES
    private String getSavedApplicationResourceID(String resource){
        if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID) != null){
            if(accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getApplications() != null){
                for (SupotcoResource res : accountHandler.getSavedGroupLevelResourcesForMember(mGroupMemberID).getURLS()){
                    if(res.getResource().equals(resource)){
                        return res.getId();
                    }
                }
            }
        }
        return null;
    }
    private String booleanToYNString(Boolean bool){
        return bool ? "Y" : "N";
    }
}
