/*
 * Read-only pairing of a group member ID with a group resources response. It has no constructor or
 * setters, so only reflection fills it.
 */
package ixvalin.co.supotcoparent.Models;

public class SocketGroupLevelResourcesUpdate {

    private String groupMemberID;
    private RetroGetGroupResourcesResponse resources;

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public RetroGetGroupResourcesResponse getResources() {
        return resources;
    }
}
