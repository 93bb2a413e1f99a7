// Stand-in for ConnectionBuddy's com.zplesac.connectionbuddy.ConnectionBuddyConfiguration (not served by
// any registry): the application context and its ConnectivityManager.
package com.zplesac.connectionbuddy;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionBuddyConfiguration {

    private final Context context;
    private final ConnectivityManager connectivityManager;

    private ConnectionBuddyConfiguration(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Context getContext() {
        return context;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    /**
     * Takes only the context. The library's Builder also offers further settings, and none of them
     * exist here.
     */
    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(context);
        }
    }
}
