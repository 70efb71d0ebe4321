/*
 * Runs a screen where the user types or scans a stamp code, has the presenter check it, and on
 * success opens ReturnOrderConfirmationActivity. Each onResume builds a fresh CameraManager; the
 * camera opens at once if the preview surface already exists, or later from surfaceCreated, and
 * opening it creates the BarCodeScannerHandler. Captured frames reach handleDecode and are decoded
 * with ZXing; any text goes to the presenter's checkStamp, the same call made by the Next button
 * and the keyboard action. The presenter answers through stampValidation. The hasSurface flag, set
 * by the surface callbacks, controls whether the camera opens now or waits, and whether taps focus
 * at once or after a delay.
 */
package weldadex.ninjapointapp.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.barcodescanner.AmbientLightManager;
import weldadex.ninjapointapp.barcodescanner.BarCodeScannerHandler;
import weldadex.ninjapointapp.barcodescanner.CameraFocusFrameView;
import weldadex.ninjapointapp.barcodescanner.CameraManager;
import weldadex.ninjapointapp.presenters.impl.StampAssociationPresenterImpl;
import weldadex.ninjapointapp.views.interfaces.IStampAssociationView;

public class StampAssociationActivity extends AppCompatActivity implements
        IStampAssociationView, SurfaceHolder.Callback {


    @BindView(R.id.toolbar_dpInfo)
    TextView mToolbarDpInfo;

    @BindView(R.id.button_next)
    Button mButtonNext;

    @BindView(R.id.app_bar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_action)
    Button toolbarButton;

    @BindView(R.id.edit_text_tracking_id_input)
    EditText mTrackingIdInput;

    @BindView(R.id.relative_layout_camera_preview)
    RelativeLayout mRelativeLayoutCameraPreview;

    @BindView(R.id.text_view_stamp_error)
    TextView mTextViewStampError;

    /**
     * True between surfaceCreated and surfaceDestroyed; it survives pause, so a resume with the
     * surface still alive opens the camera directly instead of waiting for a callback.
     */
    boolean hasSurface;

    private AmbientLightManager ambientLightManager;

    CameraFocusFrameView focusFrameView;
    private CameraManager cameraManager;
    SurfaceView surfaceView;

    private StampAssociationPresenterImpl mPresenter;

    /**
     * Null until initCamera has opened the driver, and reset to null by pauseCameraScanning; the
     * delayed restart in decode checks for null because of this.
     */
    private BarCodeScannerHandler handler;

    SurfaceHolder surfaceHolder;

    private Handler mAutoFocusHandler;


    /**
     * Re-evaluates the Next button on every edit, so the button tracks whether the trimmed input
     * is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkFieldsForEmptyValues();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            System.out.println("test");
        }
    };

    @OnClick(R.id.button_next)
    public void onClickNext(View view) {
        // checkFieldsForEmptyValues clears clickable when the trimmed input is empty, e.g. "   ",
        // so such clicks do nothing.
        if (!mButtonNext.isClickable()) {
            return;
        }

        // Same normalisation as the keyboard path and scanned codes, e.g. " ab12 " becomes "AB12".
        String stampId = mTrackingIdInput.getText().toString().trim().toUpperCase();

        mPresenter.checkStamp(stampId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stamp_association_activity);

        ButterKnife.bind(this);

        // Created here, before onStart, because onStart forwards to the presenter.
        mPresenter = new StampAssociationPresenterImpl(this);

        toolbar.setBackgroundColor(getResources().getColor(R.color.rounded_brown_bg));

        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Camera objects are rebuilt on every resume because onPause closes the driver.
        initCameraPreparation();

        setEditTextListeners();

        // Syncs the button with any text left in the field from before the pause.
        checkFieldsForEmptyValues();

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCameraScanning();
    }

    /**
     * Quits the scanner handler synchronously before closing the driver, so decoding has stopped
     * while the camera shuts down.
     */
    private void pauseCameraScanning() {

        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        // With no surface yet, the activity is still a registered callback; removing it keeps a
        // late surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            surfaceHolder = surfaceView.getHolder();

            surfaceHolder.removeCallback(this);
        }
        cameraManager.closeDriver();

    }

    private void initCameraPreparation() {

        focusFrameView = (CameraFocusFrameView) findViewById(R.id.focusView);
        surfaceView = (SurfaceView) findViewById(R.id.qrCodeImg);

        ambientLightManager = new AmbientLightManager(this);
        cameraManager = new CameraManager(getApplication());
        focusFrameView.setCameraManager(cameraManager);
        focusFrameView.setVisibility(View.VISIBLE);

        mAutoFocusHandler = new Handler();


        // Cleared so initCamera builds a new handler around the new CameraManager.
        handler = null;

        surfaceHolder = surfaceView.getHolder();
        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
        // opened here.
        if (hasSurface) {

            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }


        surfaceView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap focuses at once when the surface exists; otherwise a retry is
                        // scheduled one second later.
                        if (hasSurface) {
                            cameraManager.focusOnTouch();
                        } else {
                            delayAutoFocus();
                        }

                    }
                }

        );
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores a repeated surfaceCreated so the camera is not initialised twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Only clears the flag; the camera is closed in onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    public void handleDecode(final Bitmap barcode) {

        decode(barcode);


    }


    /**
     * Copies the frame to ARGB_8888 so its pixels can be read as packed ints, then binarises them
     * and lets MultiFormatReader try its supported formats. If decoding fails, contents stays
     * empty and nothing is sent. Synchronized so two frames never decode at once.
     */
    public synchronized void decode(final Bitmap currentBmp) {

        Bitmap bMap = currentBmp.copy(Bitmap.Config.ARGB_8888, true);

        int w = bMap.getWidth();
        int h = bMap.getHeight();
        // One int per pixel, e.g. 640 x 480 gives 307200 entries.
        int[] pixels = new int[w * h];


        String contents = "";
        bMap.getPixels(pixels, 0, w, 0, 0, w, h);


        try {
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Reader reader = new MultiFormatReader();

            Result result = reader.decode(bitmap);

            contents = result.getText();

        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (NotFoundException ne) {

            ne.printStackTrace();
        } catch (ChecksumException ce) {
            ce.printStackTrace();
        } catch (FormatException fe) {
            fe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (contents != "") {
            handleResultCode(contents);
        }

        // After every attempt, found or not, waits 2000 ms and then resumes preview and decoding.
        // A pause in between sets handler to null, so nothing restarts.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 2000);

    }

    /**
     * Returns true only when the code was non-empty and was sent, upper-cased, to the presenter.
     */
    private boolean handleResultCode(String code) {

        if (code.length() > 0 && !code.equals("")) {

            mPresenter.checkStamp(code.toUpperCase());
            return true;

        }

        return false;
    }

    /**
     * Throws on a null holder and returns early if the camera is already open, so repeated calls
     * do not reopen it. The scanner handler is created only after openDriver succeeds; if opening
     * throws, handler stays null and no scanning starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder Provided.");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {

            cameraManager.openDriver(surfaceHolder);


            if (handler == null) {

                handler = new BarCodeScannerHandler(null, cameraManager, null, this);
            }
        } catch (IOException ioe) {
        } catch (RuntimeException e) {
        }
    }

    public void drawFocusFrame() {
        focusFrameView.drawFocusFrame();
    }

    /**
     * Returns the scanner handler, or null while the camera is not open or after a pause.
     */
    public Handler getHandler() {
        return handler;
    }

    private void delayAutoFocus() {
        // The focus runs only if the surface exists after 1000 ms; otherwise the tap has no
        // effect.
        final long DELAY = 1000L;
        mAutoFocusHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (hasSurface) {

                            cameraManager.focusOnTouch();
                        }
                    }
                },
                DELAY
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void stampValidation(final boolean status, final String stampId) {
        // The view update is moved onto the UI thread, so the presenter may call this from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the next screen is started and the error hidden; on failure the error
                // stays visible and the user remains here.
                if (status) {
                    proceed(stampId);

                    mTextViewStampError.setVisibility(View.GONE);
                } else {
                    mTextViewStampError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void proceed(String stampId) {
        // Passes on every extra this activity was started with and adds stamp_id.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("stamp_id", stampId);

        Intent intent = new Intent(this, ReturnOrderConfirmationActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);

    }

    private void setEditTextListeners() {

        mTrackingIdInput.addTextChangedListener(textWatcher);
        /**
         * Submit the stamp id when DONE or Enter is pressed
         */
        mTrackingIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the soft keyboard's DONE action or a hardware Enter key-down; event is
                // null for many soft-keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Empty input is ignored, but the action is still consumed below.
                    if (mTrackingIdInput.getText().toString().trim().length() > 0) {

                        String stampId = mTrackingIdInput.getText().toString().trim().toUpperCase();
                        mPresenter.checkStamp(stampId);
                    }


                    // Returning true marks the action handled, so the keyboard's default behaviour
                    // does not run.
                    return true;

                }
                return false;
            }
        });
    }

    /**
     * Selected sets how the button looks, and clickable is the flag onClickNext checks.
     */
    private void checkFieldsForEmptyValues() {

        if (mTrackingIdInput.getText().toString().trim().length() == 0) {

            mButtonNext.setSelected(false);
            mButtonNext.setClickable(false);
        } else {
            mButtonNext.setSelected(true);
            mButtonNext.setClickable(true);
        }
    }
}
