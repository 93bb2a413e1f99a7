/*
 * Mutable wrapper around one received chat message; its setter lets a receiver replace the message
 * the event carries.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.ChatMessageReceived;

public class GroupChatMessageEvent {
    private ChatMessageReceived object;

    public GroupChatMessageEvent(ChatMessageReceived object) {
        this.object = object;
    }

    public ChatMessageReceived getObject() {
        return object;
    }

    public void setObject(ChatMessageReceived object) {
        this.object = object;
    }
}
