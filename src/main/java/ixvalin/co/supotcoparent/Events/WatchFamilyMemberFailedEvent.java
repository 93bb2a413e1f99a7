/*
 * Carries a single error message string, supplied at construction and exposed through a getter
 * only.
 */
package ixvalin.co.supotcoparent.Events;

public class WatchFamilyMemberFailedEvent {

    private String errorMessage;

    public WatchFamilyMemberFailedEvent(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
