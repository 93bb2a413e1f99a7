/*
 * Bundles a permission name, a group member ID and an enabled flag, each readable and replaceable
 * through its getter and setter.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyFeaturePermissionForMemberEvent {
    private String groupMemberID;
    private Boolean isEnabled;
    private String permName;

    /**
     * The parameter order (name, member, flag) differs from the field order. isEnabled is a boxed
     * Boolean, so null is accepted and stored.
     */
    public ModifyFeaturePermissionForMemberEvent(String permName, String groupMemberID, Boolean isEnabled){
        this.groupMemberID = groupMemberID;
        this.isEnabled = isEnabled;
        this.permName = permName;
    }


    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    /**
     * Returns the boxed value as stored. Unboxing it into a primitive boolean throws
     * NullPointerException when null was supplied to the constructor or the setter.
     */
    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public String getPermName() {
        return permName;
    }

    public void setPermName(String permName) {
        this.permName = permName;
    }
}
