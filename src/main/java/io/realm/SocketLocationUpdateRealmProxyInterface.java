/*
 * Declares getter and setter pairs, named realmGet$ or realmSet$ plus the field name, for the
 * fields of a location update. Types match within each pair: batteryLevel is an Integer and most
 * other fields are Strings, so these can be null.
 */
package io.realm;

public interface SocketLocationUpdateRealmProxyInterface {
    public Integer realmGet$batteryLevel();
    public void realmSet$batteryLevel(Integer value);
    public String realmGet$chargeState();
    public void realmSet$chargeState(String value);
    public String realmGet$connectionType();
    public void realmSet$connectionType(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$deviceStatusTimestamp();
    public void realmSet$deviceStatusTimestamp(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$groupMemberID();
    public void realmSet$groupMemberID(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * lat and lon use primitive double, the only fields here that cannot hold null.
     */
    public double realmGet$lat();
    public void realmSet$lat(double value);
    public double realmGet$lon();
    public void realmSet$lon(double value);
    public String realmGet$messageType();
    public void realmSet$messageType(String value);
    public String realmGet$profileImageURL();
    public void realmSet$profileImageURL(String value);
    public String realmGet$timeStamp();
    public void realmSet$timeStamp(String value);
}
