// Stand-in for Realm (io.realm) written for a JVM: the base of the column-index holders that the
// generated proxies in src/main/java/io/realm declare. It looks a field's column up by name in the
// given table.
package io.realm.internal;

import java.util.Map;

import io.realm.exceptions.RealmMigrationNeededException;

public abstract class ColumnInfo {

    private Map<String, Long> indicesMap;

    /**
     * Index of the column named after the field; a missing column means the stored schema needs a
     * migration.
     */
    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        for (long i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(columnName)) {
                return i;
            }
        }
        throw new RealmMigrationNeededException(realmPath, "Field '" + columnName + "' not found for type " + className);
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }
}
