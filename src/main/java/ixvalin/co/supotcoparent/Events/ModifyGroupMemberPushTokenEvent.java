/*
 * Pairs a group member ID with a push token. Both can be replaced after construction through their
 * setters.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupMemberPushTokenEvent {
    private String groupMemberID;
    private String pushToken;

    /**
     * Values are stored as passed, with no check for null or empty strings.
     */
    public ModifyGroupMemberPushTokenEvent(String groupMemberID, String pushToken){
        this.groupMemberID = groupMemberID;
        this.pushToken = pushToken;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
