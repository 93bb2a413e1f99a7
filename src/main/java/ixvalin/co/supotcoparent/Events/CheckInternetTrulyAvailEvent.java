/*
 * Carries no data, so its type alone is the message.
 */
package ixvalin.co.supotcoparent.Events;

public class CheckInternetTrulyAvailEvent {
}
