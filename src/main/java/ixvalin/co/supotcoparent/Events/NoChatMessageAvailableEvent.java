/*
 * Carries no fields, so only its type distinguishes instances.
 */
package ixvalin.co.supotcoparent.Events;

public class NoChatMessageAvailableEvent {
    public  NoChatMessageAvailableEvent(){}
}
