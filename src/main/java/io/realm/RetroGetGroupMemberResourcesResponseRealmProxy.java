/*
 * Maps the RetroGetGroupMemberResourcesResponse model onto a Realm table holding one nullable
 * string column and two link-list columns, both pointing at SupotcoResource rows. initTable
 * creates the table and validateTable checks an existing one. validateTable also yields the column
 * indices that the constructor stores and that every accessor uses to read and write the bound
 * row. Objects enter the Realm from a JSONObject, from a streaming JsonReader, or by copying an
 * unmanaged instance; createDetachedCopy goes the other way, building unmanaged copies down to a
 * depth limit. Nested SupotcoResource values are handed to SupotcoResourceRealmProxy on each of
 * these paths.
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

import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;

public class RetroGetGroupMemberResourcesResponseRealmProxy extends RetroGetGroupMemberResourcesResponse
        implements RealmObjectProxy, RetroGetGroupMemberResourcesResponseRealmProxyInterface {

    /**
     * Resolves each field's column index once per table, so accessors index the row directly
     * instead of looking up names on every call.
     */
    static final class RetroGetGroupMemberResourcesResponseColumnInfo extends ColumnInfo {

        public final long groupMemberIDIndex;
        public final long ApplicationsIndex;
        public final long URLSIndex;

        RetroGetGroupMemberResourcesResponseColumnInfo(String path, Table table) {
            // The same indices are also registered by field name through setIndicesMap, so code
            // holding only the generic ColumnInfo can still find a column.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.groupMemberIDIndex = getValidColumnIndex(path, table, "RetroGetGroupMemberResourcesResponse", "groupMemberID");
            indicesMap.put("groupMemberID", this.groupMemberIDIndex);

            this.ApplicationsIndex = getValidColumnIndex(path, table, "RetroGetGroupMemberResourcesResponse", "Applications");
            indicesMap.put("Applications", this.ApplicationsIndex);

            this.URLSIndex = getValidColumnIndex(path, table, "RetroGetGroupMemberResourcesResponse", "URLS");
            indicesMap.put("URLS", this.URLSIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the generic ColumnInfo passed to the constructor, so the constructor must receive
     * an instance of the nested column-info class, such as the one validateTable returns; any
     * other type fails with ClassCastException.
     */
    private final RetroGetGroupMemberResourcesResponseColumnInfo columnInfo;

    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("groupMemberID");
        fieldNames.add("Applications");
        fieldNames.add("URLS");
        // The order matches the column creation order in initTable. The list is wrapped
        // unmodifiable because getFieldNames hands out this shared instance.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    RetroGetGroupMemberResourcesResponseRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RetroGetGroupMemberResourcesResponseColumnInfo) columnInfo;
    }

    @Override
    public String realmGet$groupMemberID() {
        // Every accessor calls realm.checkIfValid before touching the row, so a Realm in an
        // invalid state fails before any read or write.
        realm.checkIfValid();
        return row.getString(columnInfo.groupMemberIDIndex);
    }

    @Override
    public void realmSet$groupMemberID(String value) {
        realm.checkIfValid();
        // A null value is stored as a null cell. This works because initTable creates the column
        // as nullable and validateTable rejects a non-nullable one.
        if (value == null) {
            row.setNull(columnInfo.groupMemberIDIndex);
            return;
        }
        row.setString(columnInfo.groupMemberIDIndex, value);
    }

    /**
     * Lazily created wrapper around the Applications link list. Later calls return the same
     * instance instead of building a new RealmList each time.
     */
    private RealmList<SupotcoResource> ApplicationsRealmList;

    @Override
    public RealmList<SupotcoResource> realmGet$Applications() {
        realm.checkIfValid();
        // use the cached value if available
        if (ApplicationsRealmList != null) {
            return ApplicationsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.ApplicationsIndex);
            ApplicationsRealmList = new RealmList<SupotcoResource>(SupotcoResource.class, linkView, realm);
            return ApplicationsRealmList;
        }
    }

    @Override
    public void realmSet$Applications(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        // The setter replaces the whole list: existing links are cleared first, so passing null or
        // an empty list leaves Applications empty rather than keeping the old links.
        LinkView links = row.getLinkList(columnInfo.ApplicationsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be a valid managed object from this very Realm instance; the check
        // compares references, not paths. A failing element throws after the list was already
        // cleared and earlier elements were linked.
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links are stored as the target's row index in the SupotcoResource table, not as a
            // copy of the object.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Cached wrapper for URLS, with the same lazy creation and reuse as the Applications cache.
     */
    private RealmList<SupotcoResource> URLSRealmList;

    @Override
    public RealmList<SupotcoResource> realmGet$URLS() {
        realm.checkIfValid();
        // use the cached value if available
        if (URLSRealmList != null) {
            return URLSRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.URLSIndex);
            URLSRealmList = new RealmList<SupotcoResource>(SupotcoResource.class, linkView, realm);
            return URLSRealmList;
        }
    }

    @Override
    public void realmSet$URLS(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        // Same replace semantics as the Applications setter: clear first, then append only valid
        // managed objects from this Realm.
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
     * Creates the table only when it is absent. Columns are added in the order groupMemberID,
     * Applications, URLS, which matches FIELD_NAMES. An existing table is returned unchanged, and
     * its shape is checked only by validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupMemberResourcesResponse")) {
            Table table = transaction.getTable("class_RetroGetGroupMemberResourcesResponse");
            table.addColumn(RealmFieldType.STRING, "groupMemberID", true);
            // A link column needs its target table to exist, so the SupotcoResource table is
            // created before each addColumnLink that refers to it.
            if (!transaction.hasTable("class_SupotcoResource")) {
                SupotcoResourceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "Applications", transaction.getTable("class_SupotcoResource"));
            if (!transaction.hasTable("class_SupotcoResource")) {
                SupotcoResourceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "URLS", transaction.getTable("class_SupotcoResource"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RetroGetGroupMemberResourcesResponse");
    }

    /**
     * Checks the stored schema in a fixed order: the table exists, it has exactly three columns,
     * then each field's presence, type, nullability and link target. Each failure throws
     * RealmMigrationNeededException carrying the file path. On success it returns the column
     * indices the proxies use.
     */
    public static RetroGetGroupMemberResourcesResponseColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupMemberResourcesResponse")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RetroGetGroupMemberResourcesResponse class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RetroGetGroupMemberResourcesResponse");
        // An exact count means both an extra column and a missing column fail here, before any
        // per-field check runs.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name-to-type pairs for the three columns. Reading indices 0 to 2 relies on the
        // count check above.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because those checks need the resolved indices for
        // nullability and link-target lookups.
        final RetroGetGroupMemberResourcesResponseColumnInfo columnInfo = new RetroGetGroupMemberResourcesResponseColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("groupMemberID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'groupMemberID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupMemberID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'groupMemberID' in existing Realm file.");
        }
        // The stored column must accept nulls, matching realmSet$groupMemberID, which writes null
        // for a null value.
        if (!table.isColumnNullable(columnInfo.groupMemberIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'groupMemberID' is required. Either set @Required to field 'groupMemberID' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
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
        // The target table of the Applications link column must have the same schema as the
        // current SupotcoResource table.
        if (!table.getLinkTarget(columnInfo.ApplicationsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'Applications': '" + table.getLinkTarget(columnInfo.ApplicationsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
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
        // Same link-target schema comparison as for Applications, applied to URLS.
        if (!table.getLinkTarget(columnInfo.URLSIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'URLS': '" + table.getLinkTarget(columnInfo.URLSIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Uses the same "class_" prefixed name as initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RetroGetGroupMemberResourcesResponse";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row, then applies only the keys present in the JSON. Absent keys leave
     * defaults, JSON null clears a field, and an array replaces a list. The update flag is passed
     * only to the nested SupotcoResource creation. Example: {"groupMemberID":"g1","URLS":[{},{}]}
     * gives a row with groupMemberID "g1", an empty Applications list and two URLS entries.
     */
    public static RetroGetGroupMemberResourcesResponse createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final RetroGetGroupMemberResourcesResponse obj = realm.createObject(RetroGetGroupMemberResourcesResponse.class);
        if (json.has("groupMemberID")) {
            if (json.isNull("groupMemberID")) {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$groupMemberID(null);
            } else {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$groupMemberID(json.getString("groupMemberID"));
            }
        }
        if (json.has("Applications")) {
            if (json.isNull("Applications")) {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$Applications(null);
            } else {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$Applications().clear();
                // getJSONObject throws JSONException when an array element is not a JSON object,
                // which aborts the import after earlier elements were added.
                JSONArray array = json.getJSONArray("Applications");
                for (int i = 0; i < array.length(); i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                }
            }
        }
        if (json.has("URLS")) {
            if (json.isNull("URLS")) {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$URLS(null);
            } else {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$URLS().clear();
                JSONArray array = json.getJSONArray("URLS");
                for (int i = 0; i < array.length(); i++) {
                    // Each URLS element becomes a SupotcoResource through the nested proxy and is
                    // appended in array order.
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * The reader must be positioned at the start of a JSON object; the whole object is consumed,
     * including its end. The row is created before parsing, so an IOException partway leaves a
     * partly filled row in the caller's write transaction. Unlike the JSONObject path there is no
     * update flag.
     */
    public static RetroGetGroupMemberResourcesResponse createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final RetroGetGroupMemberResourcesResponse obj = realm.createObject(RetroGetGroupMemberResourcesResponse.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("groupMemberID")) {
                // A null token must be consumed with skipValue, otherwise the next nextName call
                // would find the null value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$groupMemberID(null);
                } else {
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$groupMemberID(reader.nextString());
                }
            } else if (name.equals("Applications")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$Applications(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The nested stream creator consumes exactly one element object, which
                        // leaves hasNext correct for the next element.
                        SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                        ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("URLS")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmSet$URLS(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                        ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RetroGetGroupMemberResourcesResponse copyOrUpdate(Realm realm, RetroGetGroupMemberResourcesResponse object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm on the same file path is returned as is. The
        // comparison is by path, so another Realm instance on that file also counts as a match.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RetroGetGroupMemberResourcesResponse copy(Realm realm, RetroGetGroupMemberResourcesResponse newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Always creates a new row and copies into it. The source-to-copy mapping goes into the
        // cache at once, so later lookups of this source object reuse the copy.
        RetroGetGroupMemberResourcesResponse realmObject = realm.createObject(RetroGetGroupMemberResourcesResponse.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmSet$groupMemberID(((RetroGetGroupMemberResourcesResponseRealmProxyInterface) newObject).realmGet$groupMemberID());
        RealmList<SupotcoResource> ApplicationsList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) newObject).realmGet$Applications();
        // A null list on the source leaves the new row's Applications list empty.
        if (ApplicationsList != null) {
            RealmList<SupotcoResource> ApplicationsRealmList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmGet$Applications();
            for (int i = 0; i < ApplicationsList.size(); i++) {
                SupotcoResource ApplicationsItem = ApplicationsList.get(i);
                // A SupotcoResource already copied in this operation is linked again instead of
                // being copied twice. Example: the same resource in both Applications and URLS
                // ends up as one row linked from both lists.
                SupotcoResource cacheApplications = (SupotcoResource) cache.get(ApplicationsItem);
                if (cacheApplications != null) {
                    ApplicationsRealmList.add(cacheApplications);
                } else {
                    ApplicationsRealmList.add(SupotcoResourceRealmProxy.copyOrUpdate(realm, ApplicationsList.get(i), update, cache));
                }
            }
        }
        RealmList<SupotcoResource> URLSList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) newObject).realmGet$URLS();
        if (URLSList != null) {
            RealmList<SupotcoResource> URLSRealmList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmGet$URLS();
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
     * Returns null when the object is null or currentDepth exceeds maxDepth. The cache records the
     * shallowest depth at which each managed object was copied. A revisit at that depth or deeper
     * reuses the copy unchanged. A revisit at a shallower depth refills the same instance, so its
     * lists can reach further. Example: with maxDepth 1, the root at depth 0 gets its lists filled
     * with resources copied at depth 1.
     */
    public static RetroGetGroupMemberResourcesResponse createDetachedCopy(RetroGetGroupMemberResourcesResponse realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        RetroGetGroupMemberResourcesResponse standaloneObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<RealmObject> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return (RetroGetGroupMemberResourcesResponse) cachedObject.object;
                }
                standaloneObject = (RetroGetGroupMemberResourcesResponse) cachedObject.object;
                // Records the shallower depth so that later visits at this depth or deeper reuse
                // the refilled copy.
                cachedObject.minDepth = currentDepth;
            } else {
                standaloneObject = new RetroGetGroupMemberResourcesResponse();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
            }
            ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) standaloneObject).realmSet$groupMemberID(((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmGet$groupMemberID());
            // At the depth limit the lists are set to null rather than copied, so callers can tell
            // an unloaded list from an empty one.
            if (currentDepth == maxDepth) {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) standaloneObject).realmSet$Applications(null);
            } else {
                RealmList<SupotcoResource> managedApplicationsList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmGet$Applications();
                // A fresh unmanaged list is attached first and filled afterwards; each element is
                // copied one level deeper.
                RealmList<SupotcoResource> standaloneApplicationsList = new RealmList<SupotcoResource>();
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) standaloneObject).realmSet$Applications(standaloneApplicationsList);
                int nextDepth = currentDepth + 1;
                int size = managedApplicationsList.size();
                for (int i = 0; i < size; i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createDetachedCopy(managedApplicationsList.get(i), nextDepth, maxDepth, cache);
                    standaloneApplicationsList.add(item);
                }
            }
            if (currentDepth == maxDepth) {
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) standaloneObject).realmSet$URLS(null);
            } else {
                RealmList<SupotcoResource> managedURLSList = ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) realmObject).realmGet$URLS();
                RealmList<SupotcoResource> standaloneURLSList = new RealmList<SupotcoResource>();
                ((RetroGetGroupMemberResourcesResponseRealmProxyInterface) standaloneObject).realmSet$URLS(standaloneURLSList);
                // Same depth handling for URLS, so both lists of one object are copied to the same
                // depth.
                int nextDepth = currentDepth + 1;
                int size = managedURLSList.size();
                for (int i = 0; i < size; i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createDetachedCopy(managedURLSList.get(i), nextDepth, maxDepth, cache);
                    standaloneURLSList.add(item);
                }
            }
            return standaloneObject;
        }
        return null;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed text without reading the row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RetroGetGroupMemberResourcesResponse = [");
        stringBuilder.append("{groupMemberID:");
        stringBuilder.append(realmGet$groupMemberID() != null ? realmGet$groupMemberID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Applications:");
        // Lists are shown only by size. Example: "RetroGetGroupMemberResourcesResponse =
        // [{groupMemberID:g1},{Applications:RealmList<SupotcoResource>[2]},{URLS:RealmList<SupotcoResource>[0]}]".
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
        // The hash is built from the same three values equals compares: Realm path, table name and
        // row index. That keeps the two methods consistent.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high and low 32 bits of the long row index into the int hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means only proxies of exactly this class can be equal; an unmanaged
        // model instance never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RetroGetGroupMemberResourcesResponseRealmProxy aRetroGetGroupMemberResourcesResponse = (RetroGetGroupMemberResourcesResponseRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRetroGetGroupMemberResourcesResponse.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRetroGetGroupMemberResourcesResponse.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName!= null) return false;

        // Two proxies are equal when they point to the same row index in the same table of the
        // same Realm file, whatever their field values.
        if (row.getIndex() != aRetroGetGroupMemberResourcesResponse.row.getIndex()) return false;

        return true;
    }

}
