/*
 * Wraps a single SocketLocationUpdate in a mutable holder whose getter and setter work on the same
 * reference.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;

public class GroupGPSEvent {
    private SocketLocationUpdate object;

    public GroupGPSEvent(SocketLocationUpdate object) {
        this.object = object;
    }

    public SocketLocationUpdate getObject() {
        return object;
    }

    public void setObject(SocketLocationUpdate object) {
        this.object = object;
    }
}
