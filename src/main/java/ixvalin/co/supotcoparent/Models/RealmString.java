/*
 * Realm object wrapping a single String so that string values, such as the role names in Person
 * and PrimaryGroup, can be held in a RealmList. Its equals compares the wrapped value against
 * either another RealmString or a bare String.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {

    //MARK: - Properties -
    private String val;

    //MARK: - init -
    public RealmString() { }

    public RealmString(String val) {
        this.val = val;
    }

    //MARK: - Getters / Setters -
    public String getVal() {
        return realmGet$val();
    }

    public void setVal(String val) {
        realmSet$val(val);
    }

    @Override
    public String realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(String val) {
        this.val = val;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true; otherwise only the values are compared. Example: new
        // RealmString("abc") equals both "abc" and new RealmString("abc"), while null or any other
        // type gives false.
        if(obj != null && (obj instanceof String)) {
            if(obj != this) {
                return this.getVal().equals(obj);
            } else {
                return true;
            }
        } else if(obj != null && (obj instanceof RealmString)) {
            if(obj != this) {
                RealmString compareString = (RealmString) obj;
                return this.getVal().equals(compareString.getVal());
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
