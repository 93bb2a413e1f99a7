/*
 * Carries only a group member ID, fixed at construction; anything else a receiver needs comes from
 * the event's type.
 */
package ixvalin.co.supotcoparent.Events;

public class GetLogsForGroupMemberEvent {
    private String groupMemberID;

    public GetLogsForGroupMemberEvent(String groupMemberID){
        this.groupMemberID = groupMemberID;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
