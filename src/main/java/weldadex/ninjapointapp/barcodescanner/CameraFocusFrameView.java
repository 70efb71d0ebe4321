/*
 * Draws the scanning overlay on top of the camera preview: a half-transparent gray mask around a
 * framing rectangle, and a red line through its middle whose opacity steps through a fixed cycle.
 * Screen size and the framing rectangle are static, so DecodeHandler reads them through the static
 * getters to map the frame onto preview pixels, and CameraManager resets the rectangle when it
 * closes the camera. Nothing is drawn until a CameraManager is set, and each draw schedules the
 * next one after a short delay.
 */
package weldadex.ninjapointapp.barcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CameraFocusFrameView extends View {

    private final Paint paint;
    private final int frameColor;
    private final int laserColor;
    private CameraManager cameraManager;

    /**
     * Built lazily by getRectFrame from the canvas size; being static it outlives this view until
     * setFramingRect(null) clears it.
     */
    private static Rect framingRect;

    private static int screenHeight;

    private static int screenWidth;

    // Laser line animation
    private int scannerAlpha;
    /**
     * Opacity steps for the laser line, rising to full and falling back; scannerAlpha is the index
     * into this array.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 80L;

    private static final int POINT_SIZE = 6;

    public CameraFocusFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Set view color
        frameColor = 0xFF444444;
        laserColor = 0xFFFF0000;
        scannerAlpha = 0;
        setFocusable(true);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static Rect getFramingRect() {
        return framingRect;
    }

    public static void setFramingRect(Rect framingRect) {
        CameraFocusFrameView.framingRect = framingRect;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        // Canvas size is stored before getRectFrame runs, because that method computes the
        // rectangle from these values on its first call.
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        Rect frame = getRectFrame();
        if (frame == null) {
            return;
        }

        // Draw dark gray (background) with 50% opacity on top/bottom/left/right of the frame
        paint.setColor(this.frameColor);
        paint.setAlpha(128);
        canvas.drawRect(0, 0, screenWidth, frame.top, paint);
        // The right and bottom strips start one pixel past the frame edge, and the left strip
        // stops at frame.left, so the frame's own edges stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, screenWidth, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, screenWidth,
                screenHeight, paint);

        // Draw red line animation
        paint.setColor(this.laserColor);
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        // Advance and wrap: with 8 steps, index 7 returns to 0, so one full pulse takes 8 draws,
        // about 640 ms at 80 ms each.
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        // Vertical center of the frame; for example top 640 and height 640 give middle 960, and
        // the line spans 959 to 961, inset 2 px from each side.
        int middle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 1,
                paint);

        // Add delay time and only refresh the location of focus frame
        postInvalidateDelayed(ANIMATION_DELAY, frame.left - POINT_SIZE,
                frame.top - POINT_SIZE, frame.right + POINT_SIZE,
                frame.bottom + POINT_SIZE
        );
    }

    public void drawFocusFrame() {
        invalidate();
    }

    /**
     * Initialize framing rect (scanning border)
     */
    public synchronized Rect getRectFrame() {
        // On a 1080x1920 canvas this gives left 108, top 640, right 972, bottom 1280: the middle
        // 80% of the width and the middle third of the height. Once built, the rectangle is kept
        // even if the size changes, until it is reset to null.
        if (framingRect == null) {
            int width = screenWidth / 10;
            int height = (1 * screenHeight) / 3;
            int left = width;
            int top = height;
            int right = screenWidth * 9 / 10;
            int bottom = screenHeight * 2 / 3;
            framingRect = new Rect(left, top, right, bottom);
        }
        return framingRect;
    }

}
