/*
 * Realm-persisted group record filled by Gson: id, role names, a name, and the GroupMember entries
 * read from the JSON key "members". The accessors delegate to the realmGet$/realmSet$ proxy
 * methods, so a managed copy reads stored data and a plain one reads the fields. Person points to
 * one of these as its primary group.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PrimaryGroupRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PrimaryGroup extends RealmObject implements PrimaryGroupRealmProxyInterface {

    //MARK: - Properties -
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("roles")
    private RealmList<RealmString> roles;
    @Expose
    @SerializedName("name")
    private String name;
    @SerializedName("members")
    private RealmList<GroupMember> groupMembers;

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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public RealmList<GroupMember> getGroupMembers() {
        return realmGet$groupMembers();
    }

    public void setGroupMembers(RealmList<GroupMember> groupMembers) {
        realmSet$groupMembers(groupMembers);
    }

    /**
     * Returns a raw RealmList to match the proxy interface; getGroupMembers hands it back as
     * RealmList<GroupMember> through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$groupMembers() {
        return groupMembers;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$roles() {
        return roles;
    }

    @Override
    public void realmSet$groupMembers(RealmList groupMembers) {
        this.groupMembers = groupMembers;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$roles(RealmList roles) {
        this.roles = roles;
    }
}
