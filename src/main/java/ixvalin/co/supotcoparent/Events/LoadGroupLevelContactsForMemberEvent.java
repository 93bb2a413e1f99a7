package ixvalin.co.supotcoparent.Events;

/**
 * Names the member and group whose group-level contacts are wanted. The member id comes first,
 * unlike LoadGroupLevelResourcesForMemberEvent.
 */
public class LoadGroupLevelContactsForMemberEvent {
    private String groupMemberID;
    private String groupID;

    /**
     * Both ids are strings, so passing them in the other order compiles but names the wrong member
     * and group.
     */
    public LoadGroupLevelContactsForMemberEvent(String groupMemberID, String groupID) {
        this.groupMemberID = groupMemberID;
        this.groupID = groupID;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public String getGroupID() {
        return groupID;
    }
}
