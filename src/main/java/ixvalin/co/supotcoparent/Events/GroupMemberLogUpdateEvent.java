/*
 * Pairs a single log item with a group member ID, both set at construction and read-only
 * afterwards through their getters.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.SupotcoLogItem;

public class GroupMemberLogUpdateEvent {
    private String groupMemberID;
    private SupotcoLogItem log;

    public GroupMemberLogUpdateEvent(String groupMemberID, SupotcoLogItem log) {
        this.groupMemberID = groupMemberID;
        this.log = log;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public SupotcoLogItem getLog() {
        return log;
    }
}
