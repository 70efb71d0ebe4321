/*
 * Bus message for the enabled-return-shippers request, holding a success flag and the shipper
 * list. ShipperSelectionInteractorImpl sets both fields before each post.
 */
package weldadex.ninjapointapp.events;

import java.util.List;

import weldadex.ninjapointapp.beans.ReturnShipperBean;

public class ReturnShipperEvent {
    private List<ReturnShipperBean> returnShipperBeans;
    /**
     * Boxed, so it reads null until setSuccess is called rather than defaulting to false.
     */
    private Boolean isSuccess;

    public List<ReturnShipperBean> getReturnShipperBeans() {
        return returnShipperBeans;
    }

    public void setReturnShipperBeans(List<ReturnShipperBean> returnShipperBeans) {
        this.returnShipperBeans = returnShipperBeans;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }
}
