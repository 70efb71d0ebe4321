/*
 * Stand-in for the Crashlytics kit of the crash-reporting service, which no registry here serves.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

/**
 * Empty in this stub; the real Crashlytics kit also offers static logging calls.
 */
public class Crashlytics extends Fabric.Kit {
}
