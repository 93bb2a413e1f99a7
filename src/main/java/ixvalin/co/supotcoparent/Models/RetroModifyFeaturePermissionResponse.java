/*
 * Gson target that keeps the success flag as a raw String, with no conversion to a number or
 * Boolean.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroModifyFeaturePermissionResponse {
    private String didSucceed;

    public String getDidSucceed() {
        return didSucceed;
    }
}
