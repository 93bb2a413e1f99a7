/*
 * Holds a socket resources update object. With only the default constructor, the field stays null
 * until setObject is called.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.SocketResourcesUpdate;

public class UserResourceUpdateEvent {
    private SocketResourcesUpdate object;


    public SocketResourcesUpdate getObject() {
        return object;
    }

    public void setObject(SocketResourcesUpdate object) {
        this.object = object;
    }
}
