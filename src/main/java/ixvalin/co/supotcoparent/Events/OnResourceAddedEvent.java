/*
 * Pairs an AddNewResourceEvent with a RetroModifyResourceResponse. Both references can be swapped
 * later through setters.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroModifyResourceResponse;

public class OnResourceAddedEvent {
    private RetroModifyResourceResponse responseDetails;
    private AddNewResourceEvent resourceDetails;

    /**
     * The event comes first and the response second, the reverse of field declaration order. Both
     * objects are held by reference, so later changes to them show through these getters.
     */
    public OnResourceAddedEvent(AddNewResourceEvent event, RetroModifyResourceResponse details){
        this.responseDetails = details;
        this.resourceDetails = event;
    }

    public RetroModifyResourceResponse getResponseDetails() {
        return responseDetails;
    }

    public void setResponseDetails(RetroModifyResourceResponse responseDetails) {
        this.responseDetails = responseDetails;
    }

    public AddNewResourceEvent getResourceDetails() {
        return resourceDetails;
    }

    public void setResourceDetails(AddNewResourceEvent resourceDetails) {
        this.resourceDetails = resourceDetails;
    }
}
