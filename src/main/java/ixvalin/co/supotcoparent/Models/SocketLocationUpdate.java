/*
 * Stores one member's location report for Realm persistence and for map display. It holds identity
 * fields, coordinates, a message type and content, and device status such as battery level, charge
 * state and connection type. Every public getter and setter of a stored property calls a realmGet$
 * or realmSet$ method. A Realm-managed subclass that overrides those methods therefore reads and
 * writes the stored record, while an unmanaged instance uses the fields declared here. The Google
 * Maps marker lives beside the data but is kept out of storage.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.android.gms.maps.model.Marker;

import io.realm.RealmObject;
import io.realm.SocketLocationUpdateRealmProxyInterface;
import io.realm.annotations.Ignore;

public class SocketLocationUpdate extends RealmObject implements SocketLocationUpdateRealmProxyInterface {

    private String messageType;
    private String content;
    private String groupMemberID;
    private double lat;
    private double lon;
    private String timeStamp;

    @Ignore
    private Marker mapMarker;

    private String id;

    private String displayName;
    private String profileImageURL;

    /**
     * Integer rather than int, so a report without a battery reading can hold null. Neither
     * constructor sets this field or the three status fields after it.
     */
    private Integer batteryLevel;
    private String chargeState;
    private String connectionType;
    private String deviceStatusTimestamp;

    /**
     * Realm creates instances through a public no-argument constructor. Strings and the Integer
     * start null, and lat and lon start at 0.0.
     */
    public SocketLocationUpdate() {
    }

    /**
     * The lng argument is stored in lon. id, timeStamp and the four device status fields are left
     * null. lat and lng are both doubles, so passing them in swapped order still compiles and
     * silently stores transposed coordinates.
     */
    public SocketLocationUpdate(String content, String groupMemberID, String displayName, String profileImageURL, double lat, double lng, String messageType) {
        this.content = content;
        this.groupMemberID = groupMemberID;
        this.lat = lat;
        this.lon = lng;
        this.messageType = messageType;
        this.displayName = displayName;
        this.profileImageURL = profileImageURL;

    }

    /**
     * Reads through realmGet$id rather than the field, so a managed proxy can supply the stored
     * value. Every getter and setter below that maps a stored property follows the same pattern.
     */
    public String getId() {
        return realmGet$id();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getGroupMemberID() {
        return realmGet$groupMemberID();
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLon() {
        return realmGet$lon();
    }

    public String getMessageType() {
        return realmGet$messageType();
    }

    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    /**
     * The marker getter and setter use the field directly, unlike the stored properties, because
     * the marker is never persisted.
     */
    public Marker getMapMarker() {
        return mapMarker;
    }

    public void setMapMarker(Marker mapMarker) {
        this.mapMarker = mapMarker;
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public void setGroupMemberID(String groupMemberID) {
        realmSet$groupMemberID(groupMemberID);
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public void setMessageType(String messageType) {
        realmSet$messageType(messageType);
    }

    public void setTimeStamp(String timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getProfileImageURL() {
        return realmGet$profileImageURL();
    }

    public void setProfileImageURL(String profileImageURL) {
        realmSet$profileImageURL(profileImageURL);
    }

    /**
     * May return null when no battery reading was set. Unboxing the result into an int would then
     * throw NullPointerException.
     */
    public Integer getBatteryLevel() {
        return realmGet$batteryLevel();
    }

    public void setBatteryLevel(Integer batteryLevel) {
        realmSet$batteryLevel(batteryLevel);
    }

    public String getChargeState() {
        return realmGet$chargeState();
    }

    public void setChargeState(String chargeState) {
        realmSet$chargeState(chargeState);
    }

    public String getConnectionType() {
        return realmGet$connectionType();
    }

    public void setConnectionType(String connectionType) {
        realmSet$connectionType(connectionType);
    }

    public String getDeviceStatusTimestamp() {
        return realmGet$deviceStatusTimestamp();
    }

    public void setDeviceStatusTimestamp(String deviceStatusTimestamp) {
        realmSet$deviceStatusTimestamp(deviceStatusTimestamp);
    }

    @Override
    public Integer realmGet$batteryLevel() {
        return batteryLevel;
    }

    @Override
    public String realmGet$chargeState() {
        return chargeState;
    }

    @Override
    public String realmGet$connectionType() {
        return connectionType;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$deviceStatusTimestamp() {
        return deviceStatusTimestamp;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public String realmGet$groupMemberID() {
        return groupMemberID;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    public Marker realmGet$mapMarker() {
        return mapMarker;
    }

    @Override
    public String realmGet$messageType() {
        return messageType;
    }

    @Override
    public String realmGet$profileImageURL() {
        return profileImageURL;
    }

    @Override
    public String realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$batteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void realmSet$chargeState(String chargeState) {
        this.chargeState = chargeState;
    }

    @Override
    public void realmSet$connectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$deviceStatusTimestamp(String deviceStatusTimestamp) {
        this.deviceStatusTimestamp = deviceStatusTimestamp;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$groupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    public void realmSet$mapMarker(Marker mapMarker) {
        this.mapMarker = mapMarker;
    }

    @Override
    public void realmSet$messageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public void realmSet$profileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    @Override
    public void realmSet$timeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
