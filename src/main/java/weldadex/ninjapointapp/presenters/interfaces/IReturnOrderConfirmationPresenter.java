package weldadex.ninjapointapp.presenters.interfaces;

import weldadex.ninjapointapp.beans.ReturnShipperBean;

public interface IReturnOrderConfirmationPresenter {
    void onStart();
    void onStop();
    void onDestroy();
    /**
     * Sends a return order using the pickup details and the chosen shipper.
     */
    void completeReturnOrder(String pickupName, String pickupPhoneNumber, String pickupEmail, String pickupBlk, String pickupPostalCode, ReturnShipperBean selectedShipper, String pickupInstructions);
}
