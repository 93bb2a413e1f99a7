/*
 * Carries the inputs for changing one resource's permission for a group member: resource ID,
 * enabled flag, member ID, group ID and a token. Every field is private, with a matching getter
 * and setter.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupLevelResourcePermissionForMemberEvent {

    private String resourceID;
    private Boolean isEnabled;
    private String groupMemberID;
    private String groupID;
    private String token;

    /**
     * Arguments are assigned one-to-one in declaration order with no checks. Three String
     * parameters sit after the flag, so misordering them would not be caught at compile time.
     */
    public ModifyGroupLevelResourcePermissionForMemberEvent(String resourceID, Boolean isEnabled, String groupMemberID, String groupID, String token){
        this.resourceID = resourceID;
        this.isEnabled = isEnabled;
        this.groupMemberID = groupMemberID;
        this.groupID = groupID;
        this.token = token;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * Returns a boxed Boolean that may be null. Unboxing a null value into boolean throws
     * NullPointerException.
     */
    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
