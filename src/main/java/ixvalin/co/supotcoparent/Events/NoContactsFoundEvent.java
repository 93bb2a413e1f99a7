/*
 * Holds no data; the class itself is the entire message.
 */
package ixvalin.co.supotcoparent.Events;

public class NoContactsFoundEvent {
    public NoContactsFoundEvent(){

    }
}
