/*
 * Carries one resource change for a group member as a mutable bean: the member, the resource ID,
 * type and names, and three flags. Every value, flags included, is a String, set through an
 * eight-argument constructor and changeable later through setters.
 */
package ixvalin.co.supotcoparent.Events;

public class AddNewResourceEvent {

    private String resourceType;
    private String resourceDisplayName;
    private String resourceName;
    /**
     * The adding, enabled and timed flags are kept as text, so readers compare strings rather than
     * test booleans; the class neither checks nor converts them.
     */
    private String isAdding;
    private String isEnabled;
    private String resourceID;
    private String groupMemberID;
    private String isTimed;



    /**
     * Arguments start with the member and resource IDs, an order that differs from the field
     * declarations; two Strings passed in swapped places still compile, so match callers by
     * position.
     */
    public AddNewResourceEvent(String groupMemberID,String resourceID,String resourceType,String resourceDisplayName,String resourceName,String isAdding,String isEnabled,String isTimed){
        this.groupMemberID = groupMemberID;
        this.resourceID = resourceID;
        this.resourceType = resourceType;
        this.resourceDisplayName = resourceDisplayName;
        this.resourceName = resourceName;
        this.isAdding = isAdding;
        this.isEnabled= isEnabled;
        this.isTimed = isTimed;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceDisplayName() {
        return resourceDisplayName;
    }

    public void setResourceDisplayName(String resourceDisplayName) {
        this.resourceDisplayName = resourceDisplayName;
    }

    public String getIsAdding() {
        return isAdding;
    }

    public void setIsAdding(String isAdding) {
        this.isAdding = isAdding;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getIsTimed() {
        return isTimed;
    }

    public void setIsTimed(String isTimed) {
        this.isTimed = isTimed;
    }
}
