/*
 * Presenter contract with start and stop hooks and a check of one stamp string.
 */
package weldadex.ninjapointapp.presenters.interfaces;

public interface IStampAssociationPresenter {
    void onStart();
    void onStop();
    void checkStamp(String stamp);
}
