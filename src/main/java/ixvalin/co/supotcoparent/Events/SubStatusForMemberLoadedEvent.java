/*
 * Wraps a member subscription status set in the constructor and read back through the getter. Its
 * twin class differs only by name.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;

public class SubStatusForMemberLoadedEvent {
    private RetroGetMemberSubscriptionStatus subscriptionStatus;

    public SubStatusForMemberLoadedEvent(RetroGetMemberSubscriptionStatus subscriptionStatus){
        this.subscriptionStatus = subscriptionStatus;
    }

    public RetroGetMemberSubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
