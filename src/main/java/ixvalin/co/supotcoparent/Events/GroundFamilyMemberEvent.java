/*
 * Immutable bundle of a member ID, group ID, token and grounding flag, all set by the constructor
 * and exposed only through getters.
 */
package ixvalin.co.supotcoparent.Events;

public class GroundFamilyMemberEvent {
    private String groupMemberID;
    private String groupID;
    private String token;
    /**
     * One event type covers both values of this flag, so handlers must branch on it rather than on
     * the class.
     */
    private boolean isGrounding;

    public GroundFamilyMemberEvent(String groupMemberID, String groupID, String token, boolean isGrounding) {
        this.groupMemberID = groupMemberID;
        this.groupID = groupID;
        this.token = token;
        this.isGrounding = isGrounding;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getToken() {
        return token;
    }

    public boolean isGrounding() {
        return isGrounding;
    }
}
