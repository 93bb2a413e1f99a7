/*
 * Wraps a loaded group member resources response, held by reference and exposed through a single
 * getter with no setter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;

public class ResourcesLoadedEvent {

    private RetroGetGroupMemberResourcesResponse resources;

    public ResourcesLoadedEvent(RetroGetGroupMemberResourcesResponse resources){
        this.resources = resources;
    }

    public RetroGetGroupMemberResourcesResponse getResources() {
        return resources;
    }
}
