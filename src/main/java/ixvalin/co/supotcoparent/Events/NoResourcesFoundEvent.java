/*
 * A field-less marker whose class alone conveys its meaning.
 */
package ixvalin.co.supotcoparent.Events;

public class NoResourcesFoundEvent {

    public NoResourcesFoundEvent(){

    }
}
