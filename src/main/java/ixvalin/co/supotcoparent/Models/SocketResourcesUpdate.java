/*
 * Mutable record of a change to one named resource for a group member. It holds the resource's
 * enabled state, when the change happened as a long, and a string for who modified it. No
 * constructor fills these fields, so a new instance starts with null strings, a null Boolean and a
 * zero time until setters or a mapper set them.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketResourcesUpdate {
    private String groupMemberID;
    private Boolean isEnabled;
    private long timeStamp;
    private String resource;
    private String whoModified;

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Returns the Boolean object itself. Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWhoModified() {
        return whoModified;
    }

    public void setWhoModified(String whoModified) {
        this.whoModified = whoModified;
    }
}
