package ixvalin.co.supotcoparent.Events;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ChatMessageReceived;

/**
 * One page of the group's chat history, with the page it is and the number of pages there are.
 */
public class GroupChatHistoryLoadedEvent {
    private List<ChatMessageReceived> messages;
    private int currPage;
    private int totalPages;

    /**
     * Stored as given. Nothing checks that currPage is within totalPages. The fields match
     * RetroGetChatResponse.
     */
    public GroupChatHistoryLoadedEvent(List<ChatMessageReceived> messages, int currPage, int totalPages) {
        this.messages = messages;
        this.currPage = currPage;
        this.totalPages = totalPages;
    }

    public List<ChatMessageReceived> getMessages() {
        return messages;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
