package ixvalin.co.supotcoparent.Services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands each intent to {@code GcmIntentService}, holding a partial wake
 * lock until the service calls {@code completeWakefulIntent()}.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit component sends the intent to GcmIntentService in this package, whatever its
        // action.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The wake lock is held until the service calls completeWakefulIntent.
        startWakefulService(context, intent.setComponent(comp));
    }
}
