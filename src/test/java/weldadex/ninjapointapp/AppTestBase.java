/*
 * Base for Robolectric tests that drive the app's screens against an ApiStandIn server, started
 * before each test and stopped after it. Before each test, static application fields are cleared
 * by reflection and the ORMLite helper is reset, so every test builds its clients and database
 * anew. Helpers open activities from the intents that earlier screens start. await turns the main
 * looper until a condition holds, and most other helpers rely on it because server replies and
 * dialogs arrive as main-looper messages.
 */
package weldadex.ninjapointapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ormlite.DatabaseHelper;
import standin.ApiStandIn;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LoginActivity;

/**
 * Runs each test against a fresh API stand-in and a fresh app: the process-wide singletons that a
 * real process would start with empty (REST clients, bus, database helper, token) are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new instance per test; tests read and set server-side state through it, such as order
     * statuses and uploads.
     */
    protected ApiStandIn api;

    @Before
    public void startStandIn() throws Exception {
        // Reflection is needed to reach these static fields. If any name here stops matching a
        // declared field, getDeclaredField throws and every test fails in setup.
        for (String name : new String[] {"restClient", "s3RestClient", "authRestClient", "podRestClient", "bus", "accessToken"}) {
            Field field = NVNinjaStationApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        NVNinjaStationApplication.isLoggedIn = false;
        // With no helper set, the next OpenHelperManager.getHelper call builds a new one for this
        // test's application.
        OpenHelperManager.setHelper(null);
        api = new ApiStandIn();
        api.start();
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    protected static void await(BooleanSupplier condition) {
        // A 15-second wall-clock deadline, checked before each idle. A condition that already
        // holds returns after only the final idle.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the messages already posted, including replies handed over from background
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to post their results before the condition is
                // checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Flushes work posted by the same step that made the condition true, so callers see its
        // follow-ups too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the activity started last, waiting for it. */
    protected static Intent awaitStarted(android.app.Activity activity) {
        // peek leaves the intent queued; get then consumes it, so the next call sees the intent
        // started after it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out and its start-up requests are sent.
        return controller.setup().get();
    }

    protected static <T extends android.app.Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen as the seed's Bangsar user; answers the dashboard. */
    protected HomeActivity logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) login.findViewById(R.id.login_username_editText)).setText("bangsar");
        ((EditText) login.findViewById(R.id.login_password_editText)).setText("ninja123");
        login.findViewById(R.id.login_button).performClick();
        // Logging in is asynchronous, so this waits for the login screen to start the dashboard.
        Intent home = awaitStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity dashboard = open(HomeActivity.class, home);
        // The dashboard counts as ready only once it has loaded orders from the database.
        await(() -> dashboard.getOrdersFromBase() != null);
        return dashboard;
    }

    protected static DatabaseHelper database(android.content.Context context) {
        // Returns the helper for the context, created afresh after the reset in setup.
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /** The dialog fragment shown under the tag, once it is there. */
    protected static Fragment awaitFragment(FragmentActivity activity, String tag) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Answers the camera prompt the activity opened last (the dashboard asks on start) as the system does. */
    protected static void answerCamera(android.app.Activity activity, int result) {
        // Consumes the next started intent, which must be the permission request. It has to run
        // before awaitStarted reads any later intent.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        // Only a granted result grants the permission. Any other result is still delivered, but
        // the camera stays denied.
        if (result == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        }
        // Delivers the result in the same shape as the system permission dialog: the names and
        // results arrays, one entry each.
        shadowOf(activity).receiveResult(prompt, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{android.Manifest.permission.CAMERA})
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the information dialog shown under the tag; its proceed button is then tapped. */
    protected static String information(FragmentActivity activity, String tag) {
        // The message is read from the dialog's own window, not the activity's views.
        View dialog = ((DialogFragment) awaitFragment(activity, tag)).getDialog().getWindow().getDecorView();
        String message = text(dialog, R.id.text_view_information_message);
        dialog.findViewById(R.id.button_proceed).performClick();
        // Waits until the fragment is gone, so a later call with the same tag cannot find this
        // dialog again.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
        return message;
    }

    /** Draws a stroke on the view, as a finger would. */
    protected static void sign(View pad) {
        // Events share this down time and are spaced 20 ms apart. Move i=10 lands at (160, 90),
        // where the up event ends the stroke at t+240.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 90, 0));
    }
}
