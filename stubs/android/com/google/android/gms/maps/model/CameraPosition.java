// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.CameraPosition (not served by
// any registry): where the camera of a GoogleMap stand-in points.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
