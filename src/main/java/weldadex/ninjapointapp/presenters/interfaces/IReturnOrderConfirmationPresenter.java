package weldadex.ninjapointapp.presenters.interfaces;

import weldadex.ninjapointapp.beans.ReturnShipperBean;

public interface IReturnOrderConfirmationPresenter {
    void onStart();
    void onStop();
    void onDestroy();
    /**
     * Sends a return order using the sender's details and the chosen shipper.
     */
    void completeReturnOrder(String name, String mobileNumber, String scannedCode, String stampId, String reason, ReturnShipperBean returnShipper, String email);
}
