/*
 * Carries a single page number as an int, with no range check.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadChatHistoryEvent {

    private int page;

    public LoadChatHistoryEvent(int page){
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
