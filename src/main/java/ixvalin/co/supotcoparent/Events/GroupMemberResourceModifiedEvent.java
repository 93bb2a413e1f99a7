/*
 * Same shape as the group-level resource event but for a member: a resource plus a didAdd flag,
 * given flag first in the constructor.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.SupotcoResource;

public class GroupMemberResourceModifiedEvent {


    SupotcoResource resource;
    boolean didAdd;

    public GroupMemberResourceModifiedEvent(boolean didAdd,SupotcoResource resource){
        this.resource = resource;
        this.didAdd = didAdd;
    }

    public SupotcoResource getResource() {
        return resource;
    }

    public boolean isDidAdd() {
        return didAdd;
    }

}
