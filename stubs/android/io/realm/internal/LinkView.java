// Stand-in for Realm (io.realm) written for a JVM: the list of links behind a proxy's RealmList
// field. The in-memory stand-in keeps plain lists in the models, so nothing implements this; it is
// here so the generated proxies in src/main/java/io/realm compile.
package io.realm.internal;

public interface LinkView {

    void clear();

    void add(long rowIndex);
}
