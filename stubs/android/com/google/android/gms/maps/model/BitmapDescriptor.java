// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.BitmapDescriptor (not served by
// any registry): holds the bitmap that BitmapDescriptorFactory made it from; nothing is drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Test accessor: the bitmap given to fromBitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
