/*
 * Immutable message of a type string and a group member ID, both fixed in the constructor. It has
 * getters only and no other state.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketGenericEmit {
    private String messageType;
    private String groupMemberID;

    public SocketGenericEmit(String messageType, String groupMemberID) {
        this.messageType = messageType;
        this.groupMemberID = groupMemberID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
