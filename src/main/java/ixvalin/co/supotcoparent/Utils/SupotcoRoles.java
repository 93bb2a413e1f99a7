/*
 * Role name constants plus a linear check of whether a Realm list of role strings holds a given
 * role.
 */
package ixvalin.co.supotcoparent.Utils;

import io.realm.RealmList;

import ixvalin.co.supotcoparent.Models.RealmString;

public class SupotcoRoles {

    public static final String ROLE_CHILD = "Child";
    public static final String ROLE_GROUNDED = "Grounded";
    public static final String ROLE_GROUP_ADMIN = "GroupAdmin";


    /**
     * Exact, case-sensitive match; an empty list returns false.
     */
    public static Boolean doesListContainRole(RealmList<RealmString> roleList, String role) {

        for (RealmString string : roleList) {

             if (string.getVal().equals(role)) {

                 return true;
             }
        }

        return false;
    }
}
