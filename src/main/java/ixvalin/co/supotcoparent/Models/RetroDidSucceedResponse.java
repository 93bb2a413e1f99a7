/*
 * Gson target for a success flag and an error message. Both fields are boxed and have no setters,
 * so an absent key leaves them null.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroDidSucceedResponse {

    //MARK: - Properties -
    private Integer didSucceed;
    private String error;

    public Integer getDidSucceed() {
        return didSucceed;
    }

    public String getError() {
        return error;
    }
}
