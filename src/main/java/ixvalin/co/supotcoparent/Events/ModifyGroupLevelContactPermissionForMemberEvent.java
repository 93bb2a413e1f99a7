/*
 * Carries five values: contact ID, enabled flag, group member ID, group ID and a token. Each can
 * be replaced after construction through its setter, and every value is stored exactly as given.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupLevelContactPermissionForMemberEvent {
    private String contactID;
    private Boolean isEnabled;
    private String groupMemberID;
    private String groupID;
    private String token;

    /**
     * Each argument maps onto the field of the same name, in declaration order. The constructor
     * performs no validation, so null or empty strings pass through unchanged.
     */
    public ModifyGroupLevelContactPermissionForMemberEvent(String contactID, Boolean isEnabled, String groupMemberID, String groupID, String token){
        this.contactID = contactID;
        this.isEnabled = isEnabled;
        this.groupMemberID = groupMemberID;
        this.groupID = groupID;
        this.token = token;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    /**
     * Returns the boxed flag, which is null if null was supplied. Auto-unboxing that null into a
     * primitive boolean throws NullPointerException.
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
