/*
 * Describes a resource change for a group member: ID, type, name, display name, member ID, and
 * three text-valued flags for adding, enabled and timed. The constructor sets every value once,
 * and with no setters they are only read afterwards.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupLevelResourceEvent {
    private String resourceID;
    private String resourceType;
    private String resourceName;
    private String resourceDisplayName;
    /**
     * The m prefix carries into the accessor name, giving getmGroupMemberID.
     */
    private String mGroupMemberID;
    /**
     * The three flags are Strings, not booleans. Any test on them is therefore a string
     * comparison, and null is a possible value.
     */
    private String isAdding;
    private String isEnabled;
    private String isTimed;

    /**
     * The arguments follow field declaration order exactly. Several adjacent String parameters
     * share a type, so swapped arguments still compile.
     */
    public ModifyGroupLevelResourceEvent(String resourceID, String resourceType, String resourceName, String resourceDisplayName, String mGroupMemberID, String isAdding, String isEnabled, String isTimed) {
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
