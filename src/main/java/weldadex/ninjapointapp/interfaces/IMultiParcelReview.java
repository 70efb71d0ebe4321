package weldadex.ninjapointapp.interfaces;

/**
 * Interface MultiParcelReview, used to update the UI
 */
public interface IMultiParcelReview {

    /**
     * Show progress dialog.
     */
    void showProgressDialog();

    /**
     * Cancel progress dialog.
     */
    void cancelProgressDialog();
}
