/*
 * Holds no data; only its class identifies the signal.
 */
package ixvalin.co.supotcoparent.Events;

public class OnPairingFailedEvent {
    public OnPairingFailedEvent(){
    }
}
