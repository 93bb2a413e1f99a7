/*
 * Read-only result of a resource change: an id, two flags for whether it was added and enabled,
 * and a string timestamp. It has no constructor arguments or setters, so its fields can only be
 * filled by reflection, such as a JSON mapper. Until then they stay null and false.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroModifyResourceResponse {
    private String id;
    private boolean didAdd;
    private boolean didEnable;
    private String timeStamp;

    public boolean isDidAdd() {
        return didAdd;
    }

    public String getTimestamp() {
        return timeStamp;
    }

    public boolean isDidEnable() {
        return didEnable;
    }

    public String getId() {
        return id;
    }
}
