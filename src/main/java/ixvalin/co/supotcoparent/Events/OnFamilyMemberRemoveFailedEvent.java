/*
 * A marker object with no fields; its type is its only content.
 */
package ixvalin.co.supotcoparent.Events;

public class OnFamilyMemberRemoveFailedEvent {

    public OnFamilyMemberRemoveFailedEvent(){

    }
}
