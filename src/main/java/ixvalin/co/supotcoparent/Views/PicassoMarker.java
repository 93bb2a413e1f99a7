package ixvalin.co.supotcoparent.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ixvalin.co.supotcoparent.Utils.MapMarkerUtils;
import ixvalin.co.supotcoparent.Utils.MarkerColor;

/**
 * A Picasso target that puts a loaded avatar into a map marker's icon: the map_marker pin in the
 * given colour with the avatar inside. If the image fails, the marker keeps the icon it has.
 * Picasso holds targets weakly, so the caller keeps a reference until the image arrives.
 */
public class PicassoMarker implements Target {

    /**
     * Held for as long as the target lives, which includes the pending load.
     */
    private final Context mContext;
    private final Marker mMarker;
    private final MarkerColor mMarkerColor;

    public PicassoMarker(Context context, Marker marker, MarkerColor markerColor) {
        mContext = context;
        mMarker = marker;
        mMarkerColor = markerColor;
    }

    /**
     * Picasso delivers to targets on the main thread, where marker changes must be made. Each load
     * builds a new icon.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mMarker.setIcon(MapMarkerUtils.viewToBitmap(MapMarkerUtils.createMapMarker(bitmap, mMarkerColor, mContext)));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
