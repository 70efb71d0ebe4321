/*
 * Keeps the app's process-wide shared objects: the Application instance, a Dagger object graph,
 * four REST clients and an Otto event bus. onCreate stores the instance, turns on Crashlytics
 * outside DEV and builds the graph, so getAppContext and getObjectGraph return null until the
 * system has run it. Each REST client and the bus is made the first time its getter is called,
 * using double-checked locking on one shared mutex. The getter then returns that same object on
 * every later call. accessToken and isLoggedIn are plain public statics that other code reads and
 * writes directly.
 */
package weldadex.ninjapointapp;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import weldadex.ninjapointapp.constants.Constants;
import weldadex.ninjapointapp.di.modules.AppModule;
import weldadex.ninjapointapp.rest.AuthRestClient;
import weldadex.ninjapointapp.rest.PodRestClient;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.S3RestClient;

public class NVNinjaStationApplication extends Application {

    private static RestClient restClient;
    private static S3RestClient s3RestClient;
    private static AuthRestClient
            authRestClient;
    private static PodRestClient podRestClient;
    private static Bus bus;
    /**
     * One lock serves all five lazy getters, so making one singleton briefly blocks making any of
     * the others.
     */
    private static Object mutex = new Object();
    private static ObjectGraph objectGraph;
    // The application the system created; the REST clients are made with new and have no context.
    private static NVNinjaStationApplication application;

    public static String accessToken;
    public static boolean isLoggedIn;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        //Crashlytics for every environment except DEV
        if(Constants.environment != Constants.Environment.DEV) {
            Fabric.with(this, new Crashlytics());
        }
        // Built last in onCreate, so components resolved from the graph can rely on the
        // application field being set.
        objectGraph = ObjectGraph.create(new AppModule(this));

    }

    public static RestClient getInstance() {
        // Unlocked first check skips synchronization once the client exists; the second check
        // inside the lock stops two threads that both saw null from making two clients.
        if (restClient == null) {
            synchronized (mutex) {
                if (restClient == null) {
                    restClient = new RestClient();
                }
            }
        }
        return restClient;
    }

    public static S3RestClient getS3Instance() {
        if (s3RestClient == null) {
            synchronized (mutex) {
                if (s3RestClient == null) {
                    s3RestClient = new S3RestClient();
                }
            }
        }
        return s3RestClient;
    }

    public static AuthRestClient getAuthInstance() {
        if (authRestClient == null) {
            synchronized (mutex) {
                if (authRestClient == null) {
                    authRestClient = new AuthRestClient();
                }
            }
        }
        return authRestClient;
    }

    public static PodRestClient getPodRestInstance() {
        if (podRestClient == null) {
            synchronized (mutex) {
                if (podRestClient == null) {
                    podRestClient = new PodRestClient();
                }
            }
        }
        return podRestClient;
    }

    public static Bus getBusInstance() {
        if (bus == null) {
            synchronized (mutex) {
                if (bus == null) {
                    // ThreadEnforcer.ANY lets register, unregister and post be called from any
                    // thread rather than only the main thread.
                    bus = new Bus(ThreadEnforcer.ANY);
                }
            }
        }
        return bus;
    }

    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public static NVNinjaStationApplication getAppContext() {
        return application;
    }

    /**
     * Only the "master" branch uses the production CDN host; any other branch value gets the QA
     * host.
     */
    public static String getS3CdnUrl() {
        return "master".equals(BuildConfig.BRANCH) ?
                "https://cdn.parcelhub.example/" :
                "https://cdn-qa.parcelhub.example/";
    }

}
