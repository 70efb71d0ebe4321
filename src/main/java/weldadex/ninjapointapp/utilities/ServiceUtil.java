package weldadex.ninjapointapp.utilities;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Static helpers for Android services.
 */
public class ServiceUtil {

    /**
     * True when a service of exactly this class is among the running services, matched by class
     * name.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many running services are listed, so no match is
        // cut off.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
