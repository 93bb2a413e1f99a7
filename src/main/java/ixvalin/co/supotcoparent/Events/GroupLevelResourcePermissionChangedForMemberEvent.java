package ixvalin.co.supotcoparent.Events;

/**
 * Result of changing a member's permission for a group-level resource: whether it is now enabled.
 */
public class GroupLevelResourcePermissionChangedForMemberEvent {
    private boolean didEnable;

    public GroupLevelResourcePermissionChangedForMemberEvent(boolean didEnable) {
        this.didEnable = didEnable;
    }

    /**
     * True when the permission is now enabled, false when it is now disabled.
     */
    public boolean isDidEnable() {
        return didEnable;
    }
}
