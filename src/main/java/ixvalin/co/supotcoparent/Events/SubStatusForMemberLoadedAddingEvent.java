/*
 * Wraps a member subscription status object. It is structurally identical to
 * SubStatusForMemberLoadedEvent, so only the class type tells the two apart.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;

public class SubStatusForMemberLoadedAddingEvent {
    private RetroGetMemberSubscriptionStatus subscriptionStatus;

    public SubStatusForMemberLoadedAddingEvent(RetroGetMemberSubscriptionStatus subscriptionStatus){
        this.subscriptionStatus = subscriptionStatus;
    }

    public RetroGetMemberSubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
