/*
 * Holds the id of a contact and whether it was enabled. didEnable is a boxed Boolean, so it can
 * also be null. There are no Gson annotations, so JSON keys must match the field names exactly.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroModifyMemberContactResponse {

    private Boolean didEnable;
    private String id;

    public RetroModifyMemberContactResponse(Boolean didEnable, String id) {
        this.didEnable = didEnable;
        this.id = id;
    }

    public Boolean getDidEnable() {
        return didEnable;
    }

    public void setDidEnable(Boolean didEnable) {
        this.didEnable = didEnable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
