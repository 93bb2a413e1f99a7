/*
 * Shows the group-level contacts saved for one group member, each row with a switch that changes
 * that member's permission for the contact. The member comes from ARG_MEMBER_ID in the arguments
 * or from setGroupMemberID, and every request uses the account's primary group. Loading posts
 * LoadGroupLevelContactsForMemberEvent. The reply, GroupLevelContactsForMemberLoadedEvent, is
 * saved under the member's id, and items is rebuilt from storage. A switch posts
 * ModifyGroupLevelContactPermissionForMemberEvent, and its confirmation makes the fragment fetch
 * the contacts again. Bus events arrive only between onResume and onPause.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.ContactListMemberAdapter;
import ixvalin.co.supotcoparent.Events.GroupLevelContactPermissionChangedForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelContactUpdateForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelContactsForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelContactsForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelContactPermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.NoContactsFoundEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

public class ContactListFragmentMember extends BaseFragment implements AdapterView.OnItemClickListener,ContactListMemberAdapter.AdapterSwitchChangeListener
{

    private MyApplication myApp;
    /**
     * Rows the adapter draws, refilled in place from the member's saved contacts. onItemClick and
     * onSwitchChanged index it by row position.
     */
    private ArrayList<MemberContactListItem> items = new ArrayList<>();
    private ContactListMemberAdapter adapter;
    private RealmChangeListener realmListener;
    /**
     * Kept so that onDestroyView removes the listener from the same results object it was added
     * to.
     */
    private RealmResults<ContactListItem> contactListItems;
    /**
     * Key for both loading and storing this member's contacts. It stays null until the arguments
     * or setGroupMemberID supply it.
     */
    private String selectedGroupMemberID;

    LinearLayout contactsListEmptyView;
    private ProgressBar contactsListEmptyViewProgress;
    private TextView contactsListEmptyViewMessage;
    private LinearLayout connectionStatusLayout;
    /**
     * Arguments key that onCreate reads for the member id.
     */
    public static String ARG_MEMBER_ID = "groupMemberID";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        myApp = ((MyApplication) this.getActivity().getApplication());
        listview = (ListView) rootView.findViewById(R.id.listView);
        connectionStatusLayout = (LinearLayout) rootView.findViewById(R.id.connectionStatusLayout);
        contactsListEmptyView = (LinearLayout) rootView.findViewById(R.id.contactsListEmptyView);
        contactsListEmptyViewProgress = (ProgressBar) rootView.findViewById(R.id.fetchingContactsProgressBar);
        contactsListEmptyViewMessage = (TextView) rootView.findViewById(R.id.contactsEmptyViewMessage);

        listview.setOnItemClickListener(this);
        listview.setEmptyView(contactsListEmptyView);
        listview.setAdapter(adapter);

        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                adapter.notifyDataSetChanged();
            }
        };

        // Listens to the general contact list, not to this member's contacts. So a change to this
        // member's saved contacts alone does not trigger a refresh here. onDestroyView removes it.
        contactListItems = accountHandler.getContactListItems();
        contactListItems.addChangeListener(realmListener);

        setupContactsEmptyView();

        return rootView;
    }

    /**
     * Takes effect through onCreate only when the fragment has no arguments: a non-null arguments
     * bundle replaces this value there, with null if the key is missing. Called later, it changes
     * the id used by the next sync or request but does not fetch anything by itself.
     */
    public void setGroupMemberID(String groupMemberID)
    {
        selectedGroupMemberID = groupMemberID;
    }

    /**
     * Rebuilds items from the contacts stored for the selected member, and a null result leaves
     * the list empty. When no rows remain, the no-contacts message is shown at once instead of
     * waiting for NoContactsFoundEvent.
     */
    private void syncLocalListWithDB()
    {
        items.clear();

        if(accountHandler.getSavedGroupLevelContactsForMember(selectedGroupMemberID) != null)
        {
            for (MemberContactListItem item : accountHandler.getSavedGroupLevelContactsForMember(selectedGroupMemberID))
            {
                items.add(item);
            }
        }


        // This check covers the call from onCreate, which runs before the adapter exists.
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        if(items.size() <= 0)
        {
            enableContactsEmptyView();
        }

    }


    @Override
    public void onNetworkAdapterStateChange(AdaptersState state)
    {
        myApp.currentAdapterStatus = state;
        setConnectivityView(state);
        if (state.equals(AdaptersState.ENABLED)) {

            // On reconnect the member's contacts are fetched again for the primary group.
            getGroupLevelContactsForMember(accountHandler.getPrimaryGroup().getId(),selectedGroupMemberID);


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            selectedGroupMemberID = getArguments().getString(ARG_MEMBER_ID);
        }

        // Runs after the member id is read, since storage is looked up by that id.
        syncLocalListWithDB();

        adapter = new ContactListMemberAdapter(getActivity(),items,R.layout.listrow_contact_list_member_layout);
        // Registers this fragment to receive row switch changes through onSwitchChanged.
        adapter.setOnAdapterSwitchChangedListener(this);

        getGroupLevelContactsForMember(accountHandler.getPrimaryGroup().getId(),selectedGroupMemberID);

    }

    /**
     * Chooses by the last known adapter status. A null status or ENABLED shows the fetching state
     * and posts the request, with the member id first and the group id second. Any other status
     * shows the no-contacts message without asking.
     */
    private void getGroupLevelContactsForMember(String groupID,String groupMemberID)
    {
        if(mMyApp.currentAdapterStatus != null) {

            if(mMyApp.currentAdapterStatus == AdaptersState.ENABLED)
            {

                setupContactsEmptyView();
                getBus().post(new LoadGroupLevelContactsForMemberEvent(groupMemberID,groupID));
            }
            else
            {
                enableContactsEmptyView();
            }
        }
        else {

            setupContactsEmptyView();
            getBus().post(new LoadGroupLevelContactsForMemberEvent(groupMemberID,groupID));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }


    @Subscribe
    public void onContactsRefresh(GroupLevelContactUpdateForMemberEvent event)
    {
        syncLocalListWithDB();
    }

    @Subscribe
    public void onContactsListLoadedForMemberEvent(GroupLevelContactsForMemberLoadedEvent event) {

        // The received contacts are stored under the selected member's id before the rebuild reads
        // them back.
        accountHandler.saveGroupLevelContactsForMember(event.getContacts(),selectedGroupMemberID);

        syncLocalListWithDB();
        Log.i("SUPOTEVENTS","onContactsListLoadedEvent");
    }

    @Subscribe
    public void onGroupMemberContactPermissionChanged(GroupLevelContactPermissionChangedForMemberEvent event)
    {
        Log.i("SUPOTEVENTS","GroupLevelContactPermissionChangedForMemberEvent");
        // The answer names no contact, so the member's contacts are fetched again: the stored
        // copy, which the rows are rebuilt from, then holds the new state.
        getGroupLevelContactsForMember(accountHandler.getPrimaryGroup().getId(),selectedGroupMemberID);
    }


    @Subscribe
    public void noContactsFoundEvent(NoContactsFoundEvent event) {
        enableContactsEmptyView();
        Log.i("SUPOTEVENTS","noContactsFoundEvent");
    }


    /**
     * Shows the fetching message with a visible spinner. The null check makes the call do nothing
     * while onCreate runs before the views exist.
     */
    private void setupContactsEmptyView()
    {
        if(contactsListEmptyViewProgress != null && contactsListEmptyViewMessage != null) {
            contactsListEmptyViewMessage.setText("Fetching Contacts...");
            contactsListEmptyViewProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the no-contacts hint and hides the spinner with INVISIBLE, so it keeps its space.
     */
    private void enableContactsEmptyView()
    {
        if(contactsListEmptyViewProgress != null && contactsListEmptyViewMessage != null) {
            contactsListEmptyViewMessage.setText("No contacts found"+"\n"+"Start by adding one with the top right +");
            contactsListEmptyViewProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed. The resync picks up anything stored while the fragment
        // was paused.
        getBus().register(this);
        syncLocalListWithDB();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Undoes the registration made in onCreateView for the same view.
        contactListItems.removeChangeListener(realmListener);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement Callbacks fail here with IllegalStateException.
        if (!((Activity) context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) context;

    }


    @Override
    public void onDetach() {
        super.onDetach();

        // The no-op callbacks let onItemClick call mCallbacks without a null check after detach.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Checked against items, the list the adapter shows, so the lookup stays in range. The id
        // handed to the host is the same one onSwitchChanged sends as the contact id.
        if(position < items.size())
        {
            mCallbacks.onItemSelected(items.get(position).getId());

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only for a real position, so the containsKey test in onViewCreated
        // tells a saved choice from none.
        if (mActivatedPosition != ListView.INVALID_POSITION) {

            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }

    }

    public ListView getListView() {
        return listview;
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {

        listview.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);

    }


    /**
     * INVALID_POSITION clears the previously activated row, and any other value checks that row.
     * The value is stored in both cases for the next call.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            listview.setItemChecked(mActivatedPosition, false);
        } else {
            listview.setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    public interface Callbacks {

        void onItemSelected(String id);
    }

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private ListView listview;
    /**
     * Never null: it starts as the no-op callbacks and is swapped only by onAttach and onDetach.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    private void setConnectivityView(AdaptersState state)
    {
        // The banner is hidden only for ENABLED and shown for every other state.
        if(state.equals(AdaptersState.ENABLED))
        {
            connectionStatusLayout.setVisibility(View.GONE);
        }
        else
        {
            connectionStatusLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called by the adapter when a row's switch flips. The position is taken as an index into
     * items, and the switch state becomes the enabled flag of the request.
     */
    @Override
    public void onSwitchChanged(Boolean isChecked, int position)
    {
        MemberContactListItem item = items.get(position);
        modifyGroupLevelContactPermission(item.getId(),isChecked);

    }

    /**
     * Only posts the change request and leaves storage and items untouched. The rows change later,
     * when GroupLevelContactPermissionChangedForMemberEvent triggers a reload. The event carries
     * the contact id, the enabled flag, the member id, the primary group id and the user's token.
     */
    private void modifyGroupLevelContactPermission(String contactID,Boolean isEnabled)
    {
        getBus().post(new ModifyGroupLevelContactPermissionForMemberEvent(contactID,isEnabled,selectedGroupMemberID,accountHandler.getPrimaryGroup().getId(),accountHandler.getUser().getToken()));

    }


}
