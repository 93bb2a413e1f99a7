// Stand-in for Realm (io.realm) written for a JVM: the static members of the proxy that Realm
// would generate for Person that the generated proxies in src/main/java/io/realm call.
// The in-memory stand-in stores the models themselves and never runs a proxy, so each one throws.
package io.realm;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import ixvalin.co.supotcoparent.Models.Person;

public class PersonRealmProxy {

    private static final String NOT_RUN = "Generated Realm proxies do not run in the in-memory Realm stand-in.";

    /**
     * Realm's generated initTable creates the class's table when it is missing and returns it;
     * this one throws.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        throw new UnsupportedOperationException(NOT_RUN);
    }

    public static Person createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        throw new UnsupportedOperationException(NOT_RUN);
    }

    public static Person createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        throw new UnsupportedOperationException(NOT_RUN);
    }

    public static Person copyOrUpdate(Realm realm, Person object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException(NOT_RUN);
    }

    public static Person createDetachedCopy(Person realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        throw new UnsupportedOperationException(NOT_RUN);
    }
}
