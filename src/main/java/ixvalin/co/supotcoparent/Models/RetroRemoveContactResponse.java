/*
 * Read-only holder for one string naming the removed contact. It has no setter or constructor
 * argument.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroRemoveContactResponse {

    private String removedContact;

    public String getRemovedContact() {
        return removedContact;
    }
}
