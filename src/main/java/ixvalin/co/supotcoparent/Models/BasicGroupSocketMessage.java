/*
 * Content and message type of a group socket message; there are no getters, so the fields can only
 * be read reflectively.
 */
package ixvalin.co.supotcoparent.Models;

public class BasicGroupSocketMessage {

    private String content;
    private String messageType;

    public BasicGroupSocketMessage(String content, String messageType) {
        this.content = content;
        this.messageType = messageType;
    }
}
