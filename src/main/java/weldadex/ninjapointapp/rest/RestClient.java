/*
 * Builds the main Retrofit ApiService in its constructor, choosing the base URL from the build
 * branch and the configured environment. Every request gets a no-cache header and, when isLoggedIn
 * finds a logged-in user in the local user table, an Authorization bearer header from getToken.
 * Calls run on a cached thread pool with callbacks on MainThreadExecutor, and a profiler logs
 * status, method, path and timing of each call.
 */
package weldadex.ninjapointapp.rest;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import weldadex.ninjapointapp.BuildConfig;
import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.constants.Constants;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.utilities.ConfigUtil;

import ormlite.DatabaseHelper;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

/**
 * javax.inject scope; it takes effect only when an injector creates the instance, not when code
 * calls new directly.
 */
@Singleton
public class RestClient extends NVNinjaStationApplication {

    private ApiService apiService;
    DatabaseHelper databaseHelper;

    public RestClient() {
    /*
     * We are setting an Executor to make network request asynchronous.
     */

        String endPointUrl = "";
        // Any branch other than master points at a separate host with ConfigUtil's country code as
        // the path; only the master branch derives the path from Constants.environment.
        if(!"master".equals(BuildConfig.BRANCH)) {
            endPointUrl = "https://api-master.courier.example/" + ConfigUtil.getCountryCode();
        } else {
            //check if indo environment
            if(Constants.environment.toString().toLowerCase().equals("indo")) {
                String countryCode = "id";
                endPointUrl = "https://api.courier.example/" + countryCode;
            } else
                endPointUrl = "https://api.courier.example/" + Constants.environment.toString().toLowerCase();
        }

        ExecutorService mExecutorService = Executors.newCachedThreadPool();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endPointUrl)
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
                        // The user table is queried on each request, once for this check and again
                        // inside getToken.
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
     * The first non-null user alone decides, so a logged-out first row returns false even when a
     * later row is logged in; an empty table or a SQLException gives false.
     */
    public boolean isLoggedIn() {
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
                // The token comes from the static NVNinjaStationApplication.accessToken, not from
                // the user row; the row only has to exist and be non-null. No such row, or a
                // SQLException, gives an empty string.
                return "Bearer " + NVNinjaStationApplication.accessToken;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
