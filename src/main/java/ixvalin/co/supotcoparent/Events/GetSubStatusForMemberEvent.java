/*
 * Pairs a group ID with an adding-member flag, both set at construction.
 */
package ixvalin.co.supotcoparent.Events;

public class GetSubStatusForMemberEvent {

    private String groupID;
    /**
     * The flag arrives as a primitive boolean and is boxed into a Boolean, so the getter never
     * returns null for objects built here.
     */
    private Boolean isAddingMember;

    public GetSubStatusForMemberEvent(boolean isAddingMember, String groupID){
        this.groupID = groupID;
        this.isAddingMember = isAddingMember;
    }

    public String getGroupID() {
        return groupID;
    }

    public Boolean getAddingMember() {
        return isAddingMember;
    }


}
