// Stand-in for Google Play services Maps' com.google.android.gms.maps.MapFragment (not served by any
// registry): a framework Fragment, inflatable from a layout's <fragment> tag, whose view is a plain View
// and which hands out one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private GoogleMap map;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Plain empty view; the real fragment shows a map here.
        return new View(inflater.getContext());
    }

    /** Delivers the map on the main thread, later, as the real fragment does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
