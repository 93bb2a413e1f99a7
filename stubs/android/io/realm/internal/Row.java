// Stand-in for Realm (io.realm) written for a JVM: the row accessor that the generated proxies in
// src/main/java/io/realm read and write through. The in-memory stand-in keeps the models
// themselves, so no row exists and nothing implements this; it is here so those proxies compile.
package io.realm.internal;

public interface Row {

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    boolean isNull(long columnIndex);

    long getLong(long columnIndex);

    void setLong(long columnIndex, long value);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    boolean isNullLink(long columnIndex);

    long getLink(long columnIndex);

    void setLink(long columnIndex, long value);

    void nullifyLink(long columnIndex);

    LinkView getLinkList(long columnIndex);

    long getIndex();

    Table getTable();
}
