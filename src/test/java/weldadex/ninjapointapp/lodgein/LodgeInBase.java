package weldadex.ninjapointapp.lodgein;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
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
        // Granted before login, so the dashboard finds the camera already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return logIn();
    }

    /** Clicks the view, a while after the last tap (the screens drop taps within a second of it, or of boot). */
    static void press(Activity activity, int id) {
        // Two seconds clears the one-second window, even for the first tap after boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Runs the main-looper work that has come due with the advanced clock.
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

    /** The dashboard's "to base" tab title. */
    static String toBaseTab(HomeActivity home) {
        // The title carries the count only once the lodge-in orders are loaded.
        await(() -> home.getLodgeinOrders() != null);
        // Tab 1 is "to base".
        return ((TextView) ((TabLayout) home.findViewById(R.id.sliding_tab_layout)).getTabAt(1).getCustomView()).getText().toString();
    }
}
