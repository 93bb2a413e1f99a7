package ixvalin.co.supotcoparent.Events;

/**
 * Carries the id of a contact the server has removed.
 */
public class OnContactDeletedEvent {
    private String id;

    /**
     * The id is kept as given; nothing checks it.
     */
    public OnContactDeletedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
