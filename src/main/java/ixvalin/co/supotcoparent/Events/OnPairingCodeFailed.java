/*
 * Optionally carries a message. The no-argument constructor leaves it null, so getMessage then
 * returns null.
 */
package ixvalin.co.supotcoparent.Events;

public class OnPairingCodeFailed {
    private String message;

    public OnPairingCodeFailed(){

    }

    public OnPairingCodeFailed(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
