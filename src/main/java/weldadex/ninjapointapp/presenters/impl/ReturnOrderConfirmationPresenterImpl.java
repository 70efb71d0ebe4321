package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.beans.ReturnOrderPayloadBean;
import weldadex.ninjapointapp.beans.ReturnShipperBean;
import weldadex.ninjapointapp.events.DeliveryDateCheckEvent;
import weldadex.ninjapointapp.events.ReturnOrderCreationEvent;
import weldadex.ninjapointapp.interactors.ReturnOrderConfirmationInteractorImpl;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.presenters.interfaces.IReturnOrderConfirmationPresenter;
import weldadex.ninjapointapp.views.interfaces.IReturnOrderConfirmationView;

/**
 * Implementation of ReturnOrderConfirmationPresenter
 */
public class ReturnOrderConfirmationPresenterImpl implements IReturnOrderConfirmationPresenter {

    /**
     * Event Bus
     */
    @Inject
    Bus mBus;

    private IReturnOrderConfirmationView mView;

    private ReturnOrderConfirmationInteractorImpl mInteractor;

    /**
     * Instantiates a new Return order confirmation presenter.
     *
     * @param view the view
     */
    public ReturnOrderConfirmationPresenterImpl(IReturnOrderConfirmationView view) {

        // Injection must run first, or mBus stays null and onStart fails on register.
        NVNinjaStationApplication.getObjectGraph().inject(this);
        this.mView = view;
        mInteractor = new ReturnOrderConfirmationInteractorImpl();
    }

    @Override
    public void completeReturnOrder(String name, String telephoneNumber, String scannedCode, String oldStamp, String adminNotes, ReturnShipperBean returnShipper, String shipperEmail) {
        // These keys are read back by name in continueReturnOrderCreationProcess; both sides must
        // use the same strings.
        Map<String, Object> allInformation = new HashMap<>();
        allInformation.put("name", name);
        allInformation.put("mobileNumber", telephoneNumber);
        allInformation.put("scan", scannedCode);
        allInformation.put("stampId", oldStamp);
        // Admin notes are stored under "reason" but are not copied into the payload later.
        allInformation.put("reason", adminNotes);
        allInformation.put("selectedReturnShipper", returnShipper);
        allInformation.put("fromEmail", shipperEmail);

        // The result returns asynchronously as a DeliveryDateCheckEvent on the bus, so order
        // creation only continues while this presenter is registered.
        mInteractor.getDeliveryDates(allInformation);
    }

    @Override
    public void onStart() {
        // Register in onStart and unregister in onStop must stay paired; Otto rejects unbalanced
        // calls.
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


    /**
     * Unsuccessful checks are dropped silently; the view gets no callback in that case.
     */
    @Subscribe
    public void deliveryDatesReceived(DeliveryDateCheckEvent deliveryDateCheckEvent) {
        if (deliveryDateCheckEvent.getSuccess()) {
            continueReturnOrderCreationProcess(deliveryDateCheckEvent.getAllInformation());
        }
    }

    private void continueReturnOrderCreationProcess(Map<String, Object> allInformation) {
        ReturnOrderPayloadBean returnOrderPayload = new ReturnOrderPayloadBean();
        ReturnShipperBean selectedReturnShipper = (ReturnShipperBean) allInformation.get("selectedReturnShipper");
        DistributionPoint distributionPoint = mInteractor.getDistributionPointInformation();
        String name = (String) allInformation.get("name");
        String mobileNumber = (String) allInformation.get("mobileNumber");
        String stampId = (String) allInformation.get("stampId");
        String shipperEmail = (String) allInformation.get("fromEmail");
        String scannedCode = (String) allInformation.get("scan");
        // A fresh random UUID is made per attempt, so each confirmation sends a new identifier.
        String uuid = UUID.randomUUID().toString();
        returnOrderPayload.setFromName(name);
        returnOrderPayload.setFromContact(mobileNumber);
        returnOrderPayload.setStampId(stampId);
        returnOrderPayload.setFromEmail(shipperEmail);
        // The shipper id is narrowed to int and then widened to long; a null id throws here.
        returnOrderPayload.setShipperId((long) selectedReturnShipper.getId().intValue());
        returnOrderPayload.setOrderReferenceNo(scannedCode);
        returnOrderPayload.setUuId(uuid);
        // The interactor takes a list, but this flow always sends exactly one payload.
        List<ReturnOrderPayloadBean> returnOrderPayloads = new ArrayList<>();
        returnOrderPayloads.add(returnOrderPayload);
        mInteractor.confirmReturnOrder(returnOrderPayloads, selectedReturnShipper.getId(), distributionPoint.getId());
    }

    @Subscribe
    public void returnOrderEvent(ReturnOrderCreationEvent returnOrderCreationEvent) {
        if (returnOrderCreationEvent.isSuccess()) {
            // mView is null after onDestroy; this relies on the event arriving before then.
            mView.orderCreationSuccess();
        } else {
            orderCreationFailure(returnOrderCreationEvent.getResponseCode());
        }
    }


    /**
     * The response code is accepted but every failure shows the same error.
     */
    private void orderCreationFailure(Integer responseCode) {
        mView.errorCreationReturnOrder();
    }




}
