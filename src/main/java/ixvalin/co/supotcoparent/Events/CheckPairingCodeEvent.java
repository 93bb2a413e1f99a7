/*
 * Mutable holder for one pairing code string, set at construction and replaceable by its setter,
 * with no validation.
 */
package ixvalin.co.supotcoparent.Events;

public class CheckPairingCodeEvent {
    private String pairingCode;

    public CheckPairingCodeEvent(String pairingCode){
        this.pairingCode = pairingCode;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }
}
