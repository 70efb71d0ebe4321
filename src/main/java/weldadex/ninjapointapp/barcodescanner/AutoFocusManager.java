package weldadex.ninjapointapp.barcodescanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Focuses the camera again every two seconds while the preview runs, when its focus mode needs
 * autoFocus calls (auto or macro). Starts focusing as soon as it is created.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;
    private static final Collection<String> FOCUS_MODES_CALLING_AF;

    static {
        FOCUS_MODES_CALLING_AF = new ArrayList<>(2);
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    private final Camera camera;
    private final boolean useAutoFocus;
    /**
     * Bound to the main looper, so a refocus scheduled from any thread runs start() on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private boolean focusing;

    private final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // Decided once, from the focus mode at creation. For other modes start() does nothing and
        // stop() only clears the schedule.
        useAutoFocus = FOCUS_MODES_CALLING_AF.contains(currentFocusMode);
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // Cleared before scheduling, so the delayed start() can issue a new autoFocus call.
        focusing = false;
        autoFocusAgainLater();
    }

    private synchronized void autoFocusAgainLater() {
        // After stop(), a late focus callback schedules nothing more.
        if (!stopped) {
            handler.postDelayed(focusRunnable, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    /**
     * Starts focusing, also after stop(), unless a focus is already running.
     */
    synchronized void start() {
        if (useAutoFocus) {
            stopped = false;
            if (!focusing) {
                try {
                    camera.autoFocus(this);
                    // Set only when autoFocus did not throw, so after a failure focusing stays
                    // false and the retry can call it again.
                    focusing = true;
                } catch (RuntimeException re) {
                    // Some devices refuse autoFocus at times; try again later.
                    Log.w(TAG, "Unexpected exception while focusing", re);
                    autoFocusAgainLater();
                }
            }
        }
    }

    /**
     * Cancels the running focus and the next scheduled one.
     */
    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusRunnable);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while cancelling focusing", re);
            }
            // Cleared even when cancelling threw, so a later start() is not blocked from calling
            // autoFocus.
            focusing = false;
        }
    }
}
