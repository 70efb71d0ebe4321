/*
 * Builds a Retrofit adapter for a fixed authentication host in the constructor and exposes the
 * ApiService proxy through getApiService. Each request gets only a no-cache header, with no
 * Authorization, and a profiler logs status, method, path and elapsed time after each call.
 */
package weldadex.ninjapointapp.rest;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import weldadex.ninjapointapp.rest.service.ApiService;

import ormlite.DatabaseHelper;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class AuthRestClient {

    private ApiService apiService;
    DatabaseHelper databaseHelper;

    public AuthRestClient() {
        // Cached pool starts threads on demand and reuses idle ones; each client instance owns its
        // own pool.
        ExecutorService mExecutorService = Executors.newCachedThreadPool();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://auth-staging.courier-sg.example")
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setProfiler(new Profiler() {
                    @Override
                    public Object beforeCall() {
                        // Nothing is measured before the call; this null reaches afterCall as
                        // beforeCallData.
                        return null;
                    }

                    @Override
                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                        // With status 200, method POST, path /auth/login and 35 ms this logs HTTP
                        // 200 POST /auth/login (35ms).
                        Log.d("Retrofit Profiler",
                                String.format("HTTP %d %s %s (%dms)", statusCode, requestInfo.getMethod(),
                                        requestInfo.getRelativePath(), elapsedTime, requestInfo.getContentType(), requestInfo.getContentType()));
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Cache-Control", "no-cache");
                    }
                })
                .setExecutors(mExecutorService, new MainThreadExecutor())
                .build();
        apiService = restAdapter.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
