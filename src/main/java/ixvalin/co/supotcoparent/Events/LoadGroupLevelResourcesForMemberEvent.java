/*
 * Pairs a group ID with a group member ID. Both fields are private and have no setters, so neither
 * can change after construction.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadGroupLevelResourcesForMemberEvent {
    private String groupID;
    private String groupMemberID;

    /**
     * Both arguments are stored as given, with no null or format check.
     */
    public LoadGroupLevelResourcesForMemberEvent(String groupID, String groupMemberID){
        this.groupID = groupID;
        this.groupMemberID = groupMemberID;
    }


    public String getGroupID() {
        return groupID;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
