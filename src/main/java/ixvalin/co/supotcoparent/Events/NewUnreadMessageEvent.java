/*
 * A data-less marker object; its class alone identifies the signal.
 */
package ixvalin.co.supotcoparent.Events;

public class NewUnreadMessageEvent {
    public NewUnreadMessageEvent(){

    }
}
