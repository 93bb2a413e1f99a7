package ixvalin.co.supotcoparent.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * Base of the screen fragments. Everything is ready once super.onCreate returns; the Realm stays
 * open until onDestroy. It does not register on the bus: the fragments that listen register
 * themselves. The hosting BaseActivity passes connectivity changes on, once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected MyApplication mMyApp;
    protected AccountHandler accountHandler;
    protected IxvalinAPIClient apiClient;
    /**
     * Opened in onCreate and closed in onDestroy; getRealm is usable only between the two.
     */
    private Realm realm;

    public abstract void onNetworkAdapterStateChange(AdaptersState state);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is attached in onCreate, so getActivity is set. The cast needs
        // MyApplication as the app's Application class.
        mMyApp = (MyApplication) getActivity().getApplication();
        accountHandler = new AccountHandler(mMyApp.realmConfiguration);
        apiClient = accountHandler.getApiClient();
        realm = Realm.getInstance(mMyApp.realmConfiguration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getRealm returns a closed Realm.
        realm.close();
    }

    public EventBus getBus() {
        return BusProvider.getInstance();
    }

    public Realm getRealm() {
        return realm;
    }
}
