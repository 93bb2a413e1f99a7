// Stand-in for Realm (io.realm) written for a JVM: the schema table that the generated proxies in
// src/main/java/io/realm create and check. The in-memory stand-in has no tables of columns, so
// nothing implements this; it is here so those proxies compile.
package io.realm.internal;

import io.realm.RealmFieldType;

public interface Table {

    long addColumn(RealmFieldType type, String name, boolean isNullable);

    long addColumnLink(RealmFieldType type, String name, Table table);

    void setPrimaryKey(String columnName);

    long getColumnCount();

    String getColumnName(long columnIndex);

    RealmFieldType getColumnType(long columnIndex);

    boolean isColumnNullable(long columnIndex);

    Table getLinkTarget(long columnIndex);

    boolean hasSameSchema(Table table);

    String getName();
}
