/*
 * Carries a group ID, a group member ID and an image URL, each replaceable through its setter.
 */
package ixvalin.co.supotcoparent.Events;

public class SaveUploadedImageToUserEvent {

    private String groupID;
    private String groupMemberID;
    private String imageURL;


    /**
     * The parameter order is group, member, URL, matching field order. No value is validated, so
     * an empty or null URL passes through unchanged.
     */
    public SaveUploadedImageToUserEvent(String groupID, String groupMemberID, String imageURL){
        this.groupID = groupID;
        this.groupMemberID = groupMemberID;
        this.imageURL = imageURL;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
