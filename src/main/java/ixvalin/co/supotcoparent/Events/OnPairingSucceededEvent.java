/*
 * Wraps an authentication response. The package-private field and the public setter both allow the
 * response to be replaced after construction.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroAuthenticationResponse;

public class OnPairingSucceededEvent {
    RetroAuthenticationResponse response;

    public OnPairingSucceededEvent(RetroAuthenticationResponse response){
        this.response = response;
    }

    public RetroAuthenticationResponse getResponse() {
        return response;
    }

    public void setResponse(RetroAuthenticationResponse response) {
        this.response = response;
    }
}
