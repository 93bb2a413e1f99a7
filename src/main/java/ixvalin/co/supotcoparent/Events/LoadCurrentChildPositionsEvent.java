/*
 * Holds a single group ID string, fixed at construction and exposed only through its getter.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadCurrentChildPositionsEvent {

    private String groupID;

    public LoadCurrentChildPositionsEvent(String groupID){
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }
}
