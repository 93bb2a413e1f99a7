/*
 * Runs as an unbound service that registers a call-state listener with the telephony service when
 * it is created and removes that listener when it is destroyed. The listener only acts on the
 * ringing state, where it logs the incoming number.
 */
package ixvalin.co.supotcoparent.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateListenerService extends Service {

    private StateListener phoneStateListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            phoneStateListener = new StateListener();
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            // Call state is observed while the service lives; onDestroy unregisters the listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The listener is null if onCreate threw before creating it, so the unregister step is
        // skipped in that case.
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Only CALL_STATE_RINGING is handled; idle and off-hook states fall through the switch
            // with no effect.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("Ringing", "Number: " + incomingNumber);
                    break;
            }

        }


    }

}
