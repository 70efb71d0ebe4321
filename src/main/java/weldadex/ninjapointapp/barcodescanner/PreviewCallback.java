package weldadex.ninjapointapp.barcodescanner;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Receives one preview frame at a time and hands it to the handler set for it, as a message whose
 * obj is the frame data and whose arg1 and arg2 are the preview width and height.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private Handler previewHandler;
    private int previewMessage;

    /**
     * A null handler drops the next frame.
     */
    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read once into a local, so a setHandler call between the check and the send cannot leave
        // it null.
        Handler thePreviewHandler = previewHandler;
        if (thePreviewHandler != null) {
            // Read from the camera for every frame, so arg1 and arg2 always follow the current
            // preview size.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            Message message = thePreviewHandler.obtainMessage(previewMessage, previewSize.width,
                    previewSize.height, data);
            message.sendToTarget();
            // One frame per request: the next one must be asked for again.
            previewHandler = null;
        }
    }
}
