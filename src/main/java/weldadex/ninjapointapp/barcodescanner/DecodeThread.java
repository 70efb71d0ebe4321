/*
 * Runs a background thread with its own Looper and builds a DecodeHandler on it, so work sent to
 * that handler runs off the caller's thread. The constructor keeps at most one of the three
 * screens, and run() passes it to DecodeHandler in the matching argument position. Callers start
 * the thread and then call getHandler(), which blocks on a one-shot latch until run() has assigned
 * the handler.
 */
package weldadex.ninjapointapp.barcodescanner;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.views.activities.ShipperSelectionActivity;
import weldadex.ninjapointapp.views.activities.StampAssociationActivity;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public class DecodeThread extends Thread
{
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private Handler handler;
    private ScanActivity               activity                 = null;
    private ShipperSelectionActivity   shipperSelectionActivity = null;
    private StampAssociationActivity   stampAssociationActivity = null;
    private final CountDownLatch handlerInitLatch;

    /**
     * When more than one screen is passed, shipperSelectionActivity wins over activity, and
     * stampAssociationActivity is kept only when both of the others are null.
     */
    DecodeThread(ScanActivity activity, ShipperSelectionActivity shipperSelectionActivity, StampAssociationActivity stampAssociationActivity)
    {
        if (shipperSelectionActivity != null) {
            this.shipperSelectionActivity = shipperSelectionActivity;
        }else if (activity != null) {
            this.activity = activity;
        }else {
            this.stampAssociationActivity = stampAssociationActivity;
        }
        handlerInitLatch = new CountDownLatch(1);
    }

    public Handler getHandler()
    {
        try
        {
            // An interrupt ends the wait early: the exception is dropped and the current value of
            // handler is returned, which is still null if run() has not assigned it yet.
            handlerInitLatch.await();
        }
        catch (InterruptedException ie)
        {
        }
        return handler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        if(activity != null) {
            handler = new DecodeHandler(activity, null, null);
        }else if(shipperSelectionActivity != null) {
            handler = new DecodeHandler(null, shipperSelectionActivity, null);
        }else{
            handler = new DecodeHandler(null, null, stampAssociationActivity);
        }
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
