/*
 * Passes one PrimaryGroup object to receivers, fixed at construction since the class offers no
 * setter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.PrimaryGroup;

public class FamilyListLoadedEvent {
    private PrimaryGroup primaryGroup;

    public FamilyListLoadedEvent (PrimaryGroup primaryGroup){
        this.primaryGroup = primaryGroup;
    }

    public PrimaryGroup getPrimaryGroup() {
        return primaryGroup;
    }
}
