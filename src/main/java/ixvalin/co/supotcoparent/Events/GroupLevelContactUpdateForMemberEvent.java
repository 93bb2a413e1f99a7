/*
 * Empty marker class; posting an instance is the whole signal.
 */
package ixvalin.co.supotcoparent.Events;

public class GroupLevelContactUpdateForMemberEvent {
}
