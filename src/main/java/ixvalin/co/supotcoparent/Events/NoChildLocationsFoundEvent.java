/*
 * A marker class with no state; only the type carries meaning.
 */
package ixvalin.co.supotcoparent.Events;

public class NoChildLocationsFoundEvent {
    public NoChildLocationsFoundEvent(){

    }
}
