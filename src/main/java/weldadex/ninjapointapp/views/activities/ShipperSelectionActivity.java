/*
 * Runs the screen where a return shipper is chosen and an order reference is entered. onCreate
 * binds the views, creates the presenter and wires the input listeners. The presenter's shipper
 * list arrives through renderSpinner, and the spinner positions index straight into
 * mReturnShippers. Each onResume builds a new CameraManager and opens the camera once a surface
 * exists, tracked by hasSurface. Each onPause stops the decode handler and closes the camera.
 * Decoded frames and typing both fill the reference field, and checkFieldsForEmptyValues re-gates
 * Next after every change to either input.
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
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.barcodescanner.BarCodeScannerHandler;
import weldadex.ninjapointapp.barcodescanner.CameraFocusFrameView;
import weldadex.ninjapointapp.barcodescanner.CameraManager;
import weldadex.ninjapointapp.beans.ReturnShipperBean;
import weldadex.ninjapointapp.presenters.impl.ShipperSelectionPresenterImpl;
import weldadex.ninjapointapp.views.interfaces.IShipperSelectionView;

/**
 * First step of the return order flow: the shipper is picked from the return-enabled shippers and
 * the parcel's order reference is scanned with the camera or typed in. Next opens the return order
 * details with both.
 */
public class ShipperSelectionActivity extends AppCompatActivity implements
        IShipperSelectionView, SurfaceHolder.Callback {

    @BindView(R.id.toolbar_dpInfo)
    TextView mToolbarDpInfo;

    @BindView(R.id.app_bar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_action)
    Button toolbarButton;

    @BindView(R.id.spinner_return_shipper)
    Spinner mSpinnerReturnShipper;

    @BindView(R.id.edit_text_order_reference_input)
    EditText mOrderReferenceInput;

    @BindView(R.id.button_next)
    Button mButtonNext;

    /**
     * True from surfaceCreated until surfaceDestroyed. Both initCameraPreparation and the tap
     * handlers check it before touching the camera.
     */
    boolean hasSurface;

    CameraFocusFrameView focusFrameView;
    private CameraManager cameraManager;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    /**
     * Null whenever the camera is not open or has just been paused, and the delayed restart in
     * decode checks for this.
     */
    private BarCodeScannerHandler handler;

    /**
     * Posts the delayed focus retries, and a new one is created on each resume.
     */
    private Handler mAutoFocusHandler;

    private ShipperSelectionPresenterImpl mPresenter;

    /**
     * The shippers in spinner order; empty until the presenter has rendered them.
     */
    private List<ReturnShipperBean> mReturnShippers = new ArrayList<>();

    /**
     * Re-gates Next on every edit, including the text that decode writes into the field.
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
        }
    };

    @OnClick(R.id.button_next)
    public void onClickNext(View view) {
        // The button is clickable only once a shipper and a reference are there.
        if (!mButtonNext.isClickable()) {
            return;
        }
        proceed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shipper_selection);

        ButterKnife.bind(this);

        // Created here because onStart, onStop and onDestroy all call into it.
        mPresenter = new ShipperSelectionPresenterImpl(this);

        toolbar.setBackgroundColor(getResources().getColor(R.color.rounded_brown_bg));

        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        // Cannot be null, because the toolbar was just installed as the action bar. The Up arrow
        // it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setInputListeners();
        // Must run after ButterKnife.bind, because attaching the click listener makes the button
        // clickable. This call switches Next off again while no shipper is loaded.
        checkFieldsForEmptyValues();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
        // Loaded while there are none yet, so a failed load is tried again when the screen comes
        // back.
        if (mReturnShippers.isEmpty()) {
            mPresenter.getReturnShippers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is set up on every resume because onPause closes it.
        initCameraPreparation();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCameraScanning();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void renderSpinner(final List<ReturnShipperBean> returnShippers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list is stored as empty, so mReturnShippers is never null and onStart
                // requests the list again next time.
                mReturnShippers = returnShippers != null ? returnShippers : new ArrayList<ReturnShipperBean>();

                List<String> names = new ArrayList<>();
                for (ReturnShipperBean returnShipper : mReturnShippers) {
                    // A null name becomes an empty entry rather than being skipped, so spinner
                    // position i still matches mReturnShippers index i.
                    names.add(returnShipper.getName() != null ? returnShipper.getName() : "");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ShipperSelectionActivity.this,
                        android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerReturnShipper.setAdapter(adapter);

                // Re-checked so that Next reflects the new list at once, without waiting for a
                // selection callback.
                checkFieldsForEmptyValues();
            }
        });
    }

    private void pauseCameraScanning() {
        if (handler != null) {
            // The handler is stopped and cleared first, so a restart that decode posted before the
            // pause finds null and does nothing.
            handler.quitSynchronously();
            handler = null;
        }

        // If no surface arrived, the callback registered on resume is removed, so a late
        // surfaceCreated cannot open the camera while the activity is paused.
        if (!hasSurface) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        // This relies on onResume having run first, which is what creates cameraManager.
        cameraManager.closeDriver();
    }

    private void initCameraPreparation() {
        focusFrameView = (CameraFocusFrameView) findViewById(R.id.focusView);
        surfaceView = (SurfaceView) findViewById(R.id.qrCodeImg);

        // A new manager is built on each resume, replacing the one that onPause closed.
        cameraManager = new CameraManager(getApplication());
        focusFrameView.setCameraManager(cameraManager);
        focusFrameView.setVisibility(View.VISIBLE);

        mAutoFocusHandler = new Handler();

        // Cleared so that initCamera builds a fresh decode handler bound to the new manager.
        handler = null;

        surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens now. Otherwise surfaceCreated opens
        // it when the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the surface is ready retries focus after a delay.
                if (hasSurface) {
                    cameraManager.focusOnTouch();
                } else {
                    delayAutoFocus();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded so a repeated callback does not call initCamera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset here, and closing the camera is left to onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void handleDecode(Bitmap barcode) {
        decode(barcode);
    }

    /**
     * Reads the code in the frame into the reference field. A frame without a code changes
     * nothing. Scanning resumes 2000 ms later either way.
     */
    public synchronized void decode(Bitmap currentBmp) {
        // Copied to ARGB_8888 so that getPixels yields packed ARGB ints, the form
        // RGBLuminanceSource reads.
        Bitmap bMap = currentBmp.copy(Bitmap.Config.ARGB_8888, true);

        int w = bMap.getWidth();
        int h = bMap.getHeight();
        // Holds one int per pixel, so a 640 by 480 frame needs 307200 entries.
        int[] pixels = new int[w * h];
        bMap.getPixels(pixels, 0, w, 0, 0, w, h);

        String contents = "";
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // When the frame holds no readable code, the reader throws. The exception is caught
            // below, and contents stays empty.
            Result result = new MultiFormatReader().decode(bitmap);
            contents = result.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A result of only whitespace is ignored. A real result is trimmed and replaces whatever
        // had been typed, which also fires the text watcher.
        if (contents != null && contents.trim().length() > 0) {
            mOrderReferenceInput.setText(contents.trim());
            // Puts the cursor after the scanned text, so further typing appends to it.
            mOrderReferenceInput.setSelection(mOrderReferenceInput.getText().length());
        }

        // A Handler created with no argument needs a Looper on the calling thread, so decode has
        // to run on such a thread, as it does when it sets text on the view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If onPause ran during the 2000 ms wait, the handler is null and scanning stays
                // stopped.
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 2000);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder Provided.");
        }
        // An already open camera is left as it is, so a second surfaceCreated does not reopen it.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // Created only after openDriver succeeds, so without a camera no decoding runs
                // and the reference can still be typed.
                handler = new BarCodeScannerHandler(null, cameraManager, this, null);
            }
        } catch (IOException ioe) {
        } catch (RuntimeException e) {
        }
    }

    public void drawFocusFrame() {
        focusFrameView.drawFocusFrame();
    }

    public Handler getHandler() {
        return handler;
    }

    private void delayAutoFocus() {
        // Waits 1000 ms, giving the surface time to appear before focus is tried again. If it
        // still has not appeared, the retry does nothing.
        final long DELAY = 1000L;
        mAutoFocusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasSurface) {
                    cameraManager.focusOnTouch();
                }
            }
        }, DELAY);
    }

    private void setInputListeners() {
        mOrderReferenceInput.addTextChangedListener(textWatcher);
        // Done or Enter on the keyboard works like the Next button.
        mOrderReferenceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches Done from the soft keyboard, or Enter pressed down on a hardware
                // keyboard. The event is null for plain keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mButtonNext.isClickable()) {
                        proceed();
                    }
                    // The action is consumed even when Next is not ready, so the default Done
                    // handling does not run.
                    return true;
                }
                return false;
            }
        });
        mSpinnerReturnShipper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFieldsForEmptyValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Fires when the adapter becomes empty, which switches Next off.
                checkFieldsForEmptyValues();
            }
        });
    }

    /**
     * The shipper shown in the spinner, or null while there is none.
     */
    private ReturnShipperBean getSelectedReturnShipper() {
        int position = mSpinnerReturnShipper.getSelectedItemPosition();
        // Covers -1, returned when nothing is selected, and a spinner position beyond the stored
        // list.
        if (position < 0 || position >= mReturnShippers.size()) {
            return null;
        }
        return mReturnShippers.get(position);
    }

    private void checkFieldsForEmptyValues() {
        boolean ready = getSelectedReturnShipper() != null
                && mOrderReferenceInput.getText().toString().trim().length() > 0;
        // Selected state changes how the button looks. Clickable state is what onClickNext and the
        // keyboard action check.
        mButtonNext.setSelected(ready);
        mButtonNext.setClickable(ready);
    }

    /**
     * Passes the shipper and the trimmed reference on as the "selectedReturnShipper" and "scan"
     * extras.
     */
    private void proceed() {
        ReturnShipperBean returnShipper = getSelectedReturnShipper();
        String scan = mOrderReferenceInput.getText().toString().trim();
        // Checked again here so that neither path can start the next screen without both values.
        if (returnShipper == null || scan.length() == 0) {
            return;
        }

        Intent intent = new Intent(this, ReturnOrderCreationDetailsActivity.class);
        // The next screen reads the shipper and the reference under these exact keys.
        intent.putExtra("selectedReturnShipper", returnShipper);
        intent.putExtra("scan", scan);
        startActivity(intent);
    }
}
