// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.BitmapDescriptor (not served by
// any registry): holds what BitmapDescriptorFactory made it from; nothing is drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Test accessor: the bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Test accessor: the resource given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test accessor: the hue given to defaultMarker (0, red, for defaultMarker()). */
    public float getHue() {
        return hue;
    }
}
