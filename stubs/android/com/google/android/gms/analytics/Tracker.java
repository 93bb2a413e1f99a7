// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (not served by any
// registry): keeps the configuration it was made from; nothing is sent.
package com.google.android.gms.analytics;

public class Tracker {

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
