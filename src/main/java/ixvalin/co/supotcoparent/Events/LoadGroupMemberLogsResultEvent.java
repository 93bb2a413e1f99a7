/*
 * Holds the outcome of loading group member logs: a success flag and the response object. The
 * response can be replaced later through its setter, but the flag cannot change after
 * construction.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberLogsResponse;

public class LoadGroupMemberLogsResultEvent {
    private boolean didSucceed;
    private RetroGetGroupMemberLogsResponse response;

    /**
     * The response is stored as passed, including null, and the constructor does not check it
     * against the flag.
     */
    public LoadGroupMemberLogsResultEvent(boolean didSucceed, RetroGetGroupMemberLogsResponse response){
        this.response = response;
        this.didSucceed = didSucceed;
    }

    public RetroGetGroupMemberLogsResponse getResponse() {
        return response;
    }

    public void setResponse(RetroGetGroupMemberLogsResponse response) {
        this.response = response;
    }

    public boolean isDidSucceed() {
        return didSucceed;
    }
}
