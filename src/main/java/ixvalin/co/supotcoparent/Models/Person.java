/*
 * Realm-persisted profile record that Gson also fills from JSON: id, role names, first and last
 * name, primary email and a nested PrimaryGroup. Every field has @Expose and a @SerializedName
 * equal to its JSON key, so each one is parsed even by a Gson instance set to skip fields without
 * @Expose. The public accessors go through the realmGet$/realmSet$ proxy methods, so a
 * Realm-managed copy can route them to stored data. On a plain instance they reach the fields.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PersonRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class Person extends RealmObject implements PersonRealmProxyInterface {

    //MARK: - Properties -
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Role names are wrapped in RealmString objects so they can sit in a RealmList. Calling equals
     * on an element with a plain String compares the wrapped value, so element.equals("x") works
     * without unwrapping.
     */
    @Expose
    @SerializedName("roles")
    private RealmList<RealmString> roles;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("primaryEmail")
    private String primaryEmail;
    /**
     * The primary group is a link to another Realm object rather than an id. A Person therefore
     * reaches its group, and through it the group's member list, by following the reference.
     */
    @Expose
    @SerializedName("primaryGroup")
    private PrimaryGroup primaryGroup;

    //MARK: - Getters / Setters -
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public RealmList<RealmString> getRoles() {
        return realmGet$roles();
    }

    public void setRoles(RealmList<RealmString> roles) {
        realmSet$roles(roles);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getPrimaryEmail() {
        return realmGet$primaryEmail();
    }

    public void setPrimaryEmail(String primaryEmail) {
        realmSet$primaryEmail(primaryEmail);
    }

    public PrimaryGroup getPrimaryGroup() {
        return realmGet$primaryGroup();
    }

    public void setPrimaryGroup(PrimaryGroup primaryGroup) {
        realmSet$primaryGroup(primaryGroup);
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$primaryEmail() {
        return primaryEmail;
    }

    @Override
    public PrimaryGroup realmGet$primaryGroup() {
        return primaryGroup;
    }

    /**
     * Returns a raw RealmList to match the proxy interface; getRoles passes it back as
     * RealmList<RealmString> through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$roles() {
        return roles;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$primaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    @Override
    public void realmSet$primaryGroup(PrimaryGroup primaryGroup) {
        this.primaryGroup = primaryGroup;
    }

    @Override
    public void realmSet$roles(RealmList roles) {
        this.roles = roles;
    }
}
