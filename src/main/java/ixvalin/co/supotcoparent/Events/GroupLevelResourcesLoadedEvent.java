/*
 * Holds one RetroGetGroupResourcesResponse, set once in the constructor and read through the only
 * getter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;

public class GroupLevelResourcesLoadedEvent {
    private RetroGetGroupResourcesResponse resources;

    public GroupLevelResourcesLoadedEvent(RetroGetGroupResourcesResponse resources) {
        this.resources = resources;
    }

    public RetroGetGroupResourcesResponse getResources() {
        return resources;
    }
}
