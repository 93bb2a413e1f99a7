/*
 * A marker object with no fields; only its type matters.
 */
package ixvalin.co.supotcoparent.Events;

public class UserImageSaveFailedEvent {
    public UserImageSaveFailedEvent(){}
}
