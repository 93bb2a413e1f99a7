/*
 * Immutable wrapper that hands one loaded RetroGetGroupMemberResourcesResponse to receivers; it
 * keeps only the reference given at construction.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;

public class AppResourcesLoadedEvent {

    private RetroGetGroupMemberResourcesResponse resources;

    public AppResourcesLoadedEvent(RetroGetGroupMemberResourcesResponse resources){
        this.resources = resources;
    }

    public RetroGetGroupMemberResourcesResponse getResources() {
        return resources;
    }
}
