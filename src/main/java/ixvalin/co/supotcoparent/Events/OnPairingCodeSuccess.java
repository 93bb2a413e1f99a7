/*
 * Wraps the pairing code check result passed to the constructor and exposes it only through a
 * getter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroPairingCodeCheck;

public class OnPairingCodeSuccess {
    private RetroPairingCodeCheck result;

    public OnPairingCodeSuccess(RetroPairingCodeCheck result){
        this.result = result;
    }

    public RetroPairingCodeCheck getResult() {
        return result;
    }

}
