/*
 * Holds two ids set in the constructor, with no setters; the member id comes first, and neither is
 * checked for null or empty.
 */
package ixvalin.co.supotcoparent.Events;

/**
 * Asks to remove a member from a group.
 */
public class DeleteFamilyMemberEvent {
    private String groupMemberID;
    private String groupID;

    public DeleteFamilyMemberEvent(String groupMemberID, String groupID) {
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
