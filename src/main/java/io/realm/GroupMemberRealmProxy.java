/*
 * Maps the GroupMember model onto a Realm table row, so that each property read or write becomes a
 * read or write on the backing table. The nested column-info class resolves column indexes once,
 * and the realmGet$/realmSet$ accessors use those indexes against the row shared with the Realm
 * instance. Static helpers create the table, check an existing file's schema against the 13
 * expected columns, build rows from JSON objects or streams, copy plain objects into a Realm, and
 * make detached copies down to a depth limit. validateTable must run before a proxy is built,
 * because the proxy constructor needs the column info that validateTable returns.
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

import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.Person;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmString;

/**
 * Extends the model so callers can use GroupMember types unchanged while every accessor is routed
 * to the inherited realm and row fields; equals and hashCode identify a proxy by its Realm file,
 * table and row.
 */
public class GroupMemberRealmProxy extends GroupMember
    implements
        RealmObjectProxy,
        GroupMemberRealmProxyInterface
{

    /**
     * Holds the index of each GroupMember column in the table so accessors can address cells by
     * number, avoiding a name lookup on every read or write.
     */
    static final class GroupMemberColumnInfo extends ColumnInfo {

        /**
         * Each index is final and fixed at construction; if the table's column layout changes, a
         * new column-info object has to be built.
         */
        public final long idIndex;
        public final long partyIndex;
        public final long groupIndex;
        public final long displayNameIndex;
        public final long rolesIndex;
        public final long pairingCodeIndex;
        public final long pairedIndex;
        public final long gpsIntervalIndex;
        public final long profileImageURLIndex;
        public final long maxDailyMediaSecsIndex;
        public final long gpsTrackingEnabledIndex;
        public final long callFilteringEnabledIndex;
        public final long timedAppsOnWifiEnabledIndex;

        /**
         * Resolves each of the 13 field names to a column index in the same order as FIELD_NAMES
         * and records each name-to-index pair for the base class.
         */
        GroupMemberColumnInfo(String path, Table table) {
            // Sized for the 13 GroupMember columns.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.idIndex = getValidColumnIndex(path, table, "GroupMember", "id");
            indicesMap.put("id", this.idIndex);
            this.partyIndex = getValidColumnIndex(path, table, "GroupMember", "party");
            indicesMap.put("party", this.partyIndex);
            this.groupIndex = getValidColumnIndex(path, table, "GroupMember", "group");
            indicesMap.put("group", this.groupIndex);
            this.displayNameIndex = getValidColumnIndex(path, table, "GroupMember", "displayName");
            indicesMap.put("displayName", this.displayNameIndex);
            this.rolesIndex = getValidColumnIndex(path, table, "GroupMember", "roles");
            indicesMap.put("roles", this.rolesIndex);
            this.pairingCodeIndex = getValidColumnIndex(path, table, "GroupMember", "pairingCode");
            indicesMap.put("pairingCode", this.pairingCodeIndex);
            this.pairedIndex = getValidColumnIndex(path, table, "GroupMember", "paired");
            indicesMap.put("paired", this.pairedIndex);
            this.gpsIntervalIndex = getValidColumnIndex(path, table, "GroupMember", "gpsInterval");
            indicesMap.put("gpsInterval", this.gpsIntervalIndex);
            this.profileImageURLIndex = getValidColumnIndex(path, table, "GroupMember", "profileImageURL");
            indicesMap.put("profileImageURL", this.profileImageURLIndex);
            this.maxDailyMediaSecsIndex = getValidColumnIndex(path, table, "GroupMember", "maxDailyMediaSecs");
            indicesMap.put("maxDailyMediaSecs", this.maxDailyMediaSecsIndex);
            this.gpsTrackingEnabledIndex = getValidColumnIndex(path, table, "GroupMember", "gpsTrackingEnabled");
            indicesMap.put("gpsTrackingEnabled", this.gpsTrackingEnabledIndex);
            this.callFilteringEnabledIndex = getValidColumnIndex(path, table, "GroupMember", "callFilteringEnabled");
            indicesMap.put("callFilteringEnabled", this.callFilteringEnabledIndex);
            this.timedAppsOnWifiEnabledIndex = getValidColumnIndex(path, table, "GroupMember", "timedAppsOnWifiEnabled");
            indicesMap.put("timedAppsOnWifiEnabled", this.timedAppsOnWifiEnabledIndex);

            // Hands the name-to-index map to the base ColumnInfo so lookups by field name resolve
            // to the same indexes held in the fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every accessor; it is the index source for all row reads and writes in this proxy.
     */
    private final GroupMemberColumnInfo columnInfo;
    /**
     * Lazily built wrapper around the roles link list, kept so repeated calls to realmGet$roles
     * return one RealmList instance instead of wrapping the link view again.
     */
    private RealmList<RealmString> rolesRealmList;
    /**
     * Field names in column order, exposed through getFieldNames; being unmodifiable, callers
     * cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Order matches the column order used by initTable and GroupMemberColumnInfo.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("party");
        fieldNames.add("group");
        fieldNames.add("displayName");
        fieldNames.add("roles");
        fieldNames.add("pairingCode");
        fieldNames.add("paired");
        fieldNames.add("gpsInterval");
        fieldNames.add("profileImageURL");
        fieldNames.add("maxDailyMediaSecs");
        fieldNames.add("gpsTrackingEnabled");
        fieldNames.add("callFilteringEnabled");
        fieldNames.add("timedAppsOnWifiEnabled");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Casting to GroupMemberColumnInfo means the column info supplied must come from validateTable
     * for this class, otherwise the cast throws ClassCastException.
     */
    GroupMemberRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (GroupMemberColumnInfo) columnInfo;
    }

    /**
     * Every accessor first calls realm.checkIfValid so that reading through a closed or invalid
     * Realm fails before the row is touched; a null cell comes back as null.
     */
    public String realmGet$id() {
        realm.checkIfValid(); return row.getString(columnInfo.idIndex);
    }

    /**
     * A null value is stored as a null cell, which the id column allows because initTable creates
     * it as nullable.
     */
    public void realmSet$id(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.idIndex);
            return;
        }
        row.setString(columnInfo.idIndex, value);
    }

    /**
     * A null link maps to null; otherwise the linked row index is turned into a managed Person
     * through realm.get, so each call yields an object bound to the current row.
     */
    public Person realmGet$party() {
        realm.checkIfValid(); if (row.isNullLink(columnInfo.partyIndex)) { return null; } 
        return realm.get(Person.class, row.getLink(columnInfo.partyIndex));
    }

    /**
     * Clearing with null removes the link without touching the Person row it pointed to.
     */
    public void realmSet$party(Person value) {
        realm.checkIfValid();
        if (value == null) { 
            row.nullifyLink(columnInfo.partyIndex); 
            return; 
        }
        // Only managed objects carry a row, so a standalone Person, or one whose row was deleted,
        // is rejected before its row index is read.
        if (!value.isValid()) throw new IllegalArgumentException("'value' is not a valid managed object.");
        // Compares Realm instances by reference; a Person from another instance is rejected even
        // when both open the same file, because its row index would be meaningless in this table.
        if (value.realm != this.realm) throw new IllegalArgumentException("'value' belongs to a different Realm.");
        row.setLink(columnInfo.partyIndex, value.row.getIndex());
    }

    /**
     * Same lookup as realmGet$party, but against the group link column and resolved as a
     * PrimaryGroup.
     */
    public PrimaryGroup realmGet$group() {
        realm.checkIfValid(); if (row.isNullLink(columnInfo.groupIndex)) { return null; } 
        return realm.get(PrimaryGroup.class, row.getLink(columnInfo.groupIndex));
    }

    /**
     * Same rules as realmSet$party: null clears the link, and otherwise the value must be a valid
     * managed object from this exact Realm instance.
     */
    public void realmSet$group(PrimaryGroup value) {
        realm.checkIfValid();
        if (value == null) { 
            row.nullifyLink(columnInfo.groupIndex); 
            return; 
        }
        if (!value.isValid()) throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (value.realm != this.realm) throw new IllegalArgumentException("'value' belongs to a different Realm.");
        row.setLink(columnInfo.groupIndex, value.row.getIndex());
    }

    public String realmGet$displayName() {
        realm.checkIfValid(); return row.getString(columnInfo.displayNameIndex);
    }

    public void realmSet$displayName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.displayNameIndex);
            return;
        }
        row.setString(columnInfo.displayNameIndex, value);
    }

    /**
     * The first call wraps the row's link list in a RealmList and caches it, so later calls and
     * the JSON loaders that call this repeatedly all add to the same live list.
     */
    public RealmList<RealmString> realmGet$roles() {
        realm.checkIfValid();
        // use the cached value if available
        if (rolesRealmList != null) {
            return rolesRealmList;
        } else {
            // The LinkView is live on the row, so changes made through the returned list are
            // written straight to the table.
            LinkView linkView = row.getLinkList(columnInfo.rolesIndex);
            rolesRealmList = new RealmList<RealmString>(RealmString.class, linkView, realm);
            return rolesRealmList;
        }
    }

    /**
     * Replaces the whole roles list by rebuilding the row's link list, not by swapping the cached
     * RealmList object.
     */
    public void realmSet$roles(RealmList<RealmString> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.rolesIndex);
        // The links are cleared before the null check, so passing null leaves an empty list rather
        // than keeping the old roles.
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is checked in turn; if one fails, the error is thrown after the earlier
        // elements have already been added to the cleared list.
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())) throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (linkedObject.realm != realm) throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            links.add(linkedObject.row.getIndex());
        }
    }

    public String realmGet$pairingCode() {
        realm.checkIfValid(); return row.getString(columnInfo.pairingCodeIndex);
    }

    public void realmSet$pairingCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.pairingCodeIndex);
            return;
        }
        row.setString(columnInfo.pairingCodeIndex, value);
    }

    /**
     * paired is a primitive boolean backed by a non-nullable column, so there is no null check on
     * either the read or the write.
     */
    public boolean realmGet$paired() {
        realm.checkIfValid(); return row.getBoolean(columnInfo.pairedIndex);
    }

    public void realmSet$paired(boolean value) {
        realm.checkIfValid(); row.setBoolean(columnInfo.pairedIndex, value);
    }

    /**
     * The column stores a long; a null cell maps to null, and otherwise the value is narrowed to
     * int, which loses nothing for values written through the Integer setter.
     */
    public Integer realmGet$gpsInterval() {
        realm.checkIfValid(); if (row.isNull(columnInfo.gpsIntervalIndex)) { return null; } 
        return (int) row.getLong(columnInfo.gpsIntervalIndex);
    }

    /**
     * A null Integer becomes a null cell, and any other value is unboxed and widened to long for
     * storage.
     */
    public void realmSet$gpsInterval(Integer value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.gpsIntervalIndex);
            return;
        }
        row.setLong(columnInfo.gpsIntervalIndex, value);
    }

    public String realmGet$profileImageURL() {
        realm.checkIfValid(); return row.getString(columnInfo.profileImageURLIndex);
    }

    public void realmSet$profileImageURL(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.profileImageURLIndex);
            return;
        }
        row.setString(columnInfo.profileImageURLIndex, value);
    }

    /**
     * Works like gpsInterval: a null cell becomes null, and any other stored long is narrowed back
     * to int.
     */
    public Integer realmGet$maxDailyMediaSecs() {
        realm.checkIfValid(); if (row.isNull(columnInfo.maxDailyMediaSecsIndex)) { return null; } 
        return (int) row.getLong(columnInfo.maxDailyMediaSecsIndex);
    }

    public void realmSet$maxDailyMediaSecs(Integer value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.maxDailyMediaSecsIndex);
            return;
        }
        row.setLong(columnInfo.maxDailyMediaSecsIndex, value);
    }

    /**
     * Nullable Boolean: a null cell maps to null instead of false, so "unset" stays distinct from
     * "disabled"; the two Boolean columns after this one work the same way.
     */
    public Boolean realmGet$gpsTrackingEnabled() {
        realm.checkIfValid(); if (row.isNull(columnInfo.gpsTrackingEnabledIndex)) { return null; } 
        return row.getBoolean(columnInfo.gpsTrackingEnabledIndex);
    }

    public void realmSet$gpsTrackingEnabled(Boolean value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.gpsTrackingEnabledIndex);
            return;
        }
        row.setBoolean(columnInfo.gpsTrackingEnabledIndex, value);
    }

    public Boolean realmGet$callFilteringEnabled() {
        realm.checkIfValid(); if (row.isNull(columnInfo.callFilteringEnabledIndex)) { return null; } 
        return row.getBoolean(columnInfo.callFilteringEnabledIndex);
    }

    public void realmSet$callFilteringEnabled(Boolean value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.callFilteringEnabledIndex);
            return;
        }
        row.setBoolean(columnInfo.callFilteringEnabledIndex, value);
    }

    public Boolean realmGet$timedAppsOnWifiEnabled() {
        realm.checkIfValid(); if (row.isNull(columnInfo.timedAppsOnWifiEnabledIndex)) { return null; } 
        return row.getBoolean(columnInfo.timedAppsOnWifiEnabledIndex);
    }

    public void realmSet$timedAppsOnWifiEnabled(Boolean value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.timedAppsOnWifiEnabledIndex);
            return;
        }
        row.setBoolean(columnInfo.timedAppsOnWifiEnabledIndex, value);
    }

    /**
     * Creates the GroupMember table when it does not exist, or returns the existing table as it
     * is; it does not check the columns of an existing table, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_GroupMember")) {
            Table table = transaction.getTable("class_GroupMember");
            table.addColumn(RealmFieldType.STRING, "id", true);
            // A link column needs its target table to exist when it is added, so the Person table
            // is created first if missing; the same ordering applies to PrimaryGroup and
            // RealmString below.
            if (!transaction.hasTable("class_Person")) {
                PersonRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "party", transaction.getTable("class_Person"));
            if (!transaction.hasTable("class_PrimaryGroup")) {
                PrimaryGroupRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "group", transaction.getTable("class_PrimaryGroup"));
            table.addColumn(RealmFieldType.STRING, "displayName", true);
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            // A LIST link column holds an ordered set of RealmString row indexes; this is the
            // column that realmGet$roles wraps.
            table.addColumnLink(RealmFieldType.LIST, "roles", transaction.getTable("class_RealmString"));
            table.addColumn(RealmFieldType.STRING, "pairingCode", true);
            // paired is the only column created non-nullable, matching its primitive boolean
            // accessor and the null rejection in both JSON loaders.
            table.addColumn(RealmFieldType.BOOLEAN, "paired", false);
            table.addColumn(RealmFieldType.INTEGER, "gpsInterval", true);
            table.addColumn(RealmFieldType.STRING, "profileImageURL", true);
            table.addColumn(RealmFieldType.INTEGER, "maxDailyMediaSecs", true);
            table.addColumn(RealmFieldType.BOOLEAN, "gpsTrackingEnabled", true);
            table.addColumn(RealmFieldType.BOOLEAN, "callFilteringEnabled", true);
            table.addColumn(RealmFieldType.BOOLEAN, "timedAppsOnWifiEnabled", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_GroupMember");
    }

    /**
     * Checks that an existing file's GroupMember table matches this model exactly, throwing
     * RealmMigrationNeededException at the first mismatch; on success it returns the column info
     * the proxy constructor needs.
     */
    public static GroupMemberColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_GroupMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The GroupMember class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_GroupMember");
        // Extra columns are rejected as well as missing ones; for example, a table with 14 columns
        // fails here even if all 13 expected names are present.
        if (table.getColumnCount() != 13) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 13 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from all 13 columns so each field below can be checked by name
        // regardless of its position.
        for (long i = 0; i < 13; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks below
        // need each field's column index.
        final GroupMemberColumnInfo columnInfo = new GroupMemberColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // Nullable model types (String, Integer, Boolean, and the links) must have nullable
        // columns, so a file with a non-nullable column here needs migration.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("party")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'party' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("party") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Person' for field 'party'");
        }
        if (!transaction.hasTable("class_Person")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Person' for field 'party'");
        }
        Table table_2 = transaction.getTable("class_Person");
        // The link column must point at a table with the same schema as the Person table in this
        // file; a link to a different class fails even if the column type is OBJECT.
        if (!table.getLinkTarget(columnInfo.partyIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'party': '" + table.getLinkTarget(columnInfo.partyIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("group")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'group' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("group") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'PrimaryGroup' for field 'group'");
        }
        if (!transaction.hasTable("class_PrimaryGroup")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_PrimaryGroup' for field 'group'");
        }
        Table table_3 = transaction.getTable("class_PrimaryGroup");
        if (!table.getLinkTarget(columnInfo.groupIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'group': '" + table.getLinkTarget(columnInfo.groupIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("displayName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'displayName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.displayNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'displayName' is required. Either set @Required to field 'displayName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("roles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'roles'");
        }
        if (columnTypes.get("roles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'roles'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'roles'");
        }
        Table table_4 = transaction.getTable("class_RealmString");
        if (!table.getLinkTarget(columnInfo.rolesIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'roles': '" + table.getLinkTarget(columnInfo.rolesIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("pairingCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pairingCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pairingCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pairingCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pairingCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pairingCode' is required. Either set @Required to field 'pairingCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("paired")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'paired' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("paired") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'paired' in existing Realm file.");
        }
        // The reverse of the other checks: paired is primitive, so its column must not allow null.
        if (table.isColumnNullable(columnInfo.pairedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'paired' does support null values in the existing Realm file. Use corresponding boxed type for field 'paired' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("gpsInterval")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'gpsInterval' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("gpsInterval") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'gpsInterval' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.gpsIntervalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'gpsInterval' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'gpsInterval' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("profileImageURL")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'profileImageURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileImageURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'profileImageURL' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.profileImageURLIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'profileImageURL' is required. Either set @Required to field 'profileImageURL' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("maxDailyMediaSecs")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maxDailyMediaSecs' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("maxDailyMediaSecs") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'maxDailyMediaSecs' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.maxDailyMediaSecsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'maxDailyMediaSecs' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'maxDailyMediaSecs' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("gpsTrackingEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'gpsTrackingEnabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("gpsTrackingEnabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'gpsTrackingEnabled' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.gpsTrackingEnabledIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'gpsTrackingEnabled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'gpsTrackingEnabled' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("callFilteringEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'callFilteringEnabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("callFilteringEnabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'callFilteringEnabled' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.callFilteringEnabledIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'callFilteringEnabled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'callFilteringEnabled' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("timedAppsOnWifiEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timedAppsOnWifiEnabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timedAppsOnWifiEnabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'timedAppsOnWifiEnabled' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.timedAppsOnWifiEnabledIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'timedAppsOnWifiEnabled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'timedAppsOnWifiEnabled' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reaching this point means all 13 fields have passed their name, type, nullability and
        // link-target checks.
        return columnInfo;
    }

    /**
     * This is the table name used by initTable and validateTable; the model class name is prefixed
     * with "class_".
     */
    public static String getTableName() {
        return "class_GroupMember";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new GroupMember row and then fills in only the keys present in the JSON, so
     * absent keys keep the column defaults; the update flag is only passed on to the nested
     * Person, PrimaryGroup and RealmString loaders.
     */
    public static GroupMember createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any field is parsed, so a JSONException or
        // IllegalArgumentException later on is thrown after the row has been added.
        GroupMember obj = realm.createObject(GroupMember.class);
        final GroupMemberRealmProxyInterface objProxy = (GroupMemberRealmProxyInterface) obj;
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id(json.getString("id"));
            }
        }
        if (json.has("party")) {
            if (json.isNull("party")) {
                objProxy.realmSet$party(null);
            } else {
                // Builds the linked Person from the nested JSON object with the same recursive
                // rules; a non-object value makes getJSONObject throw JSONException.
                Person partyObj = PersonRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("party"), update);
                objProxy.realmSet$party(partyObj);
            }
        }
        if (json.has("group")) {
            if (json.isNull("group")) {
                objProxy.realmSet$group(null);
            } else {
                PrimaryGroup groupObj = PrimaryGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("group"), update);
                objProxy.realmSet$group(groupObj);
            }
        }
        if (json.has("displayName")) {
            if (json.isNull("displayName")) {
                objProxy.realmSet$displayName(null);
            } else {
                objProxy.realmSet$displayName(json.getString("displayName"));
            }
        }
        // An explicit JSON null empties the list through realmSet$roles(null), while a missing key
        // leaves the list unchanged.
        if (json.has("roles")) {
            if (json.isNull("roles")) {
                objProxy.realmSet$roles(null);
            } else {
                // Cleared first so the list ends up holding exactly the array's entries in order;
                // for example, ["a","b"] as objects gives two items even if roles had earlier
                // content.
                objProxy.realmGet$roles().clear();
                JSONArray array = json.getJSONArray("roles");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object, since getJSONObject throws for any
                    // other element type.
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$roles().add(item);
                }
            }
        }
        if (json.has("pairingCode")) {
            if (json.isNull("pairingCode")) {
                objProxy.realmSet$pairingCode(null);
            } else {
                objProxy.realmSet$pairingCode(json.getString("pairingCode"));
            }
        }
        if (json.has("paired")) {
            if (json.isNull("paired")) {
                // paired has no null representation, so an explicit JSON null is treated as an
                // error instead of being mapped to false.
                throw new IllegalArgumentException("Trying to set non-nullable field paired to null.");
            } else {
                objProxy.realmSet$paired(json.getBoolean("paired"));
            }
        }
        if (json.has("gpsInterval")) {
            if (json.isNull("gpsInterval")) {
                objProxy.realmSet$gpsInterval(null);
            } else {
                // getInt converts numeric or numeric-string values and throws JSONException when
                // the value cannot be read as an int.
                objProxy.realmSet$gpsInterval(json.getInt("gpsInterval"));
            }
        }
        if (json.has("profileImageURL")) {
            if (json.isNull("profileImageURL")) {
                objProxy.realmSet$profileImageURL(null);
            } else {
                objProxy.realmSet$profileImageURL(json.getString("profileImageURL"));
            }
        }
        if (json.has("maxDailyMediaSecs")) {
            if (json.isNull("maxDailyMediaSecs")) {
                objProxy.realmSet$maxDailyMediaSecs(null);
            } else {
                objProxy.realmSet$maxDailyMediaSecs(json.getInt("maxDailyMediaSecs"));
            }
        }
        if (json.has("gpsTrackingEnabled")) {
            if (json.isNull("gpsTrackingEnabled")) {
                objProxy.realmSet$gpsTrackingEnabled(null);
            } else {
                objProxy.realmSet$gpsTrackingEnabled(json.getBoolean("gpsTrackingEnabled"));
            }
        }
        if (json.has("callFilteringEnabled")) {
            if (json.isNull("callFilteringEnabled")) {
                objProxy.realmSet$callFilteringEnabled(null);
            } else {
                objProxy.realmSet$callFilteringEnabled(json.getBoolean("callFilteringEnabled"));
            }
        }
        if (json.has("timedAppsOnWifiEnabled")) {
            if (json.isNull("timedAppsOnWifiEnabled")) {
                objProxy.realmSet$timedAppsOnWifiEnabled(null);
            } else {
                objProxy.realmSet$timedAppsOnWifiEnabled(json.getBoolean("timedAppsOnWifiEnabled"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream into a new GroupMember row, matching keys by
     * exact name; unknown keys are skipped, and missing keys keep the column defaults.
     */
    public static GroupMember createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        GroupMember obj = realm.createObject(GroupMember.class);
        final GroupMemberRealmProxyInterface objProxy = (GroupMemberRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject throws otherwise,
        // and endObject below consumes the closing brace so the caller can continue with the next
        // token.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token still has to be consumed with skipValue, or the next nextName call
                // would find it instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id(reader.nextString());
                }
            } else if (name.equals("party")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$party(null);
                } else {
                    // The nested loader consumes the whole Person object from the same reader,
                    // leaving the stream at the next key of this object.
                    Person partyObj = PersonRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$party(partyObj);
                }
            } else if (name.equals("group")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$group(null);
                } else {
                    PrimaryGroup groupObj = PrimaryGroupRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$group(groupObj);
                }
            } else if (name.equals("displayName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$displayName(null);
                } else {
                    objProxy.realmSet$displayName(reader.nextString());
                }
            } else if (name.equals("roles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$roles(null);
                } else {
                    // The list is not cleared first because the row was just created, so its roles
                    // list starts empty; each element is read as a full RealmString object.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$roles().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pairingCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pairingCode(null);
                } else {
                    objProxy.realmSet$pairingCode(reader.nextString());
                }
            } else if (name.equals("paired")) {
                // The null token is consumed before throwing, but the exception still stops
                // parsing, leaving the reader in the middle of the object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field paired to null.");
                } else {
                    objProxy.realmSet$paired(reader.nextBoolean());
                }
            } else if (name.equals("gpsInterval")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$gpsInterval(null);
                } else {
                    objProxy.realmSet$gpsInterval(reader.nextInt());
                }
            } else if (name.equals("profileImageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$profileImageURL(null);
                } else {
                    objProxy.realmSet$profileImageURL(reader.nextString());
                }
            } else if (name.equals("maxDailyMediaSecs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$maxDailyMediaSecs(null);
                } else {
                    objProxy.realmSet$maxDailyMediaSecs(reader.nextInt());
                }
            } else if (name.equals("gpsTrackingEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$gpsTrackingEnabled(null);
                } else {
                    objProxy.realmSet$gpsTrackingEnabled(reader.nextBoolean());
                }
            } else if (name.equals("callFilteringEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$callFilteringEnabled(null);
                } else {
                    objProxy.realmSet$callFilteringEnabled(reader.nextBoolean());
                }
            } else if (name.equals("timedAppsOnWifiEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$timedAppsOnWifiEnabled(null);
                } else {
                    objProxy.realmSet$timedAppsOnWifiEnabled(reader.nextBoolean());
                }
            } else {
                // Unrecognised keys are skipped along with their whole value, including nested
                // objects or arrays, so extra JSON fields are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same file path is returned as it is;
     * standalone objects (realm is null) and objects from other files are copied into this Realm.
     */
    public static GroupMember copyOrUpdate(Realm realm, GroupMember object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Comparison is by file path, so an object from another Realm instance open on the same
        // file counts as already present.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field into it, resolving links through the cache so
     * shared or cyclic object graphs are copied once.
     */
    public static GroupMember copy(Realm realm, GroupMember newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        GroupMember realmObject = realm.createObject(GroupMember.class);
        // Recorded before the links are followed, so if a linked object leads back to newObject,
        // the lookup finds this copy instead of starting an endless recursion.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        GroupMemberRealmProxyInterface realmObjectSource = (GroupMemberRealmProxyInterface) newObject;
        GroupMemberRealmProxyInterface realmObjectCopy = (GroupMemberRealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        Person partyObj = realmObjectSource.realmGet$party();
        if (partyObj != null) {
            // A Person already copied during this operation is reused, so two members sharing one
            // Person still share one row after the copy.
            Person cacheparty = (Person) cache.get(partyObj);
            if (cacheparty != null) {
                realmObjectCopy.realmSet$party(cacheparty);
            } else {
                realmObjectCopy.realmSet$party(PersonRealmProxy.copyOrUpdate(realm, partyObj, update, cache));
            }
        } else {
            realmObjectCopy.realmSet$party(null);
        }
        PrimaryGroup groupObj = realmObjectSource.realmGet$group();
        if (groupObj != null) {
            PrimaryGroup cachegroup = (PrimaryGroup) cache.get(groupObj);
            if (cachegroup != null) {
                realmObjectCopy.realmSet$group(cachegroup);
            } else {
                realmObjectCopy.realmSet$group(PrimaryGroupRealmProxy.copyOrUpdate(realm, groupObj, update, cache));
            }
        } else {
            realmObjectCopy.realmSet$group(null);
        }
        realmObjectCopy.realmSet$displayName(realmObjectSource.realmGet$displayName());
        RealmList<RealmString> rolesList = realmObjectSource.realmGet$roles();
        // A null source list leaves the copy's roles list empty.
        if (rolesList != null) {
            RealmList<RealmString> rolesRealmList = realmObjectCopy.realmGet$roles();
            // Items are added in source order; for each item, the cached copy is used if present,
            // otherwise a new copy is made through RealmStringRealmProxy.
            for (int i = 0; i < rolesList.size(); i++) {
                RealmString rolesItem = rolesList.get(i);
                RealmString cacheroles = (RealmString) cache.get(rolesItem);
                if (cacheroles != null) {
                    rolesRealmList.add(cacheroles);
                } else {
                    rolesRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, rolesList.get(i), update, cache));
                }
            }
        }
        realmObjectCopy.realmSet$pairingCode(realmObjectSource.realmGet$pairingCode());
        realmObjectCopy.realmSet$paired(realmObjectSource.realmGet$paired());
        realmObjectCopy.realmSet$gpsInterval(realmObjectSource.realmGet$gpsInterval());
        realmObjectCopy.realmSet$profileImageURL(realmObjectSource.realmGet$profileImageURL());
        realmObjectCopy.realmSet$maxDailyMediaSecs(realmObjectSource.realmGet$maxDailyMediaSecs());
        realmObjectCopy.realmSet$gpsTrackingEnabled(realmObjectSource.realmGet$gpsTrackingEnabled());
        realmObjectCopy.realmSet$callFilteringEnabled(realmObjectSource.realmGet$callFilteringEnabled());
        realmObjectCopy.realmSet$timedAppsOnWifiEnabled(realmObjectSource.realmGet$timedAppsOnWifiEnabled());
        return realmObject;
    }

    /**
     * Builds a plain GroupMember holding the managed object's values, following links until the
     * depth limit; links beyond maxDepth become null and the roles list at the limit is left null.
     */
    public static GroupMember createDetachedCopy(GroupMember realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Example: with maxDepth 0, the top object is copied at depth 0, party and group are
        // requested at depth 1 and come back null, and roles is set to null by the depth check
        // below.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        GroupMember standaloneObject;
        // The cache maps each managed object to its standalone copy and to the shallowest depth it
        // was copied at, so shared objects map to a single copy.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (GroupMember)cachedObject.object;
            } else {
                standaloneObject = (GroupMember)cachedObject.object;
                // Found again closer to the root, for example first at depth 3 and now at depth 1:
                // the same copy is refilled from here so its links can go two levels deeper under
                // the same maxDepth.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new GroupMember();
            // Cached before the fields are filled so that a cycle back to this object returns this
            // copy instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        GroupMemberRealmProxyInterface standaloneObjectProxy = (GroupMemberRealmProxyInterface) standaloneObject;
        GroupMemberRealmProxyInterface realmObjectProxy = (GroupMemberRealmProxyInterface) realmObject;
        standaloneObjectProxy.realmSet$id(realmObjectProxy.realmGet$id());
        // The nested call returns null for a null link or when depth + 1 exceeds maxDepth, and in
        // either case the copy's party is null.
        standaloneObjectProxy.realmSet$party(PersonRealmProxy.createDetachedCopy(realmObjectProxy.realmGet$party(), currentDepth+1, maxDepth, cache));
        standaloneObjectProxy.realmSet$group(PrimaryGroupRealmProxy.createDetachedCopy(realmObjectProxy.realmGet$group(), currentDepth+1, maxDepth, cache));
        standaloneObjectProxy.realmSet$displayName(realmObjectProxy.realmGet$displayName());

        // Deep copy of roles
        if (currentDepth == maxDepth) {
            standaloneObjectProxy.realmSet$roles(null);
        } else {
            RealmList<RealmString> managedrolesList = realmObjectProxy.realmGet$roles();
            RealmList<RealmString> standalonerolesList = new RealmList<RealmString>();
            standaloneObjectProxy.realmSet$roles(standalonerolesList);
            int nextDepth = currentDepth + 1;
            int size = managedrolesList.size();
            for (int i = 0; i < size; i++) {
                RealmString item = RealmStringRealmProxy.createDetachedCopy(managedrolesList.get(i), nextDepth, maxDepth, cache);
                standalonerolesList.add(item);
            }
        }

        standaloneObjectProxy.realmSet$pairingCode(realmObjectProxy.realmGet$pairingCode());
        standaloneObjectProxy.realmSet$paired(realmObjectProxy.realmGet$paired());
        standaloneObjectProxy.realmSet$gpsInterval(realmObjectProxy.realmGet$gpsInterval());
        standaloneObjectProxy.realmSet$profileImageURL(realmObjectProxy.realmGet$profileImageURL());
        standaloneObjectProxy.realmSet$maxDailyMediaSecs(realmObjectProxy.realmGet$maxDailyMediaSecs());
        standaloneObjectProxy.realmSet$gpsTrackingEnabled(realmObjectProxy.realmGet$gpsTrackingEnabled());
        standaloneObjectProxy.realmSet$callFilteringEnabled(realmObjectProxy.realmGet$callFilteringEnabled());
        standaloneObjectProxy.realmSet$timedAppsOnWifiEnabled(realmObjectProxy.realmGet$timedAppsOnWifiEnabled());
        return standaloneObject;
    }

    /**
     * Produces a readable summary; links are shown only by type name and the roles list only by
     * its size, so printing never walks into linked objects.
     */
    @Override
    public String toString() {
        // Checked first because every accessor below calls realm.checkIfValid, which would fail on
        // an invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupMember = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{party:");
        stringBuilder.append(realmGet$party() != null ? "Person" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{group:");
        stringBuilder.append(realmGet$group() != null ? "PrimaryGroup" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayName:");
        stringBuilder.append(realmGet$displayName() != null ? realmGet$displayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{roles:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$roles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pairingCode:");
        stringBuilder.append(realmGet$pairingCode() != null ? realmGet$pairingCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{paired:");
        stringBuilder.append(realmGet$paired());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsInterval:");
        stringBuilder.append(realmGet$gpsInterval() != null ? realmGet$gpsInterval() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileImageURL:");
        stringBuilder.append(realmGet$profileImageURL() != null ? realmGet$profileImageURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxDailyMediaSecs:");
        stringBuilder.append(realmGet$maxDailyMediaSecs() != null ? realmGet$maxDailyMediaSecs() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsTrackingEnabled:");
        stringBuilder.append(realmGet$gpsTrackingEnabled() != null ? realmGet$gpsTrackingEnabled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{callFilteringEnabled:");
        stringBuilder.append(realmGet$callFilteringEnabled() != null ? realmGet$callFilteringEnabled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timedAppsOnWifiEnabled:");
        stringBuilder.append(realmGet$timedAppsOnWifiEnabled() != null ? realmGet$timedAppsOnWifiEnabled() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from the file path, table name and row index, so two proxies for the same row
     * hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its high half into its low half; for
        // example, row 5 contributes 5 because its high half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they refer to the same row index in the same-named table of a
     * Realm at the same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another GroupMemberRealmProxy can be equal; a standalone GroupMember with identical
        // values is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        GroupMemberRealmProxy aGroupMember = (GroupMemberRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aGroupMember.realm.getPath();
        // Paths are compared null-safely: two null paths match, and a null path never matches a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aGroupMember.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index alone is compared here, since the path and table name have already been
        // shown to match.
        if (row.getIndex() != aGroupMember.row.getIndex()) return false;

        return true;
    }

}
