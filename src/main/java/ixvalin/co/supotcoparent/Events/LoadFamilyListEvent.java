/*
 * Carries no data, so only its class tells it apart from other objects.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadFamilyListEvent {
    public LoadFamilyListEvent(){
    }
}
