/*
 * Runs on a decoding thread's looper and turns preview frames into barcode results with ZXing. A
 * decode message carries the frame bytes plus width and height; the frame is cropped to the
 * overlay's framing rectangle after that rectangle is scaled from screen to preview coordinates,
 * and the crop goes to a MultiFormatReader. The outcome is sent to the handler of whichever of
 * three screens built this object, as decode_succeeded with the Result and a JPEG thumbnail, or as
 * decode_failed. A quit message stops handling and ends the looper.
 */
package weldadex.ninjapointapp.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.views.activities.ShipperSelectionActivity;
import weldadex.ninjapointapp.views.activities.StampAssociationActivity;

public class DecodeHandler extends Handler {

    /**
     * Only one of these three is set, chosen in the constructor, and it supplies the handler that
     * receives results.
     */
    private ScanActivity activity = null;
    private ShipperSelectionActivity shipperSelectionActivity = null;
    private StampAssociationActivity stampAssociationActivity = null;
    private boolean running = true;
    private final MultiFormatReader multiFormatReader;
    /**
     * Last crop in preview coordinates; static so that other code can read it through
     * getFramingRect.
     */
    private static Rect framingRect;

    @Override
    public void handleMessage(Message message) {
        // After quit, any messages still queued are ignored.
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // Ends the loop of the thread this handler runs on, so the decoding thread can
                // return.
                Looper.myLooper().quit();
                break;
        }
    }

    DecodeHandler(ScanActivity activity, ShipperSelectionActivity shipperSelectionActivity, StampAssociationActivity stampAssociationActivity) {
        multiFormatReader = new MultiFormatReader();
        // Priority goes to ScanActivity, then ShipperSelectionActivity, then
        // StampAssociationActivity, even if several are passed non-null.
        if(activity != null) {
            this.activity = activity;
        } else if(shipperSelectionActivity != null){
            this.shipperSelectionActivity = shipperSelectionActivity;
        } else {
            this.stampAssociationActivity = stampAssociationActivity;
        }
    }

    public static Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Decode the data
     * @param data The preview frame data
     * @param width Width of the preview frame
     * @param height Height of the preview frame
     */
    public void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // The crop is recomputed for every frame from the overlay's current rectangle and screen
        // size.
        framingRect = getFramingRectInPreview(width, height);
        // The trailing false asks for no horizontal flip of the luminance data.
        PlanarYUVLuminanceSource source = framingRect == null ? null :
                new PlanarYUVLuminanceSource(data, width, height, framingRect.left,
                        framingRect.top,
                        framingRect.width(),
                        framingRect.height(),
                        false);

        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            if (bitmap != null) {
                try {
                    // Any Exception while decoding leaves rawResult null, so the frame is reported
                    // as a failure; only throwables that are not Exceptions propagate, and the
                    // reader is reset before they do.
                    try {
                        rawResult = multiFormatReader.decodeWithState(bitmap);
                    } catch (ReaderException re) {
                        // continue
                    } catch (NullPointerException npe) {
                        // continue
                    } catch (IllegalArgumentException nae) {
                        // continue
                    } catch (ArrayIndexOutOfBoundsException aoobe) {
                        // continue
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Throwable re) {
                    multiFormatReader.reset();
                    throw re;
                }
            }
            // Reset after every attempt so state kept by decodeWithState does not carry over into
            // the next frame.
            multiFormatReader.reset();
        }

        Handler handler;
        if(activity != null){
            handler = activity.getHandler();
        } else if(shipperSelectionActivity != null){
            handler = shipperSelectionActivity.getHandler();
        } else {
            handler = stampAssociationActivity.getHandler();
        }

        // Both outcomes are dropped when the screen returns no handler.
        if (rawResult != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                // The thumbnail comes from the same cropped source, so it shows only the framed
                // area.
                bundleThumbnail(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    /**
     * Put thumbnail in the bundle and attach to the handler
     * @param source The PlanarYUVLuminanceSource
     * @param bundle The bundle to be attached to the handler
     */
    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        // The thumbnail pixels are packed ARGB ints, one per pixel with no row padding, so the
        // stride equals the thumbnail width.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width,
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 50; the receiver reads the bytes back under the
        // DecodeThread.BARCODE_BITMAP key.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP, out.toByteArray());
    }

    /**
     * Get the focus frame
     * @param cameraResolutionWidth Camera's resolution width
     * @param cameraResolutionHeight Camera's resolution height
     * @return The focus frame in {@link Rect}
     */
    public synchronized Rect getFramingRectInPreview(int cameraResolutionWidth, int cameraResolutionHeight) {
        // Copies the overlay rectangle so that scaling does not alter the shared one.
        Rect rect = new Rect(CameraFocusFrameView.getFramingRect());
        int screenWidth = CameraFocusFrameView.getScreenWidth();
        int screenHeight = CameraFocusFrameView.getScreenHeight();
        // Each edge is scaled by preview size over screen size, multiplying first to keep integer
        // precision: with a 1080x1920 screen and a 1920x1080 frame, left 108 becomes 108*1920/1080
        // = 192 and top 640 becomes 640*1080/1920 = 360.
        rect.left = rect.left * cameraResolutionWidth / screenWidth;
        rect.right = rect.right * cameraResolutionWidth / screenWidth;
        rect.top = rect.top * cameraResolutionHeight / screenHeight;
        rect.bottom = rect.bottom * cameraResolutionHeight / screenHeight;
        return rect;
    }
}
