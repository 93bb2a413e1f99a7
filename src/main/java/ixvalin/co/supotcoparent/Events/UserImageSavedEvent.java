/*
 * Describes a saved image. The member ID is final, and the URL has no setter, so neither changes
 * after construction.
 */
package ixvalin.co.supotcoparent.Events;

public class UserImageSavedEvent {
    private final String groupMemberID;
    private String imageURL;

    public UserImageSavedEvent(String groupMemberID, String imageURL){
        this.groupMemberID = groupMemberID;
        this.imageURL = imageURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
