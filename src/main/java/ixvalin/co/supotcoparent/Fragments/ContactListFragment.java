/*
 * Shows the account's stored contacts in a list and reports a tapped row to the host activity
 * through Callbacks. A plain ArrayList mirrors accountHandler.getContactListItems() and backs a
 * ContactListAdapter, and syncLocalListWithDB refills it after each change. A load is requested by
 * posting LoadContactsListEvent on the bus. The answer arrives as ContactsListLoadedEvent, which
 * replaces the stored contacts. Bus events are received only between onResume and onPause, and a
 * Realm change listener on the stored list lives from onCreateView to onStop.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.RealmChangeListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.ContactListAdapter;
import ixvalin.co.supotcoparent.Events.ContactsListLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupContactsUpdateEvent;
import ixvalin.co.supotcoparent.Events.LoadContactsListEvent;
import ixvalin.co.supotcoparent.Events.NoContactsFoundEvent;
import ixvalin.co.supotcoparent.Events.OnContactDeletedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

public class ContactListFragment extends  BaseFragment implements AdapterView.OnItemClickListener
{

    private MyApplication myApp;
    /**
     * Rows the adapter draws. The list is cleared and refilled in place, never reassigned, because
     * this same object is the list passed to the adapter's constructor in onCreate.
     */
    private ArrayList<ContactListItem> items = new ArrayList<>();
    private ArrayAdapter<ContactListItem> adapter;
    /**
     * Added to the stored contact list in onCreateView and removed in onStop. It only asks the
     * adapter to redraw and does not copy rows into items; syncLocalListWithDB does that.
     */
    private RealmChangeListener realmListener;

    /**
     * Set as the list's empty view, so it shows whenever the adapter has no rows.
     * setupContactsEmptyView and enableContactsEmptyView switch its message and spinner.
     */
    LinearLayout contactsListEmptyView;
    private ProgressBar contactsListEmptyViewProgress;
    private TextView contactsListEmptyViewMessage;
    private LinearLayout connectionStatusLayout;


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
        // The adapter already exists here, because onCreate runs before onCreateView.
        listview.setAdapter(adapter);

        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                adapter.notifyDataSetChanged();
            }
        };

        // Each new view registers a fresh listener object in realmListener, and that is the
        // reference onStop later removes.
        accountHandler.getContactListItems().addChangeListener(realmListener);

        // The empty view starts in the fetching state. A NoContactsFoundEvent or a disabled
        // network adapter later switches it to the no-contacts message.
        setupContactsEmptyView();

        return rootView;
    }

    /**
     * Copies the stored contacts into items and tells the adapter. The adapter check matters on
     * the first call from onCreate, which runs before the adapter is built.
     */
    private void syncLocalListWithDB()
    {
        items.clear();
        items.addAll(accountHandler.getContactListItems());
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        accountHandler.getContactListItems().removeChangeListener(realmListener);
    }

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state)
    {
        myApp.currentAdapterStatus = state;
        setConnectivityView(state);
        // Only a change to ENABLED triggers a new load. Any other state just shows the connection
        // banner.
        if (state.equals(AdaptersState.ENABLED)) {

            getGroupContacts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills items before the adapter wraps it, so the list starts with whatever is already
        // stored.
        syncLocalListWithDB();

        adapter = new ContactListAdapter(getActivity(),items,R.layout.listrow_contact_list_layout);

        // Asks for a fresh copy at once. At this point the empty-view helpers do nothing, because
        // their views are still null until onCreateView.
        getGroupContacts();

    }

    /**
     * Chooses by the last known adapter status. Unknown (null) is treated like ENABLED: it shows
     * the fetching state and requests contacts. ENABLED does the same. Any other status shows the
     * no-contacts message without a request.
     */
    private void getGroupContacts()
    {
        if(mMyApp.currentAdapterStatus != null) {

            if(mMyApp.currentAdapterStatus == AdaptersState.ENABLED)
            {
                setupContactsEmptyView();
                getBus().post(new LoadContactsListEvent());
            }
            else
            {
                enableContactsEmptyView();
            }
        }
        else {
            setupContactsEmptyView();
            getBus().post(new LoadContactsListEvent());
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
    public void onContactDeleted(OnContactDeletedEvent event) {

        // Removes the contact from storage first, so the resync that follows reads a list without
        // it.
        accountHandler.deleteContactListItemByID(event.getId());
        syncLocalListWithDB();
    }


    @Subscribe
    public void onContactsRefresh(GroupContactsUpdateEvent event)
    {
        syncLocalListWithDB();
    }

    @Subscribe
    public void onContactsListLoadedEvent(ContactsListLoadedEvent event) {
        // The loaded list replaces the stored contacts rather than merging: the store is cleared,
        // each received contact is added, then items is rebuilt. Example: stored A, B and a loaded
        // list of B, C leave B, C.
        accountHandler.clearContacts();

        for(ContactListItem contact: event.getList())
        {
            accountHandler.addContact(contact);
        }

        syncLocalListWithDB();
        Log.i("SUPOTEVENTS","onContactsListLoadedEvent");
    }


    @Subscribe
    public void noContactsFoundEvent(NoContactsFoundEvent event) {
        enableContactsEmptyView();
        Log.i("SUPOTEVENTS","noContactsFoundEvent");
    }


    /**
     * Shows the fetching message with a visible spinner. Both empty-view helpers check for null
     * views because they can run from onCreate, before onCreateView has inflated them.
     */
    private void setupContactsEmptyView()
    {
        if(contactsListEmptyViewProgress != null && contactsListEmptyViewMessage != null) {
            contactsListEmptyViewMessage.setText("Fetching Contacts...");
            contactsListEmptyViewProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the no-contacts hint and hides the spinner with INVISIBLE, which keeps its space in
     * the layout.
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
        // This registration pairs with the unregister in onPause, so bus events reach this
        // fragment only while it is resumed. The resync then picks up changes made while it was
        // paused.
        getBus().register(this);
        syncLocalListWithDB();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getBus().unregister(this);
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
        // The host activity must implement Callbacks; any other host fails here with
        // IllegalStateException.
        if (!((Activity) context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) context;

    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Falling back to the no-op object lets onItemClick call mCallbacks without a null check
        // after detach.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position is checked against the stored contact list, which is also the list it
        // indexes, so get stays in range even if items is out of date.
        if(position < accountHandler.getContactListItems().size())
        {
            mCallbacks.onItemSelected(accountHandler.getContactListItems().get(position).getId());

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

        // Single choice lets setItemChecked mark one row as activated; none turns marking off.
        listview.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);

    }


    private void setActivatedPosition(int position) {
        // INVALID_POSITION clears the check on the previously activated row, and any other value
        // checks that row. The new value is remembered in both cases, so a later INVALID_POSITION
        // knows which row to clear.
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
        // The connection banner is hidden (GONE, taking no space) only while the state is ENABLED.
        // This needs onCreateView to have run, since the layout is found there.
        if(state.equals(AdaptersState.ENABLED))
        {
            connectionStatusLayout.setVisibility(View.GONE);
        }
        else
        {
            connectionStatusLayout.setVisibility(View.VISIBLE);
        }

    }


}
