package ixvalin.co.supotcoparent.Models;

/**
 * Server result for a removal; an int flag, not a boolean.
 */
public class RetroDeleteFamilyMemberResponse {

    //MARK: - Properties -
    private int didRemove;

    //MARK: - Getters / Setters -
    public int isDidRemove() {
        return didRemove;
    }
}
