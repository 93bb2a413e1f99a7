/*
 * Lists a group's URL resources from the copy that accountHandler keeps, sorted by name and shown
 * through URLListAdapter. Loading goes over the event bus: getGroupResources posts
 * LoadGroupLevelResourcesEvent, and the answer comes back either as
 * GroupLevelResourcesLoadedEvent, which is saved and then re-read into the list, or as
 * NoResourcesFoundEvent, which shows the empty view. listItems is the same object the adapter
 * holds, so every refresh clears and refills it in place and then notifies. Row taps and the add
 * item open URLDetailActivity only when the network is ENABLED and the Realm is open, and a row's
 * switch posts the new allowed state at once.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.URLListAdapter;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceModifiedEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcesLoadedEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelResourcesEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelResourceEvent;
import ixvalin.co.supotcoparent.Events.NoResourcesFoundEvent;
import ixvalin.co.supotcoparent.Events.OnResourceAddedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.URLListType;

public class URLListActivityGroup extends BaseActivity implements AdapterView.OnItemClickListener, URLListAdapter.AdapterSwitchChangeListener {

    private ListView listView;
    private URLListAdapter adapter;
    /**
     * Same list object handed to the adapter in onCreate; replace its contents, never the field,
     * or the adapter keeps showing the old rows.
     */
    private ArrayList<SupotcoResource> listItems = new ArrayList<>();
    private LinearLayout connectionStatusLayout;
    private LinearLayout urlListEmptyView;
    private TextView urlListEmptyViewMessage;
    private ProgressBar fetchingURLListProgressBar;
    private Toolbar toolbar;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        // Stored on the application object, so the add item and row taps here check the latest
        // state.
        mMyApp.currentAdapterStatus = state;
        setConnectivityView(state);
        // Reloads when the network comes back; any other state clears the rows and shows the empty
        // message.
        if (state.equals(AdaptersState.ENABLED)) {
            getGroupResources();
        } else {
            enableURLListEmptyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_urllist);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView ivToolbar = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        ivToolbar.setImageResource(R.drawable.ic_action_header_internet_parent);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listView = (ListView) findViewById(R.id.listView);

        connectionStatusLayout = (LinearLayout) findViewById(R.id.connectionStatusLayout);
        urlListEmptyView = (LinearLayout) findViewById(R.id.urlListEmptyView);
        urlListEmptyViewMessage = (TextView) findViewById(R.id.urlEmptyViewMessage);
        fetchingURLListProgressBar = (ProgressBar) findViewById(R.id.fetchingUrlsProgressBar);

        // Filled before the adapter exists, so the adapter starts with the cached rows; the
        // adapter null checks in the refresh methods cover this call.
        syncLocalListWithDB();

        adapter = new URLListAdapter(this, listItems, R.layout.listrow_url_list_layout, URLListType.GROUP);
        adapter.setOnAdapterSwitchChangedListener(this);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(urlListEmptyView);
        listView.setAdapter(adapter);

        // Fetches fresh data even though the cached rows are already shown.
        getGroupResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.urllist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.action_add_url) {
            // Adding is ignored unless the network is ENABLED and the Realm is open; the item
            // still returns true.
            if (mMyApp.currentAdapterStatus != null && mMyApp.currentAdapterStatus.equals(AdaptersState.ENABLED) && !getRealm().isClosed()) {
                Intent i = new Intent(getApplicationContext(), URLDetailActivity.class);
                int listPosition = 0;

                if (accountHandler.getSavedGroupResources() != null
                        && accountHandler.getSavedGroupResources().getURLS()!= null) {
                    // Next index after the saved URLs, so 3 saved URLs give position 3.
                    listPosition = accountHandler.getSavedGroupResources().getURLS().size();
                }

                i.putExtra("positionKey", listPosition);
                i.putExtra("urlKey", "");
                i.putExtra("allowedKey", true);
                startActivity(i);
            }

            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getGroupResources() {
        // A null status means no state has been reported yet, so it fetches anyway; a known state
        // other than ENABLED fetches nothing.
        if (mMyApp.currentAdapterStatus != null) {
            if (mMyApp.currentAdapterStatus == AdaptersState.ENABLED) {
                setupURLListEmptyView();
                getBus().post(new LoadGroupLevelResourcesEvent());
            }
        } else {
            setupURLListEmptyView();
            getBus().post(new LoadGroupLevelResourcesEvent());
        }
    }

    @Subscribe
    public void onResourceUpdate(GroupLevelResourceUpdateEvent event) {
        // @Subscribe with no thread mode runs on the posting thread, so the list and adapter are
        // touched only from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncLocalListWithDB();
            }
        });
    }

    @Subscribe
    public void onNewResourceAdded(OnResourceAddedEvent event) {
        Log.i("SUPOTEVENT", "onNewResourceAdded");
        Log.i("SUPOTEVENT", "onNewResfdgfdourceAdded");
    }

    @Subscribe
    public void onNoResourcesFound(NoResourcesFoundEvent event) {
        Log.i("SUPOTEVENT", "onNoResourcesFound");

        enableURLListEmptyView();
    }

    @Subscribe
    public void onResourcesLoaded(GroupLevelResourcesLoadedEvent event) {
        Log.i("SUPOTEVENT", "onResourcesLoaded");

        // The response passes through the saved store, so the shown list always matches what
        // syncLocalListWithDB reads.
        setupURLList(event.getResources());
    }

    private void setupURLList(RetroGetGroupResourcesResponse resources) {
        accountHandler.saveGroupResources(resources);
        syncLocalListWithDB();
    }

    private void setupURLListEmptyView() {
        urlListEmptyViewMessage.setText("Fetching URLS...");
        fetchingURLListProgressBar.setVisibility(View.VISIBLE);
    }

    private void enableURLListEmptyView() {
        // Replaces the fetching text and hides the spinner, then clears the shared list and
        // notifies so the adapter drops stale rows.
        urlListEmptyViewMessage.setText("No URLS have been added \nAdd one using the top right +");
        fetchingURLListProgressBar.setVisibility(View.INVISIBLE);
        listItems.clear();

        // Null during the first sync in onCreate, before the adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up changes saved while away, such as an edit finished in URLDetailActivity.
        syncLocalListWithDB();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void syncLocalListWithDB() {
        // Missing saved data, a null URL list and an empty one all end in the empty view; only a
        // non-empty list refills the rows.
        if (accountHandler.getSavedGroupResources() != null) {
            if (accountHandler.getSavedGroupResources().getURLS() != null) {
                listItems.clear();
                if (accountHandler.getSavedGroupResources().getURLS() != null && accountHandler.getSavedGroupResources().getURLS().size() > 0) {
                    listItems.addAll(accountHandler.getSavedGroupResources().getURLS());
                    Collections.sort(listItems, new Comparator<SupotcoResource>() {
                        @Override
                        public int compare(SupotcoResource object1, SupotcoResource object2) {
                            // Case-insensitive order comes first, and the case-sensitive compare
                            // breaks ties, so "apple" and "Apple" keep a fixed order: 'a' is 97
                            // and 'A' is 65, so "Apple" sorts first. Names must not be null.
                            int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(), object2.getName());
                            if (res == 0) {
                                res = object1.getName().compareTo(object2.getName());
                            }
                            return res;
                        }
                    });
                } else {
                    enableURLListEmptyView();
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                enableURLListEmptyView();
            }
        } else {
            enableURLListEmptyView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Same guard as the add item: no detail screen without an ENABLED network and an open
        // Realm.
        if (mMyApp.currentAdapterStatus == null || !mMyApp.currentAdapterStatus.equals(AdaptersState.ENABLED) || getRealm().isClosed()) {
            return;
        }
        Log.i("BaseActivity", "Clicked: " + position);

        Log.i("BaseActivity", "URL is: " + listItems.get(position).getResource());
        Intent detailIntent = new Intent(getApplicationContext(), URLDetailActivity.class);
        detailIntent.putExtra("positionKey", position);
        detailIntent.putExtra("urlDisplayNameKey", listItems.get(position).getName());
        detailIntent.putExtra("urlKey", listItems.get(position).getResource());
        detailIntent.putExtra("allowedKey", listItems.get(position).getIsEnabled());
        // The id tells the detail screen this is an existing resource, so it shows Delete and
        // sends the id with its changes.
        detailIntent.putExtra("groupResourceID", listItems.get(position).getId());
        startActivity(detailIntent);
    }

    private void setConnectivityView(AdaptersState state) {
        if (state == AdaptersState.ENABLED) {
            connectionStatusLayout.setVisibility(View.GONE);
        } else {
            connectionStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwitchChanged(Boolean isChecked, int position) {
        // position indexes listItems, which is the adapter's own list, so it matches the row that
        // was toggled.
        final SupotcoResource res = listItems.get(position);
        // Adding flag TRUE with the resource's own id updates it; only the enabled flag comes from
        // the switch, and timed stays "N".
        sendNewResource(res.getId(), MyApplication.RESOURCE_TYPE_URL, res.getName().trim(), res.getResource(), MyApplication.STRING_BOOLEAN_REPRESENTATION_TRUE, booleanToYNString(isChecked), booleanToYNString(false));
    }

    @Subscribe
    public void onGroupLevelResourceModified(GroupLevelResourceModifiedEvent event) {
        // Only logs; the list is refreshed by onResourceUpdate and onResume rather than here.
        Log.d("SUPOTEVENTS", "GroupLevelResourceModifiedEvent");
    }

    private void sendNewResource(String resourceID, String resourceType, String resourceDisplayName, String resourceName, String isAdding, String isEnabled, String isTimed) {
        getBus().post(new ModifyGroupLevelResourceEvent(resourceID, resourceType, resourceName, resourceDisplayName, accountHandler.getUserID(), isAdding, isEnabled, isTimed));
    }

    private String getSavedApplicationResourceID(String resource) {
        // Returns the id of the first saved group URL whose resource string equals the argument,
        // or null.
        if (accountHandler.getSavedGroupResources() != null && accountHandler.getSavedGroupResources().getApplications() != null) {
            for (SupotcoResource res : accountHandler.getSavedGroupResources().getURLS()) {
                if (res.getResource().equals(resource)) {
                    return res.getId();
                }
            }
        }
        return null;
    }

    private String booleanToYNString(Boolean bool) {
        // Unboxing means a null Boolean throws; true gives "Y", false "N".
        if (bool) {
            return "Y";
        } else {
            return "N";
        }
    }
}
