/*
 * Builds a Retrofit ApiService against a fixed API host and authorises its requests from the local
 * user table. The request interceptor adds a no-cache header to every call and, when isLoggedIn
 * finds a logged-in user, an Authorization header whose value getToken builds from that user's
 * stored access token. Both checks lazily open the ORMLite DatabaseHelper and keep it in a shared
 * field. Calls run on a cached thread pool with callbacks delivered by MainThreadExecutor.
 */
package weldadex.ninjapointapp.rest;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.rest.service.ApiService;

import ormlite.DatabaseHelper;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class PodRestClient extends NVNinjaStationApplication {

    private ApiService apiService;
    DatabaseHelper databaseHelper;

    public PodRestClient() {
    /*
     * We are setting an Executor to make network request asynchronous.
     */
        ExecutorService mExecutorService = Executors.newCachedThreadPool();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://api.courier-sg.example")
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setProfiler(new Profiler() {
                    @Override
                    public Object beforeCall() {
                        return null;
                    }

                    @Override
                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                        Log.d("Retrofit Profiler",
                                String.format("HTTP %d %s %s (%dms)", statusCode, requestInfo.getMethod(),
                                        requestInfo.getRelativePath(), elapsedTime, requestInfo.getContentType()));
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Cache-Control", "no-cache");
                        // The user table is read on every request, once here and again in
                        // getToken, so a login stored later applies to the next call without
                        // rebuilding the client.
                        if (isLoggedIn()) {
                            request.addHeader("Authorization", getToken());
                        }
                    }
                })
                .setExecutors(mExecutorService, new MainThreadExecutor())
                .build();
        apiService = restAdapter.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Only the first non-null user decides the result: with rows [null, logged-out user, logged-in
     * user] this returns false at the second row. An empty table or a SQLException also gives
     * false.
     */
    public boolean isLoggedIn() {
        // The helper is fetched once and cached in the field that getToken also uses.
        if (databaseHelper ==  null) {
            databaseHelper = OpenHelperManager.getHelper(getAppContext(), DatabaseHelper.class);
        }
        try {
            List<User> userList = databaseHelper.getUserDao().queryForAll();
            for (User user: userList) {
                if (user == null) {
                    continue;
                }

                if (user.isLoggedIn()) {
                    return true;
                }
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the first non-null user's access token, so token abc gives Bearer abc; with no such
     * user or on SQLException the result is an empty string.
     */
    public String getToken() {
        if (databaseHelper ==  null) {
            databaseHelper = OpenHelperManager.getHelper(getAppContext(), DatabaseHelper.class);
        }
        try {
            List<User> userList = databaseHelper.getUserDao().queryForAll();
            for (User user: userList) {
                if (user == null) {
                    continue;
                }
                return "Bearer " + user.getAccessToken();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
