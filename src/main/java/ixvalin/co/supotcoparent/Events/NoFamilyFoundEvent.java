/*
 * An empty marker object, distinguishable from others only by type.
 */
package ixvalin.co.supotcoparent.Events;

public class NoFamilyFoundEvent {
    public NoFamilyFoundEvent(){

    }
}
