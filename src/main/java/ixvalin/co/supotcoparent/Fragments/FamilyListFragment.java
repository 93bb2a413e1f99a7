/*
 * Shows the signed-in user's family group as a clickable list and keeps it in step with the local
 * database. onCreate fills listItems from the account handler's primary group, builds the adapter
 * on that list, asks for a server load over the event bus, and watches the group model for
 * changes. Bus events (FamilyListLoadedEvent, GroupFamilyUpdateEvent) and network state changes
 * all end in syncLocalListWithDB, which rebuilds listItems in place and refreshes the adapter. The
 * bus is registered only between onResume and onPause, so events are received only while the
 * fragment is resumed. A tapped member is passed to the host activity through the Callbacks
 * interface.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.FamilyListAdapter;
import ixvalin.co.supotcoparent.Events.FamilyListLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.LoadFamilyListEvent;
import ixvalin.co.supotcoparent.Events.NoFamilyFoundEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

/**
 * A fragment representing the list of family members. List items can be
 * given an 'activated' state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class FamilyListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * No-op callbacks used while no activity is attached, so onItemClick can call mCallbacks
     * without a null check.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(GroupMember member) {
        }
    };
    private LinearLayout connectionStatusLayout;
    private FamilyListAdapter adapter;
    private MyApplication myApp;
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Row checked by setActivatedPosition; onSaveInstanceState writes it only when it is not
     * INVALID_POSITION.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private String TAG = "FamilyListFragment";
    private ListView listview;
    /**
     * The list handed to the adapter; syncLocalListWithDB clears and refills this same object
     * rather than replacing it.
     */
    private List<GroupMember> listItems = new ArrayList<>();
    private RealmChangeListener familyMemberChangesListener;
    private PrimaryGroup primaryGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_list, container, false);
        connectionStatusLayout = (LinearLayout) rootView.findViewById(R.id.connectionStatusLayout);
        listview = (ListView) rootView.findViewById(R.id.listView);
        listview.setEmptyView(rootView.findViewById(R.id.familyListEmptyView));
        listview.setOnItemClickListener(this);
        // The adapter already exists at this point because onCreate runs before onCreateView.
        listview.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        // Stores the latest state on the application object, which getFamilyMembers reads when
        // deciding whether to request a load.
        myApp.currentAdapterStatus = state;
        setConnectivityView(state);
        // Going back to ENABLED triggers a fresh request for the family list.
        if (state.equals(AdaptersState.ENABLED)) {
            getFamilyMembers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getActivity().getApplication();
        // Fills listItems before the adapter is built; adapter is still null here, so the sync
        // skips its notify step.
        syncLocalListWithDB();
        adapter = new FamilyListAdapter(getActivity(), listItems, R.layout.listrow_family_list_layout);
        getFamilyMembers();
        familyMemberChangesListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                syncLocalListWithDB();
                adapter.notifyDataSetChanged();
            }
        };
        // The group the change listener is attached to; onStop and onStart remove and re-add the
        // listener on this same object.
        primaryGroup = accountHandler.getUser().getGroupMember().getGroup();
        primaryGroup.addChangeListener(familyMemberChangesListener);
    }

    /**
     * Refreshes the list on the UI thread when the group's members have been updated.
     */

    @Subscribe
    public void onGroupUpdated(GroupFamilyUpdateEvent event) {
        // The event may come from a non-UI thread, so the list rebuild is posted to the activity's
        // UI thread; without an activity it is dropped.
        Log.d("SUPOTEVENTS", "GroupFamilyUpdateEvent");

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        syncLocalListWithDB();
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed only while the Realm is still open.
        if (!getRealm().isClosed()) {
            primaryGroup.removeChangeListener(familyMemberChangesListener);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Restores the checked row saved by onSaveInstanceState, for example position 3 after
            // a rotation.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activities containing this fragment must implement its callbacks.
        if (context instanceof Activity) {
            Activity activity =  (Activity) context;
            if (!(activity instanceof Callbacks)) {
                // Attaching to an activity that does not implement Callbacks fails immediately
                // instead of at the first click.
                throw new IllegalStateException("Activity must implement fragment's callbacks.");
            }

            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        listview.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside listItems are ignored, so a click never reads past the end of the
        // list.
        if(position < listItems.size()) {
            mCallbacks.onItemSelected(listItems.get(position));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    private void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the row stored earlier; any other value checks the new row,
        // and the value is then kept for saving.
        if (position == ListView.INVALID_POSITION) {
            listview.setItemChecked(mActivatedPosition, false);
        } else {
            listview.setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }

    private void getFamilyMembers() {
        // Posts a load request when no network state has been recorded yet or the state is
        // ENABLED; any other recorded state sends nothing.
        if (mMyApp.currentAdapterStatus != null) {
            if (mMyApp.currentAdapterStatus == AdaptersState.ENABLED) {getBus().post(new LoadFamilyListEvent());}
        }
        else {getBus().post(new LoadFamilyListEvent());}
    }



    @Subscribe
    public void onFamilyListLoadedEvent(FamilyListLoadedEvent event){
        Log.i("SUPOTEVENTS", "onFamilyListLoadedEvent");
        // A null group is ignored here, so onGetFamilySuccess is only reached with a group.
        if (event.getPrimaryGroup() != null) { onGetFamilySuccess(event.getPrimaryGroup()); }
    }

    @Subscribe
    public void onNoFamilyFoundEvent(NoFamilyFoundEvent event) {
        Log.i("SUPOTEVENTS", "onNoFamilyFoundEvent");
    }

    private void syncLocalListWithDB() {
        // Rebuilds from scratch; members whose ID is already in the list are skipped, so a group
        // holding the same ID twice shows one row.
        listItems.clear();
        for (GroupMember member : accountHandler.getPrimaryGroup().getGroupMembers()) {
            if (!doesListContainID(member.getId())) {
                listItems.add(member);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by ID over listItems, so the whole rebuild costs time quadratic in the member
     * count.
     */
    private Boolean doesListContainID(String groupMemberID) {
        for (GroupMember mem : listItems) {
            if (mem.getId().equals(groupMemberID)) {
                return true;
            }
        }
        return false;
    }

    private void onGetFamilySuccess(PrimaryGroup group) {
        if (group != null) {
            // Stores the loaded members on the account handler first, because syncLocalListWithDB
            // reads them back from accountHandler.getPrimaryGroup().
            accountHandler.setGroupMembers(group.getGroupMembers());
            syncLocalListWithDB();
        }
        else {
            Toast.makeText(getActivity(), "PrimaryGroup is null onGetFamilySuccess", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "PrimaryGroup is null onGetFamilySuccess");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop removed the listener; a start after a stop adds it again.
        primaryGroup.addChangeListener(familyMemberChangesListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only while resumed; onPause unregisters.
        getBus().register(this);
        syncLocalListWithDB();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    public void onGetFamilyFailed(String msg) {
        if (msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void setConnectivityView(AdaptersState state){
        // The offline banner is hidden only for ENABLED and shown for every other state.
        if(state==AdaptersState.ENABLED){
            connectionStatusLayout.setVisibility(View.GONE);
        }else{
            connectionStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {

        /**
         * Called with the member behind the tapped row.
         */
        void onItemSelected(GroupMember mem);
    }
}
