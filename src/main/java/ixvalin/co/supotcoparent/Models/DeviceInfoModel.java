/*
 * Snapshot of device state (battery level, charging state, connection type and status timestamp),
 * with a getter and a setter for each.
 */
package ixvalin.co.supotcoparent.Models;

public class DeviceInfoModel {

    /**
     * The underscored field names become the keys wherever the object is serialized by field name.
     */
    private Integer battery_level;
    private String charging_state;
    private String connection_type;
    private String device_status_timestamp;

    /**
     * The constructor takes camel-case parameters and stores them in the underscored fields. The
     * battery level is an Integer, so it may be null.
     */
    public DeviceInfoModel(Integer batteryLevel, String chargingState, String connectionType, String timestamp){
        this.battery_level = batteryLevel;
        this.charging_state = chargingState;
        this.connection_type = connectionType;
        this.device_status_timestamp = timestamp;
    }

    public Integer getBattery_level() {
        return battery_level;
    }

    public String getCharging_state() {
        return charging_state;
    }

    public String getConnection_type() {
        return connection_type;
    }

    public String getDevice_status_timestamp() {
        return device_status_timestamp;
    }

    public void setBattery_level(Integer battery_level) {
        this.battery_level = battery_level;
    }

    public void setCharging_state(String charging_state) {
        this.charging_state = charging_state;
    }

    public void setConnection_type(String connection_type) {
        this.connection_type = connection_type;
    }

    public void setDevice_status_timestamp(String device_status_timestamp) {
        this.device_status_timestamp = device_status_timestamp;
    }
}
