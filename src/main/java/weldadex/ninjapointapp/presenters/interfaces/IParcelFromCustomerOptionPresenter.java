/*
 * Presenter contract holding only a teardown hook, onDestroy, for its screen.
 */
package weldadex.ninjapointapp.presenters.interfaces;

public interface IParcelFromCustomerOptionPresenter {
    void onDestroy();
}
