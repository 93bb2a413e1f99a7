/*
 * Bundles a group ID, a watcher member ID, a watching flag and a token. All four are set once at
 * construction and exposed only through getters.
 */
package ixvalin.co.supotcoparent.Events;

public class WatchFamilyMemberEvent {

    private String groupID;
    private String watcherGroupMemberID;
    /**
     * A boxed Boolean, so getIsWatching returns null if null was passed in, and unboxing that null
     * throws.
     */
    private Boolean isWatching;
    private String token;

    public WatchFamilyMemberEvent(String groupID, String watcherGroupMemberID, Boolean isWatching, String token){
        this.groupID = groupID;
        this.watcherGroupMemberID = watcherGroupMemberID;
        this.isWatching = isWatching;
        this.token = token;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getWatcherGroupMemberID() {
        return watcherGroupMemberID;
    }

    public Boolean getIsWatching() {
        return isWatching;
    }

    public String getToken() {
        return token;
    }
}
