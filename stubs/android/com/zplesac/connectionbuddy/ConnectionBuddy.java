// Stand-in for ConnectionBuddy's com.zplesac.connectionbuddy.ConnectionBuddy (not served by any
// registry): tells registered listeners the device's connectivity, read from ConnectivityManager, and
// each change of it, seen through the platform's CONNECTIVITY_ACTION broadcast.
package com.zplesac.connectionbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;
import com.zplesac.connectionbuddy.models.ConnectivityState;

import java.util.HashMap;
import java.util.Map;

public class ConnectionBuddy {

    private static ConnectionBuddy instance;

    private ConnectionBuddyConfiguration configuration;
    private final Map<Object, NetworkChangeReceiver> receivers = new HashMap<>();

    protected ConnectionBuddy() {
    }

    public static synchronized ConnectionBuddy getInstance() {
        if (instance == null) {
            instance = new ConnectionBuddy();
        }
        return instance;
    }

    /**
     * The application calls this once at start. A later call (a new Application, as each Robolectric
     * test makes) replaces the configuration and forgets receivers registered on the old context.
     */
    public synchronized void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
        receivers.clear();
    }

    /**
     * Tells the listener the current state at once, then every change until
     * unregisterFromConnectivityEvents(object). A second registration of the same object is ignored.
     */
    public void registerForConnectivityEvents(Object object, ConnectivityChangeListener listener) {
        if (configuration == null) {
            throw new IllegalStateException("ConnectionBuddy not initialized.");
        }
        if (receivers.containsKey(object)) {
            return;
        }
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(listener, hasNetworkConnection());
        receivers.put(object, receiver);
        configuration.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.notifyListener();
    }

    public void unregisterFromConnectivityEvents(Object object) {
        NetworkChangeReceiver receiver = receivers.remove(object);
        if (receiver != null) {
            configuration.getContext().unregisterReceiver(receiver);
        }
    }

    /** Whether the device has an active, connected network now. */
    public boolean hasNetworkConnection() {
        NetworkInfo networkInfo = configuration.getConnectivityManager().getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        private final ConnectivityChangeListener listener;
        private boolean connected;

        NetworkChangeReceiver(ConnectivityChangeListener listener, boolean connected) {
            this.listener = listener;
            this.connected = connected;
        }

        /** Only a change of state is reported; the same state broadcast again is not. */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean nowConnected = hasNetworkConnection();
            if (nowConnected != connected) {
                connected = nowConnected;
                notifyListener();
            }
        }

        void notifyListener() {
            listener.onConnectionChange(new ConnectivityEvent(connected ? ConnectivityState.CONNECTED : ConnectivityState.DISCONNECTED));
        }
    }
}
