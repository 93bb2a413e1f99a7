package ixvalin.co.supotcoparent.Pubnub;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * An EventBus whose subscribers always run on the main thread. A post made on the main thread is
 * delivered at once; a post from any other thread is handed to the main Looper and delivered there.
 */
public class MainThreadBus extends EventBus {

    @Override
    public void post(final Object event) {
        // On the main thread, subscribers run before post returns. From any other thread, post
        // returns first and they run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Qualified super, so the inner class reaches EventBus.post rather than this
                    // override.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
