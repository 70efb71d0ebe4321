/*
 * Stand-in for Fabric, the crash-reporting service's SDK, which no registry here serves.
 * It only keeps the kits it is handed; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Kit[] kits = new Kit[0];

    /**
     * This stub ignores the context and returns nothing, unlike Fabric, which initialises the kits
     * and returns its instance.
     */
    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }

    /** What Fabric.with hands on: a reporting module such as Crashlytics. */
    public abstract static class Kit {
    }
}
