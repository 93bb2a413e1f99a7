/*
 * Outgoing chat message: the channel to reply on, the message type, the content, the sender's
 * member id and a long timestamp.
 */
package ixvalin.co.supotcoparent.Models;

public class ChatMessageSent {

    private String replyToChannel;
    private String messageType;
    private String content;
    private String groupMemberID;
    /**
     * There is no getter for the timestamp; it is set only through the constructor.
     */
    private long timeStamp;


    public ChatMessageSent(String replyToChannel, String messageType, String content, String groupMemberID, long timeStamp) {
        this.replyToChannel = replyToChannel;
        this.messageType = messageType;
        this.content = content;
        this.groupMemberID = groupMemberID;
        this.timeStamp = timeStamp;
    }

    public String getReplyToChannel() {
        return replyToChannel;
    }

    /**
     * The reply channel is the only field that can change after construction.
     */
    public void setReplyToChannel(String replyToChannel) {
        this.replyToChannel = replyToChannel;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
