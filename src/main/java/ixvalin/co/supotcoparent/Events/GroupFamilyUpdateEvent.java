/*
 * Mutable wrapper for one PrimaryGroup; unlike the family-list loaded event it has a setter, so
 * the group can be swapped.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.PrimaryGroup;

public class GroupFamilyUpdateEvent {

    private PrimaryGroup object;

    public GroupFamilyUpdateEvent(PrimaryGroup object){
        this.object = object;
    }

    public PrimaryGroup getObject() {
        return object;
    }

    public void setObject(PrimaryGroup object) {
        this.object = object;
    }
}
