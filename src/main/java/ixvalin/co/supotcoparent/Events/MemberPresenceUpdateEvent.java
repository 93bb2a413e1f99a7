package ixvalin.co.supotcoparent.Events;

/**
 * A presence change of one member: the action ("join", "leave", "timeout", "state-change") and the
 * member's uuid.
 */
public class MemberPresenceUpdateEvent {
    private String action;
    private String uuid;

    /**
     * The action is stored as given; nothing limits it to the four values above.
     */
    public MemberPresenceUpdateEvent(String action, String uuid) {
        this.action = action;
        this.uuid = uuid;
    }

    public String getAction() {
        return action;
    }

    public String getUuid() {
        return uuid;
    }
}
