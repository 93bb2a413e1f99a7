package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.APIError;

/**
 * Carries an error from an API call, as the server sent it or as built by the caller.
 */
public class ApiErrorEvent {
    private APIError error;

    /**
     * The error is kept as given; nothing checks it.
     */
    public ApiErrorEvent(APIError error) {
        this.error = error;
    }

    public APIError getError() {
        return error;
    }
}
