// Stand-in for ConnectionBuddy's com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener (not
// served by any registry).
package com.zplesac.connectionbuddy.interfaces;

import com.zplesac.connectionbuddy.models.ConnectivityEvent;

public interface ConnectivityChangeListener {
    void onConnectionChange(ConnectivityEvent event);
}
