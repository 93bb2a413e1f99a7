/*
 * Mutable holder tying one log item to a group member ID and a long timestamp. The constructor
 * fills all three, and each has a setter to replace it. This timestamp is separate from the log
 * item's own timestamp, and nothing here keeps the two equal.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketGroupMemberLogUpdate {

    private String groupMemberID;
    private SupotcoLogItem log;
    private long timestamp;

    public SocketGroupMemberLogUpdate(String groupMemberID, SupotcoLogItem log, long timestamp) {
        this.groupMemberID = groupMemberID;
        this.log = log;
        this.timestamp = timestamp;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public SupotcoLogItem getLog() {
        return log;
    }

    public void setLog(SupotcoLogItem log) {
        this.log = log;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
