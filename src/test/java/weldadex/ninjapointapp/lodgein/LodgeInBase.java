package weldadex.ninjapointapp.lodgein;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;

/** Steps of the lodge-in screens, as a user takes them. */
abstract class LodgeInBase extends AppTestBase {

    /** Logs in as the point's user who allows the camera when the dashboard asks. */
    HomeActivity logInAllowingCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return logIn();
    }

    /** Clicks the view, a while after the last tap (the screens drop taps within a second of it, or of boot). */
    static void press(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Clicks the view and opens the screen the activity starts for it. */
    static <T extends Activity> T tap(Activity activity, int id) {
        press(activity, id);
        return open(awaitStarted(activity));
    }

    /** Types the tracking id into the scan screen and submits it. */
    static void type(Activity scan, String trackingId) {
        ((EditText) scan.findViewById(R.id.manual_edit_text)).setText(trackingId);
        press(scan, R.id.manual_submit_button);
    }

    /** Types an accepted tracking id and opens the screen that follows. */
    static <T extends Activity> T submit(Activity scan, String trackingId) {
        type(scan, trackingId);
        return open(awaitStarted(scan));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the information dialog shown under the tag; its proceed button is then tapped. */
    static String information(FragmentActivity activity, String tag) {
        View dialog = ((DialogFragment) awaitFragment(activity, tag)).getDialog().getWindow().getDecorView();
        String message = text(dialog, R.id.text_view_information_message);
        dialog.findViewById(R.id.button_proceed).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
        return message;
    }

    /** Draws a stroke on the view, as a finger would. */
    static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 90, 0));
    }

    /** The dashboard's "to base" tab title. */
    static String toBaseTab(HomeActivity home) {
        await(() -> home.getLodgeinOrders() != null);
        return ((TextView) ((TabLayout) home.findViewById(R.id.sliding_tab_layout)).getTabAt(1).getCustomView()).getText().toString();
    }
}
