/*
 * Maps a model that holds two link lists of SupotcoResource, Applications and URLS, onto a Realm
 * table. validateTable checks the stored table against the expected two LIST columns and returns
 * the column info, which the constructor keeps. The accessors use the column indices in that info
 * to read or replace the linked rows through the proxy's row and realm. Static helpers build
 * managed objects from a JSONObject or a streaming JsonReader, copy objects into a Realm while
 * reusing already-copied elements through a cache, and build standalone copies down to a given
 * depth. Equality and hashing depend only on the Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;

public class RetroGetGroupResourcesResponseRealmProxy extends RetroGetGroupResourcesResponse implements RealmObjectProxy, RetroGetGroupResourcesResponseRealmProxyInterface {

    /**
     * Holds the indices of the two list columns, looked up by field name in the given table;
     * getValidColumnIndex also receives the path and class name.
     */
    static final class RetroGetGroupResourcesResponseColumnInfo extends ColumnInfo {

        public final long ApplicationsIndex;
        public final long URLSIndex;

        RetroGetGroupResourcesResponseColumnInfo(String path, Table table) {
            // Capacity 2 matches the two fields; the same name-to-index pairs are also registered
            // through setIndicesMap.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.ApplicationsIndex = getValidColumnIndex(path, table, "RetroGetGroupResourcesResponse", "Applications");
            indicesMap.put("Applications", this.ApplicationsIndex);
            this.URLSIndex = getValidColumnIndex(path, table, "RetroGetGroupResourcesResponse", "URLS");
            indicesMap.put("URLS", this.URLSIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once in the constructor; the cast there requires the argument to be a
     * RetroGetGroupResourcesResponseColumnInfo, otherwise it throws ClassCastException.
     */
    private final RetroGetGroupResourcesResponseColumnInfo columnInfo;

    /**
     * Wrappers over the link lists, created on first access; after that the getters return the
     * same RealmList instance each time.
     */
    private RealmList<SupotcoResource> ApplicationsRealmList;
    private RealmList<SupotcoResource> URLSRealmList;

    /**
     * Field names in declaration order, wrapped read-only so callers of getFieldNames cannot
     * change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Applications");
        fieldNames.add("URLS");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    RetroGetGroupResourcesResponseRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RetroGetGroupResourcesResponseColumnInfo) columnInfo;
    }

    /**
     * Checks that the Realm is still usable, then returns the cached list, or wraps the row's link
     * list for the Applications column once and caches it.
     */
    public RealmList<SupotcoResource> realmGet$Applications() {
        realm.checkIfValid();
        // use the cached value if available
        if (ApplicationsRealmList != null) {
            return ApplicationsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.ApplicationsIndex);
            ApplicationsRealmList = new RealmList<SupotcoResource>(ixvalin.co.supotcoparent.Models.SupotcoResource.class, linkView, realm);
            return ApplicationsRealmList;
        }
    }

    /**
     * Replaces the whole link list: existing links are cleared first, so passing null leaves the
     * list empty rather than unchanged.
     */
    public void realmSet$Applications(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.ApplicationsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be a valid managed object of this same Realm, because only its row
        // index is stored; a bad element throws, but elements before it stay linked.
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Same lazy caching as realmGet$Applications, for the URLS column.
     */
    public RealmList<SupotcoResource> realmGet$URLS() {
        realm.checkIfValid();
        // use the cached value if available
        if (URLSRealmList != null) {
            return URLSRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.URLSIndex);
            URLSRealmList = new RealmList<SupotcoResource>(ixvalin.co.supotcoparent.Models.SupotcoResource.class, linkView, realm);
            return URLSRealmList;
        }
    }

    /**
     * Same replace-all behaviour as realmSet$Applications: clear the list, then link each valid
     * element of this Realm by its row index.
     */
    public void realmSet$URLS(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.URLSIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Adds the two LIST columns only when the table does not exist yet; an existing table is
     * returned as is, without its columns being checked.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupResourcesResponse")) {
            Table table = transaction.getTable("class_RetroGetGroupResourcesResponse");
            // The SupotcoResource table is created on demand so the link column has a target table
            // to point at.
            if (!transaction.hasTable("class_SupotcoResource")){
                SupotcoResourceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "Applications", transaction.getTable("class_SupotcoResource"));
            if (!transaction.hasTable("class_SupotcoResource")){
                SupotcoResourceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "URLS", transaction.getTable("class_SupotcoResource"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RetroGetGroupResourcesResponse");
    }

    /**
     * Throws RealmMigrationNeededException on any mismatch: a missing table, a column count other
     * than 2, a missing or non-LIST column, a missing SupotcoResource table, or a link target
     * whose schema differs.
     */
    public static RetroGetGroupResourcesResponseColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupResourcesResponse")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RetroGetGroupResourcesResponse class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RetroGetGroupResourcesResponse");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads only columns 0 and 1, which are all the columns once the count check has passed.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks; its constructor resolves the indices by name.
        final RetroGetGroupResourcesResponseColumnInfo columnInfo = new RetroGetGroupResourcesResponseColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("Applications")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Applications'");
        }
        if (columnTypes.get("Applications") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'SupotcoResource' for field 'Applications'");
        }
        if (!transaction.hasTable("class_SupotcoResource")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_SupotcoResource' for field 'Applications'");
        }
        Table table_1 = transaction.getTable("class_SupotcoResource");
        // The column's link target is compared with the SupotcoResource table by schema, not by
        // name.
        if (!table.getLinkTarget(columnInfo.ApplicationsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'Applications': '" +  table.getLinkTarget(columnInfo.ApplicationsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("URLS")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'URLS'");
        }
        if (columnTypes.get("URLS") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'SupotcoResource' for field 'URLS'");
        }
        if (!transaction.hasTable("class_SupotcoResource")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_SupotcoResource' for field 'URLS'");
        }
        Table table_2 = transaction.getTable("class_SupotcoResource");
        if (!table.getLinkTarget(columnInfo.URLSIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'URLS': '" +  table.getLinkTarget(columnInfo.URLSIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_RetroGetGroupResourcesResponse";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new object; update is only passed on to the nested SupotcoResource
     * creation. An absent key leaves that list empty, an explicit null clears it, and an array
     * fills it with one new element per JSON object, in array order. For example,
     * {"URLS":[{..},{..}]} gives two URLS items and no Applications.
     */
    public static RetroGetGroupResourcesResponse createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RetroGetGroupResourcesResponse obj = realm.createObject(RetroGetGroupResourcesResponse.class);

        if (json.has("Applications")) {
            if (json.isNull("Applications")) {
                ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmSet$Applications(null);
            } else {
                ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$Applications().clear();
                // getJSONArray throws JSONException if the value is not an array, and
                // getJSONObject throws it for an element that is not an object.
                JSONArray array = json.getJSONArray("Applications");
                for (int i = 0; i < array.length(); i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                }
            }
        }
        if (json.has("URLS")) {
            if (json.isNull("URLS")) {
                ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmSet$URLS(null);
            } else {
                ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$URLS().clear();
                JSONArray array = json.getJSONArray("URLS");
                for (int i = 0; i < array.length(); i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new managed object. Keys other than
     * Applications and URLS are skipped together with their values, and a null value clears the
     * list.
     */
    public static RetroGetGroupResourcesResponse createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RetroGetGroupResourcesResponse obj = realm.createObject(RetroGetGroupResourcesResponse.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
                if (name.equals("Applications")) {
                    // The null token must be consumed with skipValue, otherwise the reader would
                    // still be on it at the next nextName call.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmSet$Applications(null);
                    } else {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Each nested call consumes one whole element object, leaving the
                            // reader at the next element or at the end of the array.
                            SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                            ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                        }
                        reader.endArray();
                    }
                } else if (name.equals("URLS")) {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmSet$URLS(null);
                    } else {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                            ((RetroGetGroupResourcesResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                        }
                        reader.endArray();
                    }
                } else {
                    reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller can continue reading after this object.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned unchanged; anything
     * else, including a standalone object whose realm is null, is copied.
     */
    public static RetroGetGroupResourcesResponse copyOrUpdate(Realm realm, RetroGetGroupResourcesResponse object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Registers the new managed object in cache before the lists are copied, so a later lookup of
     * the same source object finds this copy.
     */
    public static RetroGetGroupResourcesResponse copy(Realm realm, RetroGetGroupResourcesResponse newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RetroGetGroupResourcesResponse realmObject = realm.createObject(RetroGetGroupResourcesResponse.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);

        RealmList<SupotcoResource> ApplicationsList = ((RetroGetGroupResourcesResponseRealmProxyInterface) newObject).realmGet$Applications();
        // A null list on the source is skipped, so the new object's list stays empty.
        if (ApplicationsList != null) {
            RealmList<SupotcoResource> ApplicationsRealmList = ((RetroGetGroupResourcesResponseRealmProxyInterface) realmObject).realmGet$Applications();
            for (int i = 0; i < ApplicationsList.size(); i++) {
                SupotcoResource ApplicationsItem = ApplicationsList.get(i);
                // An element that already has an entry in cache is linked to that managed object;
                // otherwise SupotcoResourceRealmProxy.copyOrUpdate provides one.
                SupotcoResource cacheApplications = (SupotcoResource) cache.get(ApplicationsItem);
                if (cacheApplications != null) {
                    ApplicationsRealmList.add(cacheApplications);
                } else {
                    ApplicationsRealmList.add(SupotcoResourceRealmProxy.copyOrUpdate(realm, ApplicationsList.get(i), update, cache));
                }
            }
        }

        RealmList<SupotcoResource> URLSList = ((RetroGetGroupResourcesResponseRealmProxyInterface) newObject).realmGet$URLS();
        if (URLSList != null) {
            RealmList<SupotcoResource> URLSRealmList = ((RetroGetGroupResourcesResponseRealmProxyInterface) realmObject).realmGet$URLS();
            for (int i = 0; i < URLSList.size(); i++) {
                SupotcoResource URLSItem = URLSList.get(i);
                SupotcoResource cacheURLS = (SupotcoResource) cache.get(URLSItem);
                if (cacheURLS != null) {
                    URLSRealmList.add(cacheURLS);
                } else {
                    URLSRealmList.add(SupotcoResourceRealmProxy.copyOrUpdate(realm, URLSList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. cache maps each managed object to its
     * standalone copy and the smallest depth at which it was filled. A copy reached again at an
     * equal or deeper depth is returned as is; a copy reached at a shallower depth has its lists
     * filled again, so more levels are copied. With maxDepth 0 the root's lists become null; with
     * maxDepth 1 they are filled with element copies made at depth 1.
     */
    public static RetroGetGroupResourcesResponse createDetachedCopy(RetroGetGroupResourcesResponse realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        RetroGetGroupResourcesResponse standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (RetroGetGroupResourcesResponse) cachedObject.object;
            }
            standaloneObject = (RetroGetGroupResourcesResponse) cachedObject.object;
            // Records the shallower depth so later visits at this depth or below reuse the copy.
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new RetroGetGroupResourcesResponse();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // At the depth limit the list is set to null instead of being copied.
        if (currentDepth == maxDepth) {
            ((RetroGetGroupResourcesResponseRealmProxyInterface) standaloneObject).realmSet$Applications(null);
        } else {
            RealmList<SupotcoResource> managedApplicationsList = ((RetroGetGroupResourcesResponseRealmProxyInterface) realmObject).realmGet$Applications();
            // A fresh standalone list is attached and then filled in place, in the same order as
            // the managed list.
            RealmList<SupotcoResource> standaloneApplicationsList = new RealmList<SupotcoResource>();
            ((RetroGetGroupResourcesResponseRealmProxyInterface) standaloneObject).realmSet$Applications(standaloneApplicationsList);
            // Elements are copied one level deeper, so their own limit check runs against
            // nextDepth.
            int nextDepth = currentDepth + 1;
            int size = managedApplicationsList.size();
            for (int i = 0; i < size; i++) {
                SupotcoResource item = SupotcoResourceRealmProxy.createDetachedCopy(managedApplicationsList.get(i), nextDepth, maxDepth, cache);
                standaloneApplicationsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            ((RetroGetGroupResourcesResponseRealmProxyInterface) standaloneObject).realmSet$URLS(null);
        } else {
            RealmList<SupotcoResource> managedURLSList = ((RetroGetGroupResourcesResponseRealmProxyInterface) realmObject).realmGet$URLS();
            RealmList<SupotcoResource> standaloneURLSList = new RealmList<SupotcoResource>();
            ((RetroGetGroupResourcesResponseRealmProxyInterface) standaloneObject).realmSet$URLS(standaloneURLSList);
            int nextDepth = currentDepth + 1;
            int size = managedURLSList.size();
            for (int i = 0; i < size; i++) {
                SupotcoResource item = SupotcoResourceRealmProxy.createDetachedCopy(managedURLSList.get(i), nextDepth, maxDepth, cache);
                standaloneURLSList.add(item);
            }
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed marker instead of reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RetroGetGroupResourcesResponse = [");
        stringBuilder.append("{Applications:");
        // Lists are printed only as their sizes, e.g. RetroGetGroupResourcesResponse =
        // [{Applications:RealmList<SupotcoResource>[2]},{URLS:RealmList<SupotcoResource>[0]}].
        stringBuilder.append("RealmList<SupotcoResource>[").append(realmGet$Applications().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{URLS:");
        stringBuilder.append("RealmList<SupotcoResource>[").append(realmGet$URLS().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash identifies the row, not the field values: it combines Realm path, table name
        // and row index with the 17/31 scheme, matching what equals compares.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves, e.g. index 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal, so a standalone
        // RetroGetGroupResourcesResponse never is.
        if (o == null || getClass() != o.getClass()) return false;

        RetroGetGroupResourcesResponseRealmProxy aRetroGetGroupResourcesResponse = (RetroGetGroupResourcesResponseRealmProxy)o;

        // Two proxies are equal when they point at the same row index of the same table in a Realm
        // with the same path, regardless of list contents.
        String path = realm.getPath();
        String otherPath = aRetroGetGroupResourcesResponse.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRetroGetGroupResourcesResponse.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRetroGetGroupResourcesResponse.row.getIndex()) return false;

        return true;
    }

}
