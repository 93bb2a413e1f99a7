// Stand-in for ConnectionBuddy's com.zplesac.connectionbuddy.models.ConnectivityEvent (not served by any
// registry): a connectivity change, carrying the new state.
package com.zplesac.connectionbuddy.models;

public class ConnectivityEvent {

    private final ConnectivityState state;

    public ConnectivityEvent(ConnectivityState state) {
        this.state = state;
    }

    public ConnectivityState getState() {
        return state;
    }
}
