/*
 * Ties a Google Maps Marker to the group member it stands for, along with that member's image URL,
 * device info and display name. Code holding a marker can use it to get back to member data. It is
 * a plain holder with no Realm or Gson annotations.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.android.gms.maps.model.Marker;

public class MapMarker {
    private String groupMemberID;
    private Marker marker;
    private String imageURL;
    private DeviceInfoModel userInfo;
    private String displayName;

    /**
     * The arguments come in a different order from the fields: displayName is first and the Marker
     * is fourth, so positional calls must follow this signature. userInfo and displayName have no
     * setters, so they keep the values passed here.
     */
    public MapMarker(String displayName, String groupMemberID, String imageURL, Marker marker, DeviceInfoModel userinfo) {
        this.groupMemberID = groupMemberID;
        this.imageURL = imageURL;
        this.marker = marker;
        this.userInfo = userinfo;
        this.displayName = displayName;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public DeviceInfoModel getUserInfo() {
        return userInfo;
    }

    public String getDisplayName() {
        return displayName;
    }
}
