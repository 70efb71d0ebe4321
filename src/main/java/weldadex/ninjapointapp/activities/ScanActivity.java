/*
 * Scans lodge-in parcel barcodes with the camera, or takes a typed code, looks each one up on the
 * server and stores it locally before moving to the multi-parcel review screen. onResume builds
 * the CameraManager and opens the camera either at once or from surfaceCreated once the preview
 * surface exists; a BarCodeScannerHandler then hands frames to decode, which reads text with ZXing
 * and passes it to executeGetOrderApi, the same path the manual submit button takes. The Otto bus,
 * registered between onStart and onStop, delivers token events that show expiry dialogs or restart
 * the expiration service, and the dialog callbacks either refresh the token or log out by
 * recreating the tables.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.barcodescanner.AmbientLightManager;
import weldadex.ninjapointapp.barcodescanner.BarCodeScannerHandler;
import weldadex.ninjapointapp.barcodescanner.CameraFocusFrameView;
import weldadex.ninjapointapp.barcodescanner.CameraManager;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.response.DpOrderDetailsResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import org.json.JSONObject;

import ormlite.DatabaseHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements SurfaceHolder.Callback so the camera opens only once the preview surface exists, and
 * the two dialog listener interfaces so the token dialogs can call back into
 * executeTokenRefreshService and forceLogout.
 */
public final class ScanActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        TokenExpiringDialog.TokenExpiringDialogListener,
        TokenExpiredDialog.TokenExpiredDialogListener {
    /**
     * Obtained from OpenHelperManager in onCreate or onResume and released in onDestroy; every DAO
     * used for parcel sizes and orders comes from it.
     */
    DatabaseHelper databaseHelper;
    RestClient restClient = NVNinjaStationApplication.getInstance();
    @BindView(R.id.toolbar_action)
    Button toolbarButton;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.parcel_count_text)
    TextView mParcelCountStatus;
    @BindView(R.id.toolbar_dpInfo) TextView mToolbarDpInfo;
    /**
     * Last order returned by a successful lookup; startReviewActivity reads its id, so it must be
     * set before that method runs.
     */
    private Order orderObj;
    /**
     * Shown in the count text; taken from the PARCEL_COUNT extra unless the screen was opened from
     * the customer option screen, where it keeps its current value.
     */
    private int parcelCount = 0;
    @BindView(R.id.manual_edit_text)
    EditText manualInputText;
    @BindView(R.id.manual_submit_button)
    Button manualSubmitButton;
    private Bus bus = NVNinjaStationApplication.getBusInstance();
    private List<Order> tempOrders;
    private List<Order.Shipper> tempShippers;
    private String previousActivity;
    /**
     * True once the orders table has been wiped for this instance, or from the start when the
     * instance is restored, so _cleanOrdersTable runs at most once per fresh instance.
     */
    private boolean ordersCleared;
    @OnClick(R.id.manual_submit_button)
    public void onClickManualSubmit(View view){
        InformationDialog dialog = new InformationDialog();
        ApiService service = restClient.getApiService();
        String inputtedUID = manualInputText.getText().toString();
        // Only an exactly empty string is caught here; input of only spaces passes and reaches
        // executeGetOrderApi as an empty string after trimming.
        if (inputtedUID.equals("") || inputtedUID == null) {
            DialogManager.showInformation(dialog, getSupportFragmentManager(),getString(R.string.error_header), getString(R.string.enter_scan_error));
        } else {
            String cleanedUID = inputtedUID.trim().toUpperCase();
            executeGetOrderApi(cleanedUID);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan);
        // Must run after setContentView and before the toolbar lines below, since the bound fields
        // are null until this call.
        ButterKnife.bind(this);
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));
        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true); // show back button
        ab.setDisplayShowTitleEnabled(false);

        // Starts false so onResume registers for surfaceCreated instead of opening the camera on a
        // surface that does not exist yet.
        hasSurface = false;
        // A screen the system restores keeps the orders scanned so far.
        ordersCleared = bundle != null;
        // Created once per instance; onResume starts it with the new CameraManager and onPause
        // stops it.
        ambientLightManager = new AmbientLightManager(this);
    }
    private AmbientLightManager ambientLightManager;
    private BarCodeScannerHandler handler;
    CameraFocusFrameView focusFrameView;
    boolean hasSurface;
    private CameraManager cameraManager;
    ProgressDialog progressDialog;

    /**
     * Null while paused and until the camera has opened successfully.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // If the surface never appeared, the callback is removed so a late surfaceCreated cannot
        // open the camera while paused.
        if (!hasSurface) {
            surfaceView = (SurfaceView) findViewById(R.id.qrCodeImg);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the token expiration service whenever it is not already running, for example
        // after onTokenExpiring stopped it.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)){
            startService(new Intent(this, TokenExpirationService.class));
        }
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        // A new CameraManager on every resume, since onPause closed the previous driver; the focus
        // frame is given the same instance.
        cameraManager = new CameraManager(getApplication());
        focusFrameView = (CameraFocusFrameView) findViewById(R.id.focusView);
        focusFrameView.setCameraManager(cameraManager);
        handler = null;
        focusFrameView.setVisibility(View.VISIBLE);
        surfaceView = (SurfaceView) findViewById(R.id.qrCodeImg);
        surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause is used at once; otherwise surfaceCreated will call
        // initCamera when it appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        ambientLightManager.start(cameraManager);
        // The touch counts as handled according to the value focusOnTouch returns.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionevent) {
                return cameraManager.focusOnTouch();
            }
        });
        // The launching intent must carry FROM_ACTIVITY, and PARCEL_COUNT as a numeric string when
        // FROM_ACTIVITY has any other value; without them these lines throw.
        Bundle mBundle = getIntent().getExtras();
        String previousActivity = mBundle.getString("FROM_ACTIVITY");
        if (previousActivity.equals("PARCEL_FROM_CUSTOMER_OPTION_ACTIVITY")) {
            // A new lodge-in clears every stored order, once: coming back to this screen keeps
            // them. The count shown is whatever the field holds, 0 on a fresh instance.
            if (!ordersCleared) {
                _cleanOrdersTable();
                ordersCleared = true;
            }

            // a new lodge-in starts: previously scanned orders are cleared
            mParcelCountStatus.setText(String.valueOf(parcelCount));
        } else {
            // A PARCEL_COUNT of "3" shows 3 and becomes the field's value.
            parcelCount = Integer.parseInt(mBundle.getString("PARCEL_COUNT"));
            mParcelCountStatus.setText(String.valueOf(parcelCount));
        }


    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceholder);
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        hasSurface = false;
    }
    /**
     * Entry point for frames delivered by the scanner handler.
     */
    public void handleDecode(Bitmap bitmap) {
        decode(bitmap);
    }
    /**
     * Synchronized so two frames are never decoded at once. Each call tries one frame and,
     * whatever the outcome, schedules the next scan 2000 ms later.
     */
    public synchronized void decode(Bitmap bitmap) {
        String code = "";
        // Copied to ARGB_8888 so getPixels yields packed ARGB ints, the form RGBLuminanceSource
        // takes.
        Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Decode the barcode image
        int width = argbBitmap.getWidth();
        int height = argbBitmap.getHeight();
        // One int per pixel; a 640 by 480 frame needs 307200 entries.
        int[] pixels = new int[width * height];
        argbBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer turns luminance into black and white using local thresholds before
            // the reader looks for a barcode.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            Reader reader = new MultiFormatReader();
            Result result = reader.decode(binaryBitmap);
            code = result.getText();
        } catch(NullPointerException e) {
            e.printStackTrace();
            code = "";
        }  catch (NotFoundException e) {
            code = "";
            e.printStackTrace();
        } catch (ChecksumException e) {
            code = "";
            e.printStackTrace();
        } catch (FormatException e) {
            code = "";
            e.printStackTrace();
        } catch (Exception e) {
            code = "";
            e.printStackTrace();
        }
        // code still holds the empty literal when decoding failed, so only decoded text reaches
        // handleResultCode.
        if (code != "") {
            handleResultCode(code);
        }
        // resume scanning after a short pause
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        // onPause may have cleared the handler during the delay; scanning then
                        // restarts only with the next resume.
                        if(handler != null){
                            handler.restartPreviewAndDecode();
                        }
                    }
                }, 2000);
    }
    /**
     * Normalizes the decoded text the same way as typed input and starts the lookup; the result is
     * always true and decode ignores it.
     */
    private boolean handleResultCode(String code) {
        String formattedString = code.trim().toUpperCase();
        executeGetOrderApi(formattedString);
        return true;
    }
    /**
     * Opens the camera at most once per CameraManager and creates the scanner handler only after
     * the driver opens.
     */
    private void initCamera(SurfaceHolder surfaceholder) {
        if (surfaceholder == null) {
            throw new IllegalStateException("No SurfaceHolder Provided.");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceholder);
            if (handler == null) {
                handler = new BarCodeScannerHandler(this, cameraManager, null, null);
            }
        } catch (IOException ioexception) {
        } catch (RuntimeException runtimeexception) {

        }
    }

    public void drawFocusFrame() {
        focusFrameView.drawFocusFrame();
    }

    /**
     * Needs progressDialog and orderObj already set by executeGetOrderApi; the submit button is
     * made clickable again before leaving.
     */
    public void startReviewActivity() {
        manualSubmitButton.setClickable(true);
        progressDialog.cancel();
        Intent reviewIntent = new Intent(ScanActivity.this, ReviewActivity.class);
        reviewIntent.putExtra("orderId", orderObj.getId());
        startActivity(reviewIntent);
    }

    /**
     * Same as startReviewActivity but passes no extras; the next screen works from the locally
     * stored orders.
     */
    public void startMultiParcelReviewActivity(){

        manualSubmitButton.setClickable(true);
        progressDialog.cancel();
        Intent reviewIntent = new Intent(ScanActivity.this, MultiParcelReviewActivity.class);
        startActivity(reviewIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Logging out clears the login flag, rebuilds the tables with "LOGOUT" and opens the
            // login screen; the break then falls through to the superclass call.
            case R.id.logout:
                try {
                    NVNinjaStationApplication.isLoggedIn = false;
                    ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                    DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ScanActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads every stored order and deletes each in turn; an empty table does nothing, and an
     * SQLException is logged, leaving any remaining rows in place.
     */
    private void _cleanOrdersTable() {
        try {

            List<Order> ordersList = new ArrayList();

            Dao<Order,Long> orderDao = databaseHelper.getOrderDao();

            ordersList = orderDao.queryForAll();

            if (ordersList.size() > 0 ) {

                for (Order order: ordersList) {

                    orderDao.delete(order);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows a progress dialog, fetches the DAOs, then posts an asynchronous lookup whose callbacks
     * cancel the dialog. An SQLException while fetching DAOs cancels it and shows the
     * contact-support message without any request.
     */
    public void executeGetOrderApi(String code) {
        ApiService apiService = restClient.getApiService();

        final DialogFragment dialog = new InformationDialog();
        try {
            // Each call replaces the field, so the callbacks and the review starters cancel
            // whichever dialog is current.
            progressDialog = ProgressDialog.show(ScanActivity.this, getResources().getString(R.string.get_order_dialog), getResources().getString(R.string.one_moment));

            // call to get the order
            final Dao<ParcelSize, Long> parcelSizeDao = databaseHelper.getParcelSizeDao();
            final Dao<Order, Long> orderDao = databaseHelper.getOrderDao();

            retrofit.Callback<DpOrderDetailsResponse> orderResponseCallback = new retrofit.Callback<DpOrderDetailsResponse>() {
                @Override
                public void success(DpOrderDetailsResponse orderDetailsResponse, retrofit.client.Response response) {

                    orderObj = orderDetailsResponse.getData();

                    // create parcel size object to persist in the local storage
                    ParcelSize parcelSizeObj = new ParcelSize();
                    parcelSizeObj.setName(orderDetailsResponse.getData().getParcelSize().getName());
                    parcelSizeObj.setCode(orderDetailsResponse.getData().getParcelSize().getCode());

                    progressDialog.cancel();
                    try {
                        //scanned prev items
                        List<Order> scannedOrders = orderDao.queryForEq("trackingId", orderObj.getTrackingId());
                        //check for duplicate scan, if the tracking id is show before
                        if (scannedOrders.size() > 0 ) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.duplicate_scan_tracking_id));
                            startMultiParcelReviewActivity();
                            return;
                        }
                        if(orderObj.getOrderId() == 0) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.message_order_problem));
                            return;
                        }
                        // The parcel size is saved before being attached, so the order is stored
                        // with a parcel size that already exists locally.
                        parcelSizeDao.createOrUpdate(parcelSizeObj);
                        orderObj.setParcelSize(parcelSizeObj);
                        // save this order to the local db
                        orderDao.createOrUpdate(orderObj);

                        // go to multi parcel review activity
                        startMultiParcelReviewActivity();

                    } catch (SQLException e) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    String responseBody;
                    JSONObject jsonObject;
                    String message = "";
                    try {
                    // The error body is parsed before any null checks. A missing response or a
                    // non-JSON body lands in the catch, which keeps the support message to show.
                    responseBody = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                    JSONObject responseObject = new JSONObject(responseBody);
                    jsonObject = (JSONObject) responseObject.get("data");
                    message = jsonObject.get("message").toString();

                    } catch (Exception e) {
                        message = getString(R.string.contact_support);
                    }
                    // send error message to InformationDialog
                    if (error == null) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                        return;
                    } else if (error.getResponse() == null) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                        return;
                    } else if (error.getResponse().getStatus() == 400) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), message);
                        return;
                    } else if (error.getResponse().getStatus() == 401) {
                        // the user's token is no longer valid: log out
                        ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                        try {
                            NVNinjaStationApplication.isLoggedIn = false;
                            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                            startActivity(new Intent(ScanActivity.this, LoginActivity.class));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), message);
                }
            };
            // Both callers already trim and upper-case, so repeating it here leaves "AB12"
            // unchanged.
            apiService.getLodgeInOrder(code.toUpperCase().trim(), orderResponseCallback);
        } catch (SQLException e1) {
            progressDialog.cancel();
            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            e1.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent) {
        stopService(new Intent(this, TokenExpirationService.class));
        if (tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")) {
            // show token expiring pop-up dialog
            TokenExpiringDialog dialog = new TokenExpiringDialog();
            dialog.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")) {
            TokenExpiredDialog dialog = new TokenExpiredDialog();
            dialog.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH") && tokenRefreshEvent.getIsTokenRefreshed()) {
            startService(new Intent(this, TokenExpirationService.class));
        }
    }

    // starts the background token refresh
    @Override
    public void executeTokenRefreshService() {
        startService(new Intent(this, TokenRefreshService.class));
    }

    @Override
    public void forceLogout() {
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            startActivity(new Intent(this, LoginActivity.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private long mLastClickTime = 0;

}
