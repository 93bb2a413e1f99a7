/*
 * Records two primitive flags: whether the action was grounding and whether it succeeded. Being
 * primitives, neither can be null.
 */
package ixvalin.co.supotcoparent.Events;

public class OnFamilyMemberGroundedEvent {
    private boolean isGrounding;
    private boolean didSucceed;

    /**
     * Both parameters are booleans, so swapped arguments compile without error.
     */
    public OnFamilyMemberGroundedEvent(boolean isGrounding, boolean didSucceed){
        this.isGrounding = isGrounding;
        this.didSucceed = didSucceed;
    }

    public boolean isGrounding() {
        return isGrounding;
    }

    public boolean isDidSucceed() {
        return didSucceed;
    }
}
