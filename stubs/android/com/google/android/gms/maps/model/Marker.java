// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.Marker (not served by any
// registry): a marker kept by a GoogleMap stand-in, holding its position, title and icon; nothing is drawn.
// Its fields are transient so that Gson, which reflects models holding a Marker, skips them.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final transient GoogleMap map;
    private transient LatLng position;
    private transient String title;
    private transient BitmapDescriptor icon;
    transient boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Test accessor: the icon last set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** A map shows one info window at a time, so showing this one hides any other. */
    public void showInfoWindow() {
        for (Marker marker : map.getMarkers()) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.getMarkers().remove(this);
    }
}
