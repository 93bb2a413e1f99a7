/*
 * Immutable-by-API result holding one connectivity flag, set in the constructor with no setter.
 */
package ixvalin.co.supotcoparent.Events;

public class CheckInternetTrulyAvailableResponse {

    boolean internetAvailable;

    public CheckInternetTrulyAvailableResponse(boolean internetAvailable){
        this.internetAvailable = internetAvailable;
    }

    public boolean isInternetAvailable() {
        return internetAvailable;
    }
}
