/*
 * Wraps the Play services availability check in one static test that returns true only when the
 * device reports ConnectionResult.SUCCESS; any other status gives false.
 */
package ixvalin.co.supotcoparent.AmazonSNS.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiUtils {

    /**
     * Checks if Google play services is available on the device
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int result = googleApi.isGooglePlayServicesAvailable(context);

        return result == ConnectionResult.SUCCESS;
    }
}
