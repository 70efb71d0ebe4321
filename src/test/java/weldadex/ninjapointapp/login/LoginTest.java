/*
 * Robolectric tests of the login screen, run against the test API object held in the base class's
 * api field. The successful login lands on the dashboard and persists the user, token, expiry,
 * distribution point id and coordinates. Three failures are covered: a wrong password, a 401 from
 * a deactivated account and an unreachable server. The last test covers the update dialogs raised
 * when the server reports a newer app version. The API state is configured before the screen opens
 * or before the tap, so each request sees the intended server data.
 */
package weldadex.ninjapointapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.services.TokenExpirationService;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInToTheDashboardShowingThePointsName() throws Exception {
        // Taken before logging in, so it is a lower bound: an expiry set during login to at least
        // now plus 12 hours is also at least before plus 43,200,000 ms.
        long before = System.currentTimeMillis();
        HomeActivity home = logIn();

        // Only progress dialogs may have been shown; any other dialog, such as an update alert,
        // fails this loop.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("same version: no update dialog", shown instanceof ProgressDialog);
        }
        assertEquals("Ninja Point Bangsar", ((TextView) home.findViewById(R.id.distribution_point_name)).getText().toString());
        // The user table is expected to hold the logged-in user as its first row.
        User user = database(home).getUserDao().queryForAll().get(0);
        assertEquals("bangsar", user.getUsername());
        assertEquals(NVNinjaStationApplication.accessToken, user.getAccessToken());
        // 12 * 3600_000L is 43,200,000 ms; the L suffix keeps the arithmetic in long.
        assertTrue(user.getSessionExpirationTime() >= before + 12 * 3600_000L);
        // The distribution point id is stored as a string preference under the key
        // distribution_point_id.
        assertEquals("5", database(home).getPreferenceDao().queryForId("distribution_point_id").getValue());
        // Casting to TEXT in SQL compares the stored coordinates as strings, so the assertion
        // needs no floating-point tolerance.
        assertEquals(Arrays.asList("3.1307", "101.6713"), Arrays.asList(database(home).getDistributionPointDao()
                .queryRaw("SELECT CAST(latitude AS TEXT), CAST(longitude AS TEXT) FROM distribution_point").getFirstResult()));
        // Only the next recorded service start is checked, so the expiration service must be the
        // first service that login started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TokenExpirationService.class.getName(), service.getComponent().getClassName());

        // Logging in again without a logout (the process restarted) stores the new token and expiry.
        user.setSessionExpirationTime(before);
        // Moving the expiry into the past makes the later check prove that the second login
        // rewrote it, rather than leaving the first login's value.
        database(home).getUserDao().update(user);
        // The loop leaves the dashboard's started-intent queue empty before the second login runs.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the intents recorded so far (the dashboard's permission request)
        }
        // The second login writes to the same database, so the first row is read again below; the
        // returned dashboard is not needed.
        logIn();
        user = database(home).getUserDao().queryForAll().get(0);
        // The stored token must match the application's current token after the second login, not
        // the first.
        assertEquals(NVNinjaStationApplication.accessToken, user.getAccessToken());
        assertTrue(user.getSessionExpirationTime() >= before + 12 * 3600_000L);
    }

    @Test
    public void failedLoginShowsWhyAndLetsTheUserTryAgain() throws Exception {
        // The screen is opened as the launcher opens it, with a MAIN intent.
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));

        // The message comes from the information dialog tagged normalInformationTag, which
        // failedLogin reads.
        assertEquals("Invalid username or password", failedLogin(login, "bangsar", "wrong"));

        // A 401 (here: a deactivated account) shows a generic text, not the server's.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiStandIn.DEFAULT_SEED)))).getAsJsonObject();
        // Only the first seeded user is changed, and the whole seed is reloaded so the same
        // credentials that worked elsewhere now fail on the server.
        seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("active", false);
        api.loadSeedJson(seed.toString());
        // The password is correct here, so the generic text proves the 401 path is taken rather
        // than the wrong-password path.
        assertEquals("Unexpected error", failedLogin(login, "bangsar", "ninja123"));

        // With the API server stopped the request cannot complete, and the screen shows the
        // contact-support string resource instead.
        api.stop();
        // Reusing the same screen also checks that the earlier failures left it usable.
        assertEquals(login.getString(R.string.contact_support), failedLogin(login, "bangsar", "ninja123"));
    }

    /**
     * Overwrites both fields, taps login and returns the shown message. The clickable button and
     * the empty started-activity queue prove the user stays on this screen and can try again, so
     * successive calls can share one activity.
     */
    private static String failedLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username_editText)).setText(username);
        ((EditText) login.findViewById(R.id.login_password_editText)).setText(password);
        View button = login.findViewById(R.id.login_button);
        button.performClick();
        String message = information(login, "normalInformationTag");
        assertTrue(button.isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());
        return message;
    }

    @Test
    public void newerServerVersionAsksForAnUpdate() {
        // The first argument is the server's version and the second marks the update as forced;
        // 7.3 is newer than the 7.2 shown on the login screen.
        api.setAppVersion("7.3", false);
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        // The version check finishes after the screen opens, so the test waits until an alert
        // exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new update is available", shadowOf(dialog).getTitle().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Accepting an optional update must open the store listing through an ACTION_VIEW intent
        // with a market URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = awaitStarted(login);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=my.weldadex.ninjapointapp", store.getDataString());

        // Clears the latest recorded alert so the next wait can only be satisfied by a new dialog.
        ShadowAlertDialog.reset();
        // A forced update of 8.0 must offer Update and no way to dismiss.
        api.setAppVersion("8.0", true);
        open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("An update is required", shadowOf(dialog).getTitle().toString());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button exists but is hidden with GONE, so the user cannot skip a forced
        // update.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Versions compare part by part: 7.10 and 7.2.1 are after 7.2.
        for (String newer : new String[] {"7.10", "7.2.1"}) {
            // Each version gets its own reset so the wait proves a fresh dialog. Compared as plain
            // strings, "7.10" would sort before "7.2", so this case passes only when each
            // dot-separated part is compared as a number (10 > 2). "7.2.1" passes because its
            // extra part makes it later than "7.2".
            ShadowAlertDialog.reset();
            api.setAppVersion(newer, false);
            open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        }
    }
}
