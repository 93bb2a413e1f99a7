/*
 * Has the same shape as ModifyGroupLevelResourceEvent: resource identity, type, names, member ID
 * and three String flags. Only the class type separates the two. Values are fixed at construction
 * because no setters exist.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupMemberResourceEvent {
    private String resourceID;
    private String resourceType;
    private String resourceName;
    private String resourceDisplayName;
    /**
     * Its getter is named getmGroupMemberID, keeping the m prefix.
     */
    private String mGroupMemberID;
    /**
     * The adding, enabled and timed flags are text rather than boolean. Code reading them compares
     * strings and must allow for null.
     */
    private String isAdding;
    private String isEnabled;
    private String isTimed;

    /**
     * The eight parameters match field order. Seven of them are adjacent Strings, so the compiler
     * cannot detect transposed arguments.
     */
    public ModifyGroupMemberResourceEvent(String resourceID, String resourceType, String resourceName, String resourceDisplayName, String mGroupMemberID, String isAdding, String isEnabled, String isTimed) {
        this.resourceID = resourceID;
        this.resourceType = resourceType;
        this.resourceName = resourceName;
        this.resourceDisplayName = resourceDisplayName;
        this.mGroupMemberID = mGroupMemberID;
        this.isAdding = isAdding;
        this.isEnabled = isEnabled;
        this.isTimed = isTimed;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceDisplayName() {
        return resourceDisplayName;
    }

    public String getmGroupMemberID() {
        return mGroupMemberID;
    }

    public String getIsAdding() {
        return isAdding;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public String getIsTimed() {
        return isTimed;
    }
}
