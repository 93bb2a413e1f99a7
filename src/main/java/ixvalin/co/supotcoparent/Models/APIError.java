/*
 * Holds one error string from the API, which getErrorMessage returns unchanged.
 */
package ixvalin.co.supotcoparent.Models;

public class APIError {

    private String error;

    public APIError(String error) {
        super();
        this.error = error;
    }

    public String getErrorMessage() {
        return error;
    }

}
