/*
 * Wraps one group member ID, set once in the constructor and read through its getter.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadResourcesEvent {
    private String groupMemberID;
    public LoadResourcesEvent(String groupMemberID){
        this.groupMemberID = groupMemberID;
    }


    public String getGroupMemberID() {
        return groupMemberID;
    }
}
