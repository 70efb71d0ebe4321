package weldadex.ninjapointapp.interactors.interfaces;

/**
 * Return Shipper selection interactor interface
 */
public interface IShipperSelectionInteractor {
    /**
     * Generate event for Return Shipper list
     */
    void getReturnShippersApi();
}
