// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (not
// served by any registry): makes BitmapDescriptor stand-ins that hold the bitmap given.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
