/*
 * Carries a single error message string, set only by the constructor.
 */
package ixvalin.co.supotcoparent.Events;

public class OnFamilyMemberGroundFailedEvent {
    private String errorMessage;

    public OnFamilyMemberGroundFailedEvent(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
