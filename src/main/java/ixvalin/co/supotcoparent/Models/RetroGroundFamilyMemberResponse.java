/*
 * Holds a grounding flag and an integer success code. Both are set only by the constructor, and
 * there are no setters.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroGroundFamilyMemberResponse {

    //MARK: - Properties -
    private boolean isGrounding;
    private int didSucceed;

    //MARK: - Getters / Setters -
    public boolean getIsGrounding() {
        return isGrounding;
    }

    public int getDidSucceed() {
        return didSucceed;
    }

    /**
     * Arguments are in the same order as the fields: the grounding flag first, then the success
     * code.
     */
    public RetroGroundFamilyMemberResponse(boolean isGrounding, int didSucceed) {
        this.isGrounding = isGrounding;
        this.didSucceed = didSucceed;
    }
}
