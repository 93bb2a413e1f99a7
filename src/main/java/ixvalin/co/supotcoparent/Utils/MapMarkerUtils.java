package ixvalin.co.supotcoparent.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import ixvalin.co.supotcoparent.R;

public class MapMarkerUtils {

    /** Function for creating a map marker for displaying child location on a google map
     *
     * @param avatarPicture avatar picture of family member to display on marker
     * @param color color that determines the background of the marker
     * @param con context used for creating MapMarker view using LayoutInflater
     * @return the final marker view containing relevant images
     */
    public static View createMapMarker(Bitmap avatarPicture, MarkerColor color, Context con) {

        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = new LinearLayout(con);
        // The layout is inflated into a LinearLayout wrapper so the marker can be measured and
        // drawn as one view.
        inflater.inflate(R.layout.map_marker, view, true);  // I am saving it in view
        ImageView ivMarkerBackgroundPeg = (ImageView) view.findViewById(R.id.mapMarkerPeg);
        ImageView ivMarkerAvatarImage = (ImageView) view.findViewById(R.id.mapMarkerAvatar);

        Drawable markerDrawableBackground = null;
        //Set appropriate background according to the given marker color
        switch (color) {

            case ORANGE:
                markerDrawableBackground = ContextCompat.getDrawable(con, R.drawable.map_pin_background_orange);
                break;

            case RED:
                markerDrawableBackground = ContextCompat.getDrawable(con, R.drawable.map_pin_background_red);
                break;

            case GREEN:
                markerDrawableBackground = ContextCompat.getDrawable(con,R.drawable.map_pin_background_green);
                break;

            // DEFAULT uses the same green pin as GREEN.
            case DEFAULT:
                markerDrawableBackground = ContextCompat.getDrawable(con,R.drawable.map_pin_background_green);
                break;

            default:
                break;
        }

        // A null drawable, which only comes from an unmatched color, leaves the peg without an
        // image.
        ivMarkerBackgroundPeg.setImageDrawable(markerDrawableBackground);

        // A null avatar keeps whatever image the layout defines.
        if (avatarPicture != null) {

            //Set current available avatar on marker
            ivMarkerAvatarImage.setImageBitmap(avatarPicture);
        }

        return view;

    }

    public static BitmapDescriptor viewToBitmap (View view){

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the view take its natural size, since it is never
        // attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // This throws if the measured width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static Drawable getTintedDrawable(@NonNull Drawable inputDrawable,
                                             @ColorInt Integer tintColor) {
        Drawable outputDrawable = inputDrawable;

        // A null tint returns the input drawable unwrapped and untinted.
        if (tintColor != null) {
            outputDrawable = DrawableCompat.wrap(inputDrawable);
            DrawableCompat.setTint(outputDrawable, tintColor);
            // SRC_IN keeps the drawable's shape and replaces its colors with the tint.
            DrawableCompat.setTintMode(outputDrawable, PorterDuff.Mode.SRC_IN);
        }

        return outputDrawable;
    }
}
