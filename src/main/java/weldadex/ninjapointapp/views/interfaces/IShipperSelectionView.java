package weldadex.ninjapointapp.views.interfaces;

import java.util.List;

import weldadex.ninjapointapp.beans.ReturnShipperBean;

/**
 * The screen on which the presenter lists the return shippers to pick from.
 */
public interface IShipperSelectionView {
    /**
     * Shows the return-enabled shippers; the list may be empty or null.
     */
    void renderSpinner(List<ReturnShipperBean> returnShippers);
}
