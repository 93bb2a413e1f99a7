// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.Circle (not served by any
// registry): a circle kept by a GoogleMap stand-in, holding its options; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
