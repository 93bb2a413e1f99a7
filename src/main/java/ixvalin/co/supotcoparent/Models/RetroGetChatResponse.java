package ixvalin.co.supotcoparent.Models;

import java.util.List;

/**
 * One page of the group's chat history: its messages, the page number and the number of pages.
 */
public class RetroGetChatResponse {

    /**
     * With no constructor or setters, these fields are filled only by name from the response.
     * Missing numbers stay 0.
     */
    private List<ChatMessageReceived> messages;
    private int currPage;
    private int totalPages;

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
