/*
 * A marker object with no fields; only its type distinguishes it from others.
 */
package ixvalin.co.supotcoparent.Events;

public class LoadGroupLevelResourcesEvent {
    public LoadGroupLevelResourcesEvent(){

    }
}
