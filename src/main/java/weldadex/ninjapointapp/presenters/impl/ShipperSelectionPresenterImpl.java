/*
 * Loads the return shippers for a selection screen. getReturnShippers only asks the interactor to
 * fetch them. The list comes back as a ReturnShipperEvent on the Otto bus, and
 * receiveReturnShipperEvent passes it to the view's spinner. The presenter hears that event only
 * while registered, between onStart and onStop.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.events.ReturnShipperEvent;
import weldadex.ninjapointapp.interactors.impl.ShipperSelectionInteractorImpl;
import weldadex.ninjapointapp.presenters.interfaces.IShipperSelectionPresenter;
import weldadex.ninjapointapp.views.interfaces.IShipperSelectionView;

/**
 * Shipper selection presenter implementation.
 */
public class ShipperSelectionPresenterImpl implements IShipperSelectionPresenter {
    /**
     * Event Bus
     */
    @Inject
    Bus mBus;

    private IShipperSelectionView mView;

    private ShipperSelectionInteractorImpl mInteractor;

    /**
     * Instantiates a new Shipper selection presenter impl.
     *
     * @param view the view
     */
    public ShipperSelectionPresenterImpl(IShipperSelectionView view) {

        // Sets mBus, which onStart and onStop need before they can register and unregister.
        NVNinjaStationApplication.getObjectGraph().inject(this);
        this.mView = view;
        mInteractor = new ShipperSelectionInteractorImpl();
    }

    @Override
    public void getReturnShippers() {
        mInteractor.getReturnShippersApi();
    }

    @Override
    public void onStart() {
        mBus.register(this);
    }

    @Override
    public void onStop() {
        mBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Subscribe
    public void receiveReturnShipperEvent(ReturnShipperEvent returnShipperEvent) {
        // The view is null after onDestroy, so onStop must unregister the presenter before that,
        // or an event could reach a null view.
        mView.renderSpinner(returnShipperEvent.getReturnShipperBeans());
    }

}
