/*
 * Builds a Retrofit ApiService bound to a fixed media host and hands it out through getApiService.
 * Requests carry only a no-cache header, with no Authorization, run on a cached thread pool and
 * deliver callbacks through MainThreadExecutor.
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

public class S3RestClient {

    private ApiService apiService;
    DatabaseHelper databaseHelper;

    public S3RestClient() {
    /*
     * We are setting an Executor to make network request asynchronous.
     */
        ExecutorService mExecutorService = Executors.newCachedThreadPool();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://media.courier-sg.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setProfiler(new Profiler() {
                    @Override
                    public Object beforeCall() {
                        return null;
                    }

                    @Override
                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                        Log.d("Retrofit Profiler",
                                String.format("HTTP %d %s %s (%dms)", statusCode, requestInfo.getMethod(),
                                        requestInfo.getRelativePath(), elapsedTime, requestInfo.getContentType(), requestInfo.getContentType()));
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The only header this client adds; no login state is consulted.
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
