/*
 * Holds a message type and a group member ID, both set by the constructor. groupID is not a
 * constructor argument and has no setter, so an instance built here reports null from getGroupID.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketRequestHelp {
    private String messageType;
    private String groupMemberID;
    private String groupID;

    public SocketRequestHelp(String messageType, String groupMemberID) {
        this.messageType = messageType;
        this.groupMemberID = groupMemberID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public String getGroupID() {
        return groupID;
    }
}
