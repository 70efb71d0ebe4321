/*
 * Owns the Camera handle used for scanning and serialises access to it through synchronized
 * methods. The calls go in this order: openDriver with a surface, startPreview, then repeated
 * requestPreviewFrame calls that each hand one frame to the given Handler, and finally stopPreview
 * and closeDriver. An AutoFocusManager is created on each preview start and dropped on stop; the
 * torch and tap-to-focus change camera parameters while a camera is held. Closing the camera also
 * clears the overlay's shared framing rectangle.
 */
package weldadex.ninjapointapp.barcodescanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    /**
     * Default request camera is rear-facing camera.
     */
    public static final int NO_REQUESTED_CAMERA = -1;

    /**
     * Display orientation is fixed to 90 in current version.
     */
    public static final int DISPLAY_ORIENTATION = 90;

    private final Context context;
    /**
     * A single callback reused for every one-shot frame request; its target handler is set per
     * request and cleared when the preview stops.
     */
    private final PreviewCallback previewCallback;

    private Camera camera;

    /**
     * The camera preview active or not.
     */
    private boolean previewing;

    /**
     * The camera driver initialized or not
     */
    private boolean initialized;

    private AutoFocusManager autoFocusManager;

    /**
     * Only assigned here, so open is always asked for "no preference" and picks the first
     * rear-facing camera.
     */
    private int requestedCameraId = NO_REQUESTED_CAMERA;

    public CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback();
    }


    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // The camera is opened only if none is held yet; a repeat call just moves the preview
            // onto the new holder.
            theCamera = open(requestedCameraId);
            if (theCamera == null) {
                // A null from open is turned into an IOException for the caller.
                throw new IOException();
            }
            camera = theCamera;
        }

        theCamera.setPreviewDisplay(holder);

        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Opens the requested camera with {@link Camera#open(int)}
     *
     * @param requestedId camera ID of the camera to use. A negative value means "no preference"
     * @return handle to {@link Camera} that was opened
     */
    public static Camera open(int requestedId) {

        int numCameras = Camera.getNumberOfCameras();

        // No cameras
        if (numCameras == 0) {
            return null;
        }

        // Find a rear-facing camera if the user does not specify
        boolean explicitRequest = requestedId >= 0;
        // Example with 2 cameras where only index 1 faces back: the loop stops at 1 and opens it;
        // if neither faced back, index would end at 2 and camera 0 would be opened instead.
        int index = requestedId;
        if (!explicitRequest) {
            index = 0;
            while (index < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
                index++;
            }
        }

        Camera camera = null;
        if (index < numCameras) {
            camera = Camera.open(index);
        } else if (!explicitRequest) {
            camera = Camera.open(0);
        }
        try {
            // Rotates the preview by DISPLAY_ORIENTATION degrees for whichever camera was opened.
            camera.setDisplayOrientation(CameraManager.DISPLAY_ORIENTATION);
        } catch (NullPointerException e) {
            Log.e("camera manager", e.getMessage());
        }
        return camera;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }


    public synchronized void closeDriver() {
        if (camera != null) {
            // After release the handle is unusable, so the field is nulled; isOpen then reports
            // false and the next openDriver opens a camera again.
            camera.release();
            camera = null;
            //Clear framing rect after closing
            CameraFocusFrameView.setFramingRect(null);
        }
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            // A fresh AutoFocusManager is made for each preview start; stopPreview stops it and
            // drops the reference.
            autoFocusManager = new AutoFocusManager(context, camera);
        }
    }


    public synchronized void stopPreview() {
        // Autofocus is stopped even when no preview is running, so a leftover manager is always
        // cleared here.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (isOpen() && previewing) {
            camera.stopPreview();
            // Detaches the frame receiver set by requestPreviewFrame.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }


    /**
     * Does nothing unless the preview is running; each call asks for at most one frame, so the
     * receiver must call again to get the next one.
     */
    public synchronized void requestPreviewFrame(Handler aHandler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(aHandler, message);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }


    /**
     * Only when the wanted state differs: stops autofocus, sets the flash mode to torch or off,
     * and restarts autofocus.
     */
    public synchronized void setTorch(boolean newSetting) {
        // getTorchState returns false for a null camera, so the camera != null test is what guards
        // the block; asking for the state the torch is already in makes no parameter change.
        if (newSetting != getTorchState(camera) && camera != null) {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // a camera without a torch refuses the mode
                e.printStackTrace();
            }
            // Autofocus restarts whether or not setParameters succeeded.
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    }

    boolean getTorchState(Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                String flashMode = parameters.getFlashMode();
                // ON counts as lit as well as TORCH, so setTorch(true) makes no change while the
                // flash mode is ON.
                return flashMode != null &&
                        (Camera.Parameters.FLASH_MODE_ON.equals(flashMode) ||
                                Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode));
            }
        }
        return false;
    }

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                camera.cancelAutoFocus();
            }
        }
    };

    /**
     * Switches to continuous-picture focus and then runs one autofocus pass; it returns true in
     * every case, including when no camera is held or the preview is stopped.
     */
    public boolean focusOnTouch() {
        if (camera != null && previewing) {
            camera.cancelAutoFocus();
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                camera.setParameters(cameraParameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.autoFocus(autoFocusCallback);
        }
        return true;
    }
}
