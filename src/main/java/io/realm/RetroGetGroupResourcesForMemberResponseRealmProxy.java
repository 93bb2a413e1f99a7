/*
 * Stores this response model in a Realm table with one nullable string column and two link-list
 * columns that point at the resource table. validateTable checks the stored schema and returns a
 * column-info object, and the row accessors use its column indices to read and write the proxy's
 * current row. Each link list is wrapped once per proxy and cached. The static helpers create the
 * table, build managed objects from JSON trees or streams, copy unmanaged objects into a Realm,
 * and make detached copies down to a depth limit. Every linked resource is handed to the resource
 * proxy, which gets the same shared cache.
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

import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;

public class RetroGetGroupResourcesForMemberResponseRealmProxy extends RetroGetGroupResourcesForMemberResponse
    implements RealmObjectProxy, RetroGetGroupResourcesForMemberResponseRealmProxyInterface {

    /**
     * Resolves each field's column index once, by name, so the accessors index the row directly
     * and never look up names. The map passed to setIndicesMap pairs the same three field names
     * with the same indices.
     */
    static final class RetroGetGroupResourcesForMemberResponseColumnInfo extends ColumnInfo {

        public final long groupMemberIDIndex;
        public final long ApplicationsIndex;
        public final long URLSIndex;

        RetroGetGroupResourcesForMemberResponseColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.groupMemberIDIndex = getValidColumnIndex(path, table, "RetroGetGroupResourcesForMemberResponse", "groupMemberID");
            indicesMap.put("groupMemberID", groupMemberIDIndex);
            this.ApplicationsIndex = getValidColumnIndex(path, table, "RetroGetGroupResourcesForMemberResponse", "Applications");
            indicesMap.put("Applications", ApplicationsIndex);
            this.URLSIndex = getValidColumnIndex(path, table, "RetroGetGroupResourcesForMemberResponse", "URLS");
            indicesMap.put("URLS", URLSIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * The indices are fixed for the life of the proxy. The constructor cast means the ColumnInfo
     * passed in must be this subtype, or construction fails with ClassCastException.
     */
    private final RetroGetGroupResourcesForMemberResponseColumnInfo columnInfo;
    /**
     * Both list wrappers are null until their getter first runs. After that, the getter reuses
     * them.
     */
    private RealmList<SupotcoResource> ApplicationsRealmList;
    private RealmList<SupotcoResource> URLSRealmList;

    RetroGetGroupResourcesForMemberResponseRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RetroGetGroupResourcesForMemberResponseColumnInfo) columnInfo;
    }

    public String realmGet$groupMemberID() {
        // Every accessor checks the Realm first, so the call fails before it touches the row.
        realm.checkIfValid();
        return row.getString(columnInfo.groupMemberIDIndex);
    }

    public void realmSet$groupMemberID(String value) {
        realm.checkIfValid();
        // Null is stored as a column null. initTable creates this column as nullable, and
        // validateTable requires it to be nullable.
        if (value == null) {
            row.setNull(columnInfo.groupMemberIDIndex);
            return;
        }
        row.setString(columnInfo.groupMemberIDIndex, value);
    }

    /**
     * The first call wraps the row's link list for this column in a RealmList and caches it. Later
     * calls return that same instance, so all callers share one list object.
     */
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

    public void realmSet$Applications(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        // The setter replaces the whole list. The old links are cleared before anything else, so a
        // null value leaves an empty list rather than a null column.
        LinkView links = row.getLinkList(columnInfo.ApplicationsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be a valid managed object, and its Realm must be this very instance
        // (reference equality). An element from another instance is rejected even if it opens the
        // same file. If an exception is thrown part-way, the list holds only the elements added
        // before it.
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (!(linkedObject.realm == this.realm)) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link list stores only the target's row index.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Works like the Applications getter, with its own cache.
     */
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

    /**
     * Works like the Applications setter: it clears the list first and applies the same two checks
     * to each element.
     */
    public void realmSet$URLS(RealmList<SupotcoResource> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.URLSIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (!(linkedObject.realm == this.realm)) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent; otherwise it returns the existing table unchanged.
     * The resource table must exist before addColumnLink can target it, which is why it is created
     * first. The second check finds it already present.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupResourcesForMemberResponse")) {
            Table table = transaction.getTable("class_RetroGetGroupResourcesForMemberResponse");
            table.addColumn(RealmFieldType.STRING, "groupMemberID", true);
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
        return transaction.getTable("class_RetroGetGroupResourcesForMemberResponse");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch it finds. On success it returns
     * the column indices the accessors need.
     */
    public static RetroGetGroupResourcesForMemberResponseColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RetroGetGroupResourcesForMemberResponse")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RetroGetGroupResourcesForMemberResponse class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RetroGetGroupResourcesForMemberResponse");
        // The column count must be exactly 3. Adding a field to the model or removing one
        // therefore needs a migration.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name-to-type pairs for all three columns so the later checks work by name,
        // whatever the stored column order.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final RetroGetGroupResourcesForMemberResponseColumnInfo columnInfo = new RetroGetGroupResourcesForMemberResponseColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("groupMemberID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'groupMemberID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupMemberID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'groupMemberID' in existing Realm file.");
        }
        // The stored string column must be nullable, which matches the setter storing null.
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
        // The link target is accepted only if its schema matches the current resource table.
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
        if (!table.getLinkTarget(columnInfo.URLSIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'URLS': '" + table.getLinkTarget(columnInfo.URLSIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Returns the same "class_" name used in initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RetroGetGroupResourcesForMemberResponse";
    }

    /**
     * An unmodifiable list of field names, in the order initTable adds their columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("groupMemberID");
        fieldNames.add("Applications");
        fieldNames.add("URLS");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row. The update flag is passed only to the nested resource builds. A
     * key that is absent leaves its field at the new row's default, and an explicit null sets the
     * string to null or empties a list. For example, {"URLS":[{},{}]} gives two new linked
     * resources and an empty Applications list.
     */
    public static RetroGetGroupResourcesForMemberResponse createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RetroGetGroupResourcesForMemberResponse obj = realm.createObject(RetroGetGroupResourcesForMemberResponse.class);
        if (json.has("groupMemberID")) {
            if (json.isNull("groupMemberID")) {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$groupMemberID(null);
            } else {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$groupMemberID(json.getString("groupMemberID"));
            }
        }
        if (json.has("Applications")) {
            if (json.isNull("Applications")) {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$Applications(null);
            } else {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$Applications().clear();
                // getJSONArray throws JSONException when the value is not an array. Each element
                // must also be an object, or getJSONObject throws.
                JSONArray array = json.getJSONArray("Applications");
                for (int i = 0; i < array.length(); i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                }
            }
        }
        if (json.has("URLS")) {
            if (json.isNull("URLS")) {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$URLS(null);
            } else {
                ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$URLS().clear();
                JSONArray array = json.getJSONArray("URLS");
                for (int i = 0; i < array.length(); i++) {
                    SupotcoResource item = SupotcoResourceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the reader. Unknown names are consumed with skipValue so
     * the reader stays lined up on the next name.
     */
    public static RetroGetGroupResourcesForMemberResponse createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RetroGetGroupResourcesForMemberResponse obj = realm.createObject(RetroGetGroupResourcesForMemberResponse.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("groupMemberID")) {
                // peek only looks at the null token, so skipValue is needed to consume it before
                // the next name is read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$groupMemberID(null);
                } else {
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$groupMemberID(reader.nextString());
                }
            } else if (name.equals("Applications")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$Applications(null);
                } else {
                    // Items are appended without clearing the list first. A repeated key therefore
                    // adds to the items already read; for example, two "URLS" arrays of 1 and 2
                    // objects give 3 links.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                        ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$Applications().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("URLS")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmSet$URLS(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SupotcoResource item = SupotcoResourceRealmProxy.createUsingJsonStream(realm, reader);
                        ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) obj).realmGet$URLS().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Skips the entire value, including any nested object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RetroGetGroupResourcesForMemberResponse copyOrUpdate(Realm realm, RetroGetGroupResourcesForMemberResponse object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned as it is. An
        // unmanaged object has a null realm, so it is always copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RetroGetGroupResourcesForMemberResponse copy(Realm realm, RetroGetGroupResourcesForMemberResponse newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Always creates a new row. The source is cached before its lists are copied, so a copy
        // reached again through the cache maps back to this new row.
        RetroGetGroupResourcesForMemberResponse realmObject = realm.createObject(RetroGetGroupResourcesForMemberResponse.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmSet$groupMemberID(((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) newObject).realmGet$groupMemberID());

        RealmList<SupotcoResource> ApplicationsList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) newObject).realmGet$Applications();
        // A null list on the source leaves the new object's list empty.
        if (ApplicationsList != null) {
            RealmList<SupotcoResource> ApplicationsRealmList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmGet$Applications();
            for (int i = 0; i < ApplicationsList.size(); i++) {
                SupotcoResource ApplicationsItem = ApplicationsList.get(i);
                // A resource already in the cache is linked again instead of copied again. For
                // example, one resource present in both lists, and cached by its first copy, ends
                // up as a single row with two links.
                SupotcoResource cacheApplications = (SupotcoResource) cache.get(ApplicationsItem);
                if (cacheApplications != null) {
                    ApplicationsRealmList.add(cacheApplications);
                } else {
                    ApplicationsRealmList.add(SupotcoResourceRealmProxy.copyOrUpdate(realm, ApplicationsList.get(i), update, cache));
                }
            }
        }
        RealmList<SupotcoResource> URLSList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) newObject).realmGet$URLS();
        if (URLSList != null) {
            RealmList<SupotcoResource> URLSRealmList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmGet$URLS();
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

    public static RetroGetGroupResourcesForMemberResponse createDetachedCopy(RetroGetGroupResourcesForMemberResponse realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // At currentDepth 0 with maxDepth 0, only groupMemberID is copied and both lists are set
        // to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        RetroGetGroupResourcesForMemberResponse standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RetroGetGroupResourcesForMemberResponse) cachedObject.object;
            } else {
                standaloneObject = (RetroGetGroupResourcesForMemberResponse) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new RetroGetGroupResourcesForMemberResponse();
            // Registered before the lists are copied, so a cycle back to this object reuses this
            // copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) standaloneObject).realmSet$groupMemberID(((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmGet$groupMemberID());

        // Deep copy of Applications
        if (currentDepth == maxDepth) {
            ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) standaloneObject).realmSet$Applications(null);
        } else {
            RealmList<SupotcoResource> managedApplicationsList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmGet$Applications();
            // The new list is attached before it is filled. Its items are copied one level deeper,
            // so for maxDepth 1 the resources are copied at depth 1.
            RealmList<SupotcoResource> standaloneApplicationsList = new RealmList<SupotcoResource>();
            ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) standaloneObject).realmSet$Applications(standaloneApplicationsList);
            int nextDepth = currentDepth + 1;
            int size = managedApplicationsList.size();
            for (int i = 0; i < size; i++) {
                SupotcoResource item = SupotcoResourceRealmProxy.createDetachedCopy(managedApplicationsList.get(i), nextDepth, maxDepth, cache);
                standaloneApplicationsList.add(item);
            }
        }

        // Deep copy of URLS
        if (currentDepth == maxDepth) {
            ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) standaloneObject).realmSet$URLS(null);
        } else {
            RealmList<SupotcoResource> managedURLSList = ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) realmObject).realmGet$URLS();
            // Same as Applications: a fresh list whose items are copied one level deeper.
            RealmList<SupotcoResource> standaloneURLSList = new RealmList<SupotcoResource>();
            ((RetroGetGroupResourcesForMemberResponseRealmProxyInterface) standaloneObject).realmSet$URLS(standaloneURLSList);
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
        // An invalid proxy is reported by this fixed text without touching the row, which the
        // accessors below would do.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RetroGetGroupResourcesForMemberResponse = [");
        stringBuilder.append("{groupMemberID:");
        stringBuilder.append(realmGet$groupMemberID() != null ? realmGet$groupMemberID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Applications:");
        // Lists are shown only by their size, for example "RealmList<SupotcoResource>[2]".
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
        // Identity comes from the Realm path, the table name and the row index, the same three
        // values equals compares. Field values play no part.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same proxy class, so an unmanaged model object never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RetroGetGroupResourcesForMemberResponseRealmProxy aRetroGetGroupResourcesForMemberResponse = (RetroGetGroupResourcesForMemberResponseRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRetroGetGroupResourcesForMemberResponse.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRetroGetGroupResourcesForMemberResponse.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they share a path, a table and a row index, even if they are
        // different instances.
        if (row.getIndex() != aRetroGetGroupResourcesForMemberResponse.row.getIndex()) return false;

        return true;
    }

}
