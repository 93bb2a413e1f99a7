/*
 * Immutable pair set once in the constructor: a Boolean didWatch that may be null, and an int
 * didSucceed. Unboxing a null didWatch throws NullPointerException.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroWatchFamilyMemberResponse {

    private Boolean didWatch;
    private int didSucceed;

    public RetroWatchFamilyMemberResponse(Boolean didWatch, int didSucceed) {
        this.didWatch = didWatch;
        this.didSucceed = didSucceed;
    }

    public Boolean getDidWatch() {
        return didWatch;
    }

    public int getDidSucceed() {
        return didSucceed;
    }
}
