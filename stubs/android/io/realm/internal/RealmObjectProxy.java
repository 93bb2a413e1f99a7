// Stand-in for Realm (io.realm) written for a JVM: the marker interface of the generated proxies in
// src/main/java/io/realm, with the cache entry their createDetachedCopy methods use.
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    /**
     * One detached copy and the smallest depth it was filled in from.
     */
    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
