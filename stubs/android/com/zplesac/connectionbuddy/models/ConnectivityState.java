// Stand-in for ConnectionBuddy's com.zplesac.connectionbuddy.models.ConnectivityState (not served by any
// registry): whether the device has an active network connection.
package com.zplesac.connectionbuddy.models;

public enum ConnectivityState {
    CONNECTED,
    DISCONNECTED
}
