/*
 * Shares one Realm instance, opened from the given configuration only when none is cached or the
 * cached one is closed; synchronized so concurrent callers reuse it.
 */
package ixvalin.co.supotcoparent.Pubnub;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    private RealmProvider(){}

    private static Realm realm = null;

    public static synchronized Realm getInstance(RealmConfiguration realmConfiguration){
        if(realm == null || realm.isClosed()){
            realm = null;
            realm = Realm.getInstance(realmConfiguration);
        }
        return realm;
    }
}
