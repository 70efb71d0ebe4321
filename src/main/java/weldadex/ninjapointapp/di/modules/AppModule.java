/*
 * Declares the three app-wide objects Dagger supplies to the presenters and interactors in the
 * injects list: a REST client, an event bus and an ORMLite database helper. Each @Provides
 * @Singleton method runs at most once per object graph, so all injection sites in that graph share
 * one instance. The module has to be built with the application object, because the database
 * helper is obtained against it.
 */
package weldadex.ninjapointapp.di.modules;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.interactors.ReturnOrderConfirmationInteractorImpl;
import weldadex.ninjapointapp.interactors.impl.ParcelFromCustomerOptionInteractorImpl;
import weldadex.ninjapointapp.interactors.impl.ShipperSelectionInteractorImpl;
import weldadex.ninjapointapp.interactors.impl.StampAssociationInteractorImpl;
import weldadex.ninjapointapp.presenters.impl.ParcelFromCustomerOptionPresenterImpl;
import weldadex.ninjapointapp.presenters.impl.ReturnOrderConfirmationPresenterImpl;
import weldadex.ninjapointapp.presenters.impl.ShipperSelectionPresenterImpl;
import weldadex.ninjapointapp.presenters.impl.StampAssociationPresenterImpl;
import weldadex.ninjapointapp.rest.RestClient;

import ormlite.DatabaseHelper;

/**
 * * App module used to inject module components
 */

@Module(
        injects = {
                ParcelFromCustomerOptionPresenterImpl.class,
                ParcelFromCustomerOptionInteractorImpl.class,
                ShipperSelectionPresenterImpl.class,
                ShipperSelectionInteractorImpl.class,
                StampAssociationPresenterImpl.class,
                StampAssociationInteractorImpl.class,
                ReturnOrderConfirmationPresenterImpl.class,
                ReturnOrderConfirmationInteractorImpl.class
        },
        library = true
)
public class AppModule
{
    // The application context is read only by getDatabaseHelper and is held for the module's
    // lifetime.
    private NVNinjaStationApplication application;

    public AppModule(NVNinjaStationApplication application)
    {
        this.application = application;
    }

    @Provides @Singleton
    /*
     * Method to get rest client object
     * @param: NULL
     * @return: RestClient
     * */
    public RestClient getRestClient()
    {
        return new RestClient();
    }

    @Provides @Singleton
    /*
     * Method to get BUS object
     * @param: NULL
     * @return: Bus
     * */
    public Bus getBus()
    {
        // ThreadEnforcer.ANY lets code register and post from any thread, not only the main one,
        // so a subscriber can be called on the thread that posted the event.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides @Singleton
    /*
     * Method to get db helper object
     * @param: NULL
     * @return: DatabaseHelper
     * */
    public DatabaseHelper getDatabaseHelper()
    {
        // OpenHelperManager hands out a shared, reference-counted helper; because this provider is
        // singleton-scoped, the graph takes that reference once.
        return OpenHelperManager.getHelper(application, DatabaseHelper.class);
    }
}
