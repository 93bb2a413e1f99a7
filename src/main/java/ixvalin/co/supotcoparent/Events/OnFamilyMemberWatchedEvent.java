/*
 * Holds two boxed Boolean flags that are returned unchanged by their getters. Either flag may be
 * null.
 */
package ixvalin.co.supotcoparent.Events;

public class OnFamilyMemberWatchedEvent {
    private Boolean didWatch;
    private Boolean didSucceed;

    public OnFamilyMemberWatchedEvent(Boolean didWatch, Boolean didSucceed){
        this.didWatch = didWatch;
        this.didSucceed = didSucceed;
    }

    public Boolean getDidWatch() {
        return didWatch;
    }

    public Boolean getDidSucceed() {
        return didSucceed;
    }
}
