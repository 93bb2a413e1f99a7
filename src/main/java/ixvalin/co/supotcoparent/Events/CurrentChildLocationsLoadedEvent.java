/*
 * Wraps a list of SocketLocationUpdate items by reference, without copying; the field is
 * package-private and not final, and only a getter is public.
 */
package ixvalin.co.supotcoparent.Events;

import java.util.List;

import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;

public class CurrentChildLocationsLoadedEvent {

    List<SocketLocationUpdate> childLocations;

    public CurrentChildLocationsLoadedEvent(List<SocketLocationUpdate> childLocations) {
        this.childLocations = childLocations;
    }

    public List<SocketLocationUpdate> getChildLocations() {
        return childLocations;
    }
}
