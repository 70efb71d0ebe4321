/*
 * Tests the session lifecycle after login. When the session is close to ending, the expiration
 * service raises a refresh dialog, and the refresh service replaces the token in memory, in the
 * user table and in the POD client. An expired session forces a logout that empties the user table
 * and returns to a blank login, and the expiration service runs a single timer thread. Robolectric
 * records service starts without running them, so the helpers at the bottom find the next recorded
 * start of a given class and run it with create and startCommand.
 */
package weldadex.ninjapointapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.models.Pod;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;

public class SessionExpiryTest extends AppTestBase {

    @Test
    public void yesOnTheExpiringDialogRefreshesTheToken() throws Exception {
        // The POD client reads the user table even before any screen has opened the database.
        assertFalse(NVNinjaStationApplication.getPodRestInstance().isLoggedIn());
        // Logging in here is what fills the user table that the POD client reads.
        HomeActivity home = logIn();
        Dao<User, Long> users = database(home).getUserDao();
        User user = users.queryForAll().get(0);
        String oldToken = user.getAccessToken();
        // An expiry 30 minutes (1,800,000 ms) ahead is a session about to end rather than one
        // already ended, so the tokenRefresh dialog is expected instead of tokenExpired.
        user.setSessionExpirationTime(System.currentTimeMillis() + 30 * 60_000L);
        users.update(user);

        // The service started at login is run now, after the expiry change, so it reads the
        // updated row.
        runNextService(TokenExpirationService.class);
        DialogFragment expiring = (DialogFragment) awaitFragment(home, "tokenRefresh");
        // Called before Yes, so the reload at the end checks the token obtained by the refresh
        // rather than the old one.
        api.revokeTokens();
        expiring.getDialog().findViewById(R.id.button_yes).performClick();

        // Tapping Yes only records a start of the refresh service; it is run here.
        runNextService(TokenRefreshService.class);
        // The refresh completes asynchronously; a change in the application's in-memory token is
        // the signal to read the database.
        await(() -> !oldToken.equals(NVNinjaStationApplication.accessToken));
        User refreshed = users.queryForAll().get(0);
        assertEquals(NVNinjaStationApplication.accessToken, refreshed.getAccessToken());
        // The new expiry must lie more than an hour (3,600,000 ms) ahead.
        assertTrue(refreshed.getSessionExpirationTime() > System.currentTimeMillis() + 3600_000L);
        // The POD client must send the refreshed token in the Bearer header form.
        assertEquals("Bearer " + refreshed.getAccessToken(), NVNinjaStationApplication.getPodRestInstance().getToken());
        // The screen starts the expiration service again, and the new token is the one the server honours.
        assertNextService(TokenExpirationService.class);
        // A reload from page 0 that produces orders shows the server accepted the refreshed token.
        home.reloadDashboardData(0);
        await(() -> home.getOrdersFromBase() != null);
    }

    @Test
    public void expiredSessionLogsOutToAnEmptyLogin() throws Exception {
        HomeActivity home = logIn();
        Dao<User, Long> users = database(home).getUserDao();
        User user = users.queryForAll().get(0);
        // An expiry one second in the past makes the service treat the session as ended, which
        // raises tokenExpired.
        user.setSessionExpirationTime(System.currentTimeMillis() - 1000);
        users.update(user);
        // A table missing at logout does not stop the reset from rebuilding the others.
        TableUtils.dropTable(database(home).getConnectionSource(), Pod.class, false);

        // The TokenExpirationService start recorded by logIn runs only after the row has expired
        // and the Pod table has been dropped.
        runNextService(TokenExpirationService.class);
        DialogFragment expired = (DialogFragment) awaitFragment(home, "tokenExpired");
        // Confirming the forced logout must start an activity from the dashboard, which is opened
        // as the login screen.
        expired.getDialog().findViewById(R.id.button_proceed_to_force_logout).performClick();

        LoginActivity login = open(awaitStarted(home));
        // The username field must not be prefilled after a logout.
        assertEquals("", ((EditText) login.findViewById(R.id.login_username_editText)).getText().toString());
        // The logout removed every user row, so the table exists but is empty.
        assertEquals(0, users.countOf());
    }

    @Test
    public void theExpirationWatcherKeepsOneTimerAndStopsItWhenDestroyed() {
        // Timer threads from earlier tests are snapshotted so only threads made by this service
        // are counted.
        Set<Thread> before = timerThreads();
        // Two start commands (ids 1 and 2) reach the same service instance. The service must log
        // twice yet leave exactly one new timer thread, so a second start does not add a second
        // timer.
        ServiceController<TokenExpirationService> watcher =
                Robolectric.buildService(TokenExpirationService.class).create().startCommand(0, 1).startCommand(0, 2);
        // Two LOGOUT_SERVICE log entries show that both commands were handled before the threads
        // are counted.
        await(() -> ShadowLog.getLogsForTag("LOGOUT_SERVICE").size() == 2);
        await(() -> newTimerThreads(before) == 1);
        // Destroying the service must end its timer, so the count returns to zero.
        watcher.destroy();
        await(() -> newTimerThreads(before) == 0);
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number, so the prefix finds them;
     * any other thread with that prefix would be counted as well.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /**
     * Counts timer threads that are alive now and absent from the snapshot.
     */
    private static long newTimerThreads(Set<Thread> before) {
        return timerThreads().stream().filter(t -> !before.contains(t)).count();
    }

    /**
     * Pops recorded service starts in order until one targets the given class, failing if the
     * queue runs out. Starts of other classes are consumed on the way, so a later call cannot see
     * them.
     */
    private static Intent assertNextService(Class<? extends Service> type) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // getNextStartedService removes the intent it returns and gives null once the queue is
            // empty.
            intent = shadowOf(application).getNextStartedService();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Runs the next started service of this type as the system would. */
    private static void runNextService(Class<? extends Service> type) {
        // The found intent is passed to buildService so the service receives the extras its
        // starter gave; the start id is always 1.
        Robolectric.buildService(type, assertNextService(type)).create().startCommand(0, 1);
    }
}
