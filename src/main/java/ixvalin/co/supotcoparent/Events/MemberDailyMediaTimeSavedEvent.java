/*
 * Holds the response from modifying a daily media allowance. The field is package-private, so
 * classes in this package can read or reassign it without the getter.
 */
package ixvalin.co.supotcoparent.Events;

import ixvalin.co.supotcoparent.Models.RetroModifyDailyMediaAllowanceResponse;

public class MemberDailyMediaTimeSavedEvent {
    RetroModifyDailyMediaAllowanceResponse response;

    public MemberDailyMediaTimeSavedEvent(RetroModifyDailyMediaAllowanceResponse response){
        this.response = response;
    }

    public RetroModifyDailyMediaAllowanceResponse getResponse() {
        return response;
    }
}
