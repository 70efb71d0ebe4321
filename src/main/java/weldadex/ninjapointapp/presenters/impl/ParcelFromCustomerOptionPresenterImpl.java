package weldadex.ninjapointapp.presenters.impl;

import weldadex.ninjapointapp.interactors.impl.ParcelFromCustomerOptionInteractorImpl;
import weldadex.ninjapointapp.presenters.interfaces.IParcelFromCustomerOptionPresenter;
import weldadex.ninjapointapp.views.interfaces.IParcelFromCustomerOptionView;

/**
 * Implementation of parcel from customer option presenter
 */
public class ParcelFromCustomerOptionPresenterImpl implements IParcelFromCustomerOptionPresenter {

    /**
     * Cleared in onDestroy, so it must not be touched after the view is torn down.
     */
    private IParcelFromCustomerOptionView mView;

    /**
     * Created here and never replaced; the presenter owns this interactor.
     */
    private ParcelFromCustomerOptionInteractorImpl mInteractor;

    /**
     * Instantiates a new Parcel from customer option presenter impl.
     *
     * @param view the view
     */
    public ParcelFromCustomerOptionPresenterImpl(
            IParcelFromCustomerOptionView view) {
        this.mView = view;
        mInteractor = new ParcelFromCustomerOptionInteractorImpl();
    }

    @Override
    public void onDestroy() {
        // Drops the view reference so the presenter does not keep a destroyed view alive.
        mView = null;
    }
}
