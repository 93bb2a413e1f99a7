// Stand-in for Realm (io.realm) written for a JVM: the column types that the generated proxies in
// src/main/java/io/realm name (only those).
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    OBJECT,
    LIST
}
