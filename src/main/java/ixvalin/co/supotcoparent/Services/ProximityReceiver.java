/*
 * Receives proximity alerts from LocationManager and reports each entry into or exit from the area
 * with a log line and a short toast.
 */
package ixvalin.co.supotcoparent.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

public class ProximityReceiver extends BroadcastReceiver {

    public String TAG = "ProximityReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = LocationManager.KEY_PROXIMITY_ENTERING;
        // A missing extra defaults to false, so such an intent is reported as leaving the area.
        Boolean enteringArea = intent.getBooleanExtra(key, false);

        if (enteringArea) {
            Log.i(TAG, "Entering");
            Toast.makeText(context, "Entering Area", Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, "Leaving Area");
            Toast.makeText(context, "Leaving Area", Toast.LENGTH_SHORT).show();
        }
    }
}
