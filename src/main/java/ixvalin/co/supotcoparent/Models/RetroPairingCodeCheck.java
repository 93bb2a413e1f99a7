package ixvalin.co.supotcoparent.Models;

/**
 * Answer to a valid pairing code: the member the code was made for and the group it joins. An
 * unknown code comes back as an error instead.
 */
public class RetroPairingCodeCheck {

    /**
     * With no setters, these are filled only from the response by field name. Missing keys stay
     * null.
     */
    private String groupMemberID;
    private String displayName;
    private String groupName;

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupName() {
        return groupName;
    }
}
