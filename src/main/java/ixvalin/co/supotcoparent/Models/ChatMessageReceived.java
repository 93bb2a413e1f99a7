/*
 * Read-only record of a received chat message: sender id and names, content, type, timestamp and
 * profile image URL, all stored as strings.
 */
package ixvalin.co.supotcoparent.Models;

public class ChatMessageReceived {

    private String groupMemberID;
    private String content;
    private String firstName;
    private String lastName;
    private String displayName;
    private String messageType;
    private String timeStamp;
    private String profileImageURL;

    /**
     * groupMemberID comes before content in the parameter list, so positional callers must keep
     * that order even though the body assigns content first.
     */
    public ChatMessageReceived(String groupMemberID, String content, String firstName, String lastName, String displayName, String messageType, String timeStamp, String profileImageURL) {
        this.content = content;
        this.groupMemberID = groupMemberID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.messageType = messageType;
        this.timeStamp = timeStamp;
        this.profileImageURL = profileImageURL;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    /**
     * The timestamp is a String here, unlike the long in ChatMessageSent, so any numeric use needs
     * parsing.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }
}
