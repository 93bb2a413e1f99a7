/*
 * Realm record that arrives as the "reply" of an authentication response. It holds a GroupMember
 * parsed from the JSON key "groupMember" and a token string that serves as its primary key. Its
 * accessors delegate to the proxy methods, as in the other Realm models.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmUserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class RealmUser extends RealmObject implements RealmUserRealmProxyInterface {

    //MARK: - Properties -
    @Expose
    @SerializedName("groupMember")
    private GroupMember groupMember;
    @PrimaryKey
    private String token;

    //Getters / Setters
    public GroupMember getGroupMember() {
        return realmGet$groupMember();
    }

    public void setGroupMember(GroupMember person) {
        realmSet$groupMember(person);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    @Override
    public GroupMember realmGet$groupMember() {
        return groupMember;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$groupMember(GroupMember groupMember) {
        this.groupMember = groupMember;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
