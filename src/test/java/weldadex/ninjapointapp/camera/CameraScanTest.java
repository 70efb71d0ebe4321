package weldadex.ninjapointapp.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.MultiParcelReviewActivity;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.views.activities.ReturnOrderConfirmationActivity;

/** The camera is a device: Robolectric's shadow camera stands in for it and is fed preview frames. */
public class CameraScanTest extends AppTestBase {

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera as id 0, so the camera screens have a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // Granted before any screen starts, so no camera screen waits on a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void noCamera() {
        // ShadowCamera's camera list is static. It is cleared so this camera is not added again to
        // the next test's list.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void scannedParcelIsLookedUpAndShownOnTheReview() throws Exception {
        // The light sensor must be registered before the scan screen starts, or the torch steps
        // below have no listener to drive.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(light);
        HomeActivity home = logIn();
        home.findViewById(R.id.linear_layout_lodgein_container).performClick();
        Activity option = open(awaitStarted(home));
        option.findViewById(R.id.linear_layout_drop_off_parcel_for_delivery).performClick();
        // Built here rather than through open, so the controller is kept for the pause and resume
        // steps.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, awaitStarted(option)).setup();
        ScanActivity scan = controller.get();

        // The preview surface comes: the screen opens the camera and previews.
        Camera first = surfaceCreated(scan);
        assertTrue(shadowOf(first).isPreviewing());
        // Pausing closes the camera; resuming with the surface still there opens it again.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        Camera camera = camera(scan);
        // Resuming opens a new Camera object; the released one is not reused.
        assertNotSame(first, camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // In the dark the torch goes on, and off again in daylight.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{10}).build());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{1000}).build());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // A frame without a code is decoded, found empty and the next frame asked for: only then
        // does a frame with the code get through.
        drawFocusFrame(scan);
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        // The frame is offered again on every looper turn, so the test does not depend on one
        // frame landing at the right moment.
        feed(camera, frame(camera, "NVMYSND0005"), () -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent reviewIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(MultiParcelReviewActivity.class.getName(), reviewIntent.getComponent().getClassName());
        RecyclerView list = (RecyclerView) open(reviewIntent).findViewById(R.id.multi_parcel_review_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("NVMYSND0005", text(list.getChildAt(0), R.id.text_view_tracking_id));
        assertEquals("Lim Mei Ling", text(list.getChildAt(0), R.id.item_sender_name));

        // Pausing after a successful decode must still release the camera and stop the preview.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());

        // The return order's two scanning screens: a scanned reference fills the field, a scanned
        // stamp is checked and carried on to the confirmation.
        option.findViewById(R.id.linear_layout_create_return_order).performClick();
        Activity shipper = open(awaitStarted(option));
        // The shipper list comes from the server. Waiting until the spinner has an entry gives
        // Next a shipper to submit.
        await(() -> ((android.widget.Spinner) shipper.findViewById(R.id.spinner_return_shipper)).getCount() > 0);
        Camera shipperCamera = surfaceCreated(shipper);
        drawFocusFrame(shipper);
        EditText reference = (EditText) shipper.findViewById(R.id.edit_text_order_reference_input);
        // The wait ends as soon as the reference field holds any text.
        feed(shipperCamera, frame(shipperCamera, "SHP-REF-7"), () -> reference.getText().length() > 0);
        assertEquals("SHP-REF-7", reference.getText().toString());

        shipper.findViewById(R.id.button_next).performClick();
        Activity details = open(awaitStarted(shipper));
        ((EditText) details.findViewById(R.id.edit_text_name_input)).setText("Lim Mei Ling");
        ((EditText) details.findViewById(R.id.edit_text_mobile_number_input)).setText("0129990005");
        details.findViewById(R.id.button_next).performClick();
        Activity stamp = open(awaitStarted(details));
        Camera stampCamera = surfaceCreated(stamp);
        drawFocusFrame(stamp);
        // The stamp is scanned in lower case, and the confirmation receives it upper-cased, as
        // asserted below.
        feed(stampCamera, frame(stampCamera, "nvmyrtn0002"), () -> shadowOf(stamp).peekNextStartedActivity() != null);
        Intent confirmation = shadowOf(stamp).getNextStartedActivity();
        assertEquals(ReturnOrderConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("NVMYRTN0002", confirmation.getStringExtra("stamp_id"));
        // The reference scanned on the shipper screen is carried through the details screen to the
        // confirmation.
        assertEquals("SHP-REF-7", confirmation.getStringExtra("scan"));
    }

    /** Tells the screen's surface callbacks that the preview surface exists; answers the camera. */
    private static Camera surfaceCreated(Activity screen) throws Exception {
        // Every camera screen must use R.id.qrCodeImg for its preview and hold a cameraManager
        // field with a camera field. Reflection reads them by name.
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.qrCodeImg);
        // Robolectric never creates a surface, so each registered callback is called here by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return camera(screen);
    }

    private static Camera camera(Activity screen) throws Exception {
        return (Camera) field(field(screen, "cameraManager"), "camera");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * On a device the focus frame is drawn (which sets the frame the decoder reads) before the
     * first preview frame arrives; under Robolectric nothing is drawn unless drawn here.
     */
    private static void drawFocusFrame(Activity screen) {
        View focus = screen.findViewById(R.id.focusView);
        // The bitmap is thrown away. Only the drawing pass matters.
        focus.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** Offers the frame at each turn of the main looper until the condition holds. */
    private static void feed(Camera camera, byte[] frame, BooleanSupplier condition) {
        await(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return condition.getAsBoolean();
        });
    }

    /** A white NV21 preview frame, with a Code 128 of the text in its middle when text is given. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luma plane followed by a half-size chroma plane. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 0xFF makes the luma white. The chroma bytes also become 0xFF, which ZXing ignores
        // because it reads only luma.
        Arrays.fill(nv21, (byte) 0xFF);
        if (text != null) {
            // The code is asked for at three quarters of the width and a fifth of the height; for
            // example, 640x480 asks for 480x96.
            BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, size.width * 3 / 4, size.height / 5);
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Writes only into the luma plane, at row top+y with each row width bytes
                        // long. Bars are black (0).
                        nv21[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
