/*
 * Holds a new exit PIN for a group member. The constructor takes the member ID first and the PIN
 * second, the reverse of the field order.
 */
package ixvalin.co.supotcoparent.Events;

public class ModifyGroupMemberExitPinEvent {
    private String newPin;
    private String groupMemberID;

    public ModifyGroupMemberExitPinEvent(String groupMemberID, String newPin){
        this.groupMemberID = groupMemberID;
        this.newPin = newPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }
}
