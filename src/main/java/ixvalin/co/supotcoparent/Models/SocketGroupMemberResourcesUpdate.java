/*
 * Read-only pairing of a group member ID with a member resources response. It has no constructor
 * or setters to fill it.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketGroupMemberResourcesUpdate {

    private String groupMemberID;
    private RetroGetGroupMemberResourcesResponse resources;

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public RetroGetGroupMemberResourcesResponse getResources() {
        return resources;
    }
}
