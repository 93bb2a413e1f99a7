package ixvalin.co.supotcoparent;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the platform needs no multidex install, and multidex 1.0.1 fails on this JVM's version
 * string; this shadow stands in for the platform and does nothing.
 */
@Implements(MultiDex.class)
public class ShadowMultiDex {

    /**
     * Left empty, so every MultiDex.install call returns at once.
     */
    @Implementation
    public static void install(Context context) {
    }
}
