package ixvalin.co.supotcoparent.Models;

/**
 * One row of a plain list: the text it shows.
 */
public class ListItem {

    private String title;

    /**
     * The title is stored as given; null is not checked.
     */
    public ListItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
