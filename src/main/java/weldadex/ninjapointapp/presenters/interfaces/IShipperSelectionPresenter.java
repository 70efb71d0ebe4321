/*
 * Presenter contract with start, stop and destroy hooks plus a request for return shippers.
 */
package weldadex.ninjapointapp.presenters.interfaces;

public interface IShipperSelectionPresenter {
    void onStart();
    void onStop();
    void onDestroy();
    void getReturnShippers();
}
