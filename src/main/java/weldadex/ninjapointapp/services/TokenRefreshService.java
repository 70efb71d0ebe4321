/*
 * Renews the access token by logging in again with the username and password stored in the first
 * User row. Each start command runs an AsyncTask that builds the credentials and sends the login
 * request through the shared AuthRestClient. The reply arrives in a callback, which stores the new
 * token and a fresh expiry in the database and in static fields of the application class, then
 * posts a TokenRefreshEvent on the shared bus. The service stops itself as soon as the request is
 * sent, without waiting for the reply.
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
import java.util.HashMap;
import java.util.Map;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.rest.AuthRestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.utilities.DateTimeUtil;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TokenRefreshService extends Service {

    private final String LOG_TAG = "TOKEN_REFRESH_SERVICE";

    private Bus bus = NVNinjaStationApplication.getBusInstance();

    DatabaseHelper databaseHelper;

    AuthRestClient authRestClient;

    /**
     * 12 hours, as LoginActivity stores at login; a refresh at time t stores an expiry of t + 43200000.
     */
    private long timeToLive = 43200000;

    /**
     * Gets the REST client when the instance is constructed, before onCreate, so every task of
     * this instance uses the same client.
     */
    public TokenRefreshService() {
        this.authRestClient = NVNinjaStationApplication.getAuthInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance.
        bus.register(this);
    }

    /**
     * Drops the helper reference; a reply that arrives after stopSelf gets a new helper through
     * the null check in the callback.
     */
    @Override
    public void onDestroy() {
        databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flag, final int startId) {
        new TokenRefreshTask().execute();
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class TokenRefreshTask extends AsyncTask<Void, Void, TokenRefreshEvent> {

        Exception thrownException;

        @Override
        protected TokenRefreshEvent doInBackground(final Void... params) {
            final TokenRefreshEvent tokenRefreshEvent = new TokenRefreshEvent();

            ApiService apiService = authRestClient.getApiService();

            // Stays empty when no user can be read, and an empty map later skips the login
            // request.
            Map<String, String> credentials = new HashMap<String, String>();

            if (databaseHelper == null) {
                databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
            }

            try {
                User persistedUser = databaseHelper.getUserDao().queryForAll().get(0);
                credentials.put("username", persistedUser.getUsername());
                credentials.put("password", persistedUser.getPassword());
            } catch (Exception e) {
                tokenRefreshEvent.setIsTokenRefreshed(false);
            }

            if (credentials.size() > 0) {
                // Asynchronous Retrofit call, so doInBackground returns before success or failure
                // runs, and the returned event is not yet refreshed at that point.
                apiService.getUserCredentials(credentials, new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {

                        if (databaseHelper == null) {
                            databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
                        }

                        try {
                            Dao<User, Long> userDao = databaseHelper.getUserDao();
                            User persistedUser = userDao.queryForAll().get(0);
                            persistedUser.setAccessToken(user.getAccessToken());
                            NVNinjaStationApplication.accessToken = user.getAccessToken();
                            // Expiry restarts from now. With TokenExpirationService's one-hour
                            // window, the refreshed session is reported as expiring from 11 hours
                            // on (43200000 - 3600000 = 39600000 ms).
                            persistedUser.setSessionExpirationTime(DateTimeUtil.getCurrentTimeMillis() + timeToLive);
                            userDao.update(persistedUser);
                            NVNinjaStationApplication.isLoggedIn = true;
                            tokenRefreshEvent.setIsTokenRefreshed(true);
                            // An SQLException from the lookup or the update skips the post, so
                            // subscribers hear nothing of that refresh.
                            tokenRefreshEvent.setIsExpiring(true);
                            tokenRefreshEvent.setEvent("TOKEN_REFRESH");
                            bus.post(tokenRefreshEvent);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // No HTTP response (for example a network error), a 401 and every other
                        // status all return without posting, so subscribers learn only of
                        // successful refreshes.
                        if (error.getResponse() == null) {
                            return;
                        }

                        if (error.getResponse().getStatus() == 401) {
                            return;
                        }
                    }
                });
            }

            return tokenRefreshEvent;
        }

        /**
         * Runs right after the request is sent, so stopSelf ends the service while the reply may
         * still be pending; despite the log text, nothing is posted here.
         */
        @Override
        protected void onPostExecute(final TokenRefreshEvent tokenRefreshEvent) {
            Log.e(LOG_TAG, "--Posting logout event");
            stopSelf();
        }

    }

}
