/*
 * Reports a removal result as a primitive flag plus the affected group member ID, both fixed after
 * construction.
 */
package ixvalin.co.supotcoparent.Events;

public class OnFamilyMemberRemovedEvent {
    private boolean didRemove;
    private String groupMemberID;

    public OnFamilyMemberRemovedEvent(boolean didRemove, String groupMemberID){
        this.didRemove = didRemove;
        this.groupMemberID = groupMemberID;
    }

    public boolean isDidRemove() {
        return didRemove;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
