/*
 * Carries one RetroGetGroupResourcesForMemberResponse, fixed at construction and handed unchanged
 * to every receiver through the getter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;

public class GroupLevelResourcesForMemberLoadedEvent {
    private RetroGetGroupResourcesForMemberResponse resources;

    public GroupLevelResourcesForMemberLoadedEvent(RetroGetGroupResourcesForMemberResponse resources) {
        this.resources = resources;
    }

    public RetroGetGroupResourcesForMemberResponse getResources() {
        return resources;
    }
}
