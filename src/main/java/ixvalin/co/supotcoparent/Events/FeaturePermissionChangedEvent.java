/*
 * Names the changed permission by a single string, set once at construction and read through the
 * getter.
 */
package ixvalin.co.supotcoparent.Events;

public class FeaturePermissionChangedEvent {
    private String permName;

    public FeaturePermissionChangedEvent(String permName){
        this.permName = permName;
    }

    public String getPermName() {
        return permName;
    }
}
