package weldadex.ninjapointapp.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.views.activities.ShipperSelectionActivity;
import weldadex.ninjapointapp.views.activities.StampAssociationActivity;

/**
 * Runs on the scanning screen's thread: starts the decode thread and the preview, asks for frames
 * and hands each decoded frame to the screen. Exactly one of the three screens is expected.
 */
public final class BarCodeScannerHandler extends Handler {

    private enum State {
        /**
         * A frame has been requested and is being decoded.
         */
        PREVIEW,
        /**
         * A code was decoded; the screen asks for the next frame with restartPreviewAndDecode.
         */
        SUCCESS,
        /**
         * Quit; nothing more is requested.
         */
        DONE
    }

    private final ScanActivity scanActivity;
    private final ShipperSelectionActivity shipperSelectionActivity;
    private final StampAssociationActivity stampAssociationActivity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    /**
     * Must be built on the screen's main thread after the camera driver is open; starts scanning
     * at once.
     */
    public BarCodeScannerHandler(ScanActivity scanActivity, CameraManager cameraManager,
                                 ShipperSelectionActivity shipperSelectionActivity,
                                 StampAssociationActivity stampAssociationActivity) {
        this.scanActivity = scanActivity;
        this.shipperSelectionActivity = shipperSelectionActivity;
        this.stampAssociationActivity = stampAssociationActivity;
        this.cameraManager = cameraManager;

        // Started before the first frame request, because frames are sent to this thread's
        // handler.
        decodeThread = new DecodeThread(scanActivity, shipperSelectionActivity, stampAssociationActivity);
        decodeThread.start();

        // Start ourselves capturing previews and decoding.
        state = State.SUCCESS;
        cameraManager.startPreview();
        // Passes its SUCCESS check only because state was set just above; it moves to PREVIEW and
        // asks for the first frame.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // A result that arrives after quit is dropped.
        if (state == State.DONE) {
            return;
        }
        // Any other message code is ignored.
        switch (message.what) {
            case R.id.decode_succeeded:
                // Set before the screen is called, so its restartPreviewAndDecode call passes the
                // SUCCESS check.
                state = State.SUCCESS;
                Bitmap barcode = null;
                Bundle bundle = message.getData();
                if (bundle != null) {
                    byte[] compressedBitmap = bundle.getByteArray(DecodeThread.BARCODE_BITMAP);
                    if (compressedBitmap != null) {
                        // The frame arrives as compressed bytes in the bundle and is rebuilt into
                        // a Bitmap here.
                        barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                    }
                }
                if (barcode != null) {
                    // The screen decodes the frame and calls restartPreviewAndDecode when it wants
                    // the next one.
                    handleDecode(barcode);
                } else {
                    // A success without a usable bitmap is treated like a failed frame, so
                    // scanning does not stop while waiting in SUCCESS.
                    requestNextFrame();
                }
                break;
            case R.id.decode_failed:
                // Nothing found in that frame: try the next one straight away.
                requestNextFrame();
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, waiting at most half a second for the thread, and
     * drops results still queued.
     */
    public void quitSynchronously() {
        // Set first, so from now on handleMessage, restartPreviewAndDecode and requestNextFrame
        // all do nothing.
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms, then goes on whether or not the thread has ended.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Results posted before the thread quit are removed. Left in the queue, they would only be
        // dropped later by the DONE check.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * Asks for the next frame after a successful decode; does nothing while a frame is being
     * decoded or after quit.
     */
    public void restartPreviewAndDecode() {
        // Only from SUCCESS, so a second frame is never requested while one is being decoded.
        if (state == State.SUCCESS) {
            requestNextFrame();
            drawFocusFrame();
        }
    }

    private void requestNextFrame() {
        if (state == State.DONE) {
            return;
        }
        state = State.PREVIEW;
        // The frame goes to the decode thread's handler as R.id.decode. Only its result comes back
        // here.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    /**
     * The first screen that is not null gets the frame. If all three are null, the frame is
     * dropped.
     */
    private void handleDecode(Bitmap barcode) {
        if (scanActivity != null) {
            scanActivity.handleDecode(barcode);
        } else if (shipperSelectionActivity != null) {
            shipperSelectionActivity.handleDecode(barcode);
        } else if (stampAssociationActivity != null) {
            stampAssociationActivity.handleDecode(barcode);
        }
    }

    private void drawFocusFrame() {
        if (scanActivity != null) {
            scanActivity.drawFocusFrame();
        } else if (shipperSelectionActivity != null) {
            shipperSelectionActivity.drawFocusFrame();
        } else if (stampAssociationActivity != null) {
            stampAssociationActivity.drawFocusFrame();
        }
    }
}
