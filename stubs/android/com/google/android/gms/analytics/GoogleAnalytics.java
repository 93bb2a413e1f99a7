// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (not served by any
// registry): hands out Tracker stand-ins; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new object each call; the real getInstance returns one shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
