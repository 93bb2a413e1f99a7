// Stand-in for Realm (io.realm) written for a JVM: the read transaction that the generated proxies
// in src/main/java/io/realm use to create and check their tables. The in-memory stand-in has no
// schema tables, so nothing implements this; it is here so those proxies compile.
package io.realm.internal;

public interface ImplicitTransaction {

    boolean hasTable(String name);

    Table getTable(String name);

    String getPath();
}
