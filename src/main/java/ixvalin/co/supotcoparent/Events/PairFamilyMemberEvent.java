/*
 * Holds five strings fixed by the constructor; there are no setters, so each event carries one
 * pairing attempt exactly as it was built.
 */
package ixvalin.co.supotcoparent.Events;

/**
 * Asks to pair with a pairing code, creating the account with the given name, e-mail and password.
 */
public class PairFamilyMemberEvent {
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String pairCode;

    /**
     * Order is first name, last name, e-mail, password, code, all Strings, so swapped arguments
     * still compile; nothing is trimmed or checked here.
     */
    public PairFamilyMemberEvent(String firstName, String lastName, String email, String password, String pairCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.pairCode = pairCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPairCode() {
        return pairCode;
    }
}
