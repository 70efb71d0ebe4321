/*
 * Checks whether a stamp id is valid. checkStamp hands the id to the interactor, and the answer
 * comes back later as a StampValidityEvent on the Otto bus. receiveStampValidityEvent then passes
 * the validity flag and the stamp id to the view. The presenter listens only between onStart and
 * onStop, which register and unregister it on the bus.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.events.StampValidityEvent;
import weldadex.ninjapointapp.interactors.impl.StampAssociationInteractorImpl;
import weldadex.ninjapointapp.presenters.interfaces.IStampAssociationPresenter;
import weldadex.ninjapointapp.views.interfaces.IStampAssociationView;

/**
 * Implementation of StampAssociationPresenter
 */
public class StampAssociationPresenterImpl implements IStampAssociationPresenter {

    /**
     * Event Bus
     */
    @Inject
    Bus mBus;

    private IStampAssociationView mView;

    private StampAssociationInteractorImpl mInteractor;

    /**
     * Instantiates a new Stamp association presenter.
     *
     * @param view the view
     */
    public StampAssociationPresenterImpl(IStampAssociationView view) {

        // Fills mBus from the application object graph before onStart uses it.
        NVNinjaStationApplication.getObjectGraph().inject(this);
        this.mView = view;
        mInteractor = new StampAssociationInteractorImpl();
    }

    @Override
    public void checkStamp(String stampId) {
        mInteractor.checkStampApi(stampId);
    }

    @Override
    public void onStart() {
        mBus.register(this);
    }

    @Override
    public void onStop() {
        mBus.unregister(this);
    }

    @Subscribe
    public void receiveStampValidityEvent(StampValidityEvent stampValidityEvent) {
        // The id from the event is passed along with the flag, so the view learns which stamp each
        // result refers to.
        mView.stampValidation(stampValidityEvent.isValid(), stampValidityEvent.getStampId());
    }
}
