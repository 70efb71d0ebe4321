/*
 * Watches the stored session expiry in the background and tells the rest of the app, over the
 * shared Otto bus, when the session has ended or is within an hour of ending. Each start command
 * runs an AsyncTask that puts a new Timer in the shared timer field. That timer reads the first
 * User row at once and then every 15 minutes, posts one TokenRefreshEvent and cancels itself. The
 * database helper is acquired in onCreate and released in onDestroy, which also cancels the latest
 * timer.
 */
package weldadex.ninjapointapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.utilities.DateTimeUtil;

import ormlite.DatabaseHelper;

public class TokenExpirationService extends Service {

    private final String LOG_TAG = "LOGOUT_SERVICE";

    private Bus bus = NVNinjaStationApplication.getBusInstance();

    private final long TOKEN_CHECK_TIME_INTERVAL = 5000; /* 5 second */

    /**
     * Warning window in milliseconds, so an expiry 45 minutes away (2700000 ms) already counts as
     * expiring.
     */
    private final long TOKEN_EXPIRING = 3600000; /* Fire event 1 hour before session expired */

    /**
     * Package-private helper that is null after onDestroy; a timer run that finds it null acquires
     * it again.
     */
    DatabaseHelper databaseHelper;

    // The timer of the latest start command; an earlier one is cancelled when a new one starts.
    private volatile Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.databaseHelper == null) {
            this.databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
    }

    /**
     * Cancels the latest timer before releasing the helper, so no later scheduled check starts
     * after the release.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            this.databaseHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flag, final int startId) {
        // Each start command launches another inspection task, whose timer replaces the one before.
        new TokenInspectionTask().execute();
        // Registers the service itself as a bus subscriber on every start command, not once in
        // onCreate.
        bus.register(this);
        // START_STICKY lets the system recreate a killed service, which calls onStartCommand again
        // and schedules a fresh timer.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * doInBackground returns as soon as the timer is scheduled, so the event it hands to
     * onPostExecute may not have been filled in yet.
     */
    private class TokenInspectionTask extends AsyncTask<Void, Void, TokenRefreshEvent> {

        Exception thrownException;

        @Override
        protected TokenRefreshEvent doInBackground(final Void... params) {
            final TokenRefreshEvent tokenRefreshEvent = new TokenRefreshEvent();
            // The timer outlives doInBackground; it is stopped by cancel() once an event has been
            // posted, by the next start command or when the service is destroyed.
            final Timer timer = new Timer();
            if (TokenExpirationService.this.timer != null) {
                TokenExpirationService.this.timer.cancel();
            }
            TokenExpirationService.this.timer = timer;
            TimerTask tokenInspectionTask = new TimerTask() {
                @Override
                public void run() {
                    try {

                        if (databaseHelper == null) {
                            databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
                        }

                        Dao<User, Long> userDao = databaseHelper.getUserDao();
                        // An empty user table is turned into an SQLException so it lands in the
                        // catch below; nothing is posted and the timer tries again at the next
                        // period.
                        if (userDao.queryForAll().isEmpty()) {
                            throw new SQLException();
                        } else {
                            User user = userDao.queryForAll().get(0);
                            // Remaining time is expiry minus now; an expiry of 1000 with now at
                            // 5000 gives -4000, which means the session has already ended.
                            if ((user.getSessionExpirationTime() - DateTimeUtil.getCurrentTimeMillis()) < 0) {
                                Log.d("TESTEXP", "EXPIRED");
                                tokenRefreshEvent.setEvent("TOKEN_EXPIRED");
                                tokenRefreshEvent.setIsExpiring(true);
                                tokenRefreshEvent.setIsTokenRefreshed(false);
                                bus.post(tokenRefreshEvent);
                                timer.cancel();
                                bus.unregister(this);
                            } else if ((user.getSessionExpirationTime() - DateTimeUtil.getCurrentTimeMillis()) <= TOKEN_EXPIRING) {
                                Log.d("TESTEXP", "EXPIRING");
                                tokenRefreshEvent.setIsExpiring(true);
                                tokenRefreshEvent.setIsTokenRefreshed(false);
                                tokenRefreshEvent.setEvent("TOKEN_EXPIRING");
                                bus.post(tokenRefreshEvent);
                                timer.cancel();
                                bus.unregister(this);
                            }
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            };

            // First check runs at once (delay 0), then every 900000 ms, which is 15 minutes, until
            // an event is posted or the timer is cancelled.
            timer.schedule(tokenInspectionTask, 0, 900000);

            return tokenRefreshEvent;
        }

        /**
         * Only writes a log line, on the main thread, right after scheduling; no event is posted
         * here.
         */
        @Override
        protected void onPostExecute(final TokenRefreshEvent tokenRefreshEvent) {
            Log.e(LOG_TAG, "--Posting logout event");
        }

    }

}
