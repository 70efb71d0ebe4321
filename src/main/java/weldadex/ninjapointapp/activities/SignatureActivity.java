/*
 * Shows one stored order's tracking id and recipient, collects a drawn signature (and, in the MY
 * environment, an IC number), then confirms the release through two chained network calls.
 * onCreate loads the order named by the "orderId" extra from the local ORM database, seeds
 * payloadMap with its tracking id and unlock code, and shows a distribution point banner when one
 * is configured. A confirm tap runs captureSignature, then performUpload, then uploadSignature,
 * then executeConfirmOrder; these steps share progressDialog, mOrder, pods and orders across their
 * async callbacks. Token events arrive over the Otto bus between onStart and onStop, and the
 * dialog listener callbacks lead to token refresh, logout or home.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.constants.Constants;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.Pod;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.S3RestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ConfigUtil;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import org.json.JSONObject;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * Gesture Activity.
 *
 *
 */
public class SignatureActivity
        extends AppCompatActivity
        implements TokenExpiringDialog.TokenExpiringDialogListener,
        TokenExpiredDialog.TokenExpiredDialogListener, InformationDialog.InformationDialogListener {

    @BindView(R.id.confirmation_tracking_id)
    TextView confirmationTrackingId;

    @BindView(R.id.confirmation_name)
    TextView confirmationName;

    @BindView(R.id.sign_bg_sign_here)
    TextView signBg;

    @BindView(R.id.sign_pad)
    GestureOverlayView signPad;

    @BindView(R.id.confirm_parcel_button)
    Button confirmParcelBtn;

    @BindView(R.id.app_bar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_action)
    Button toolbarAction;

    @BindView(R.id.sign_layout)
    LinearLayout mSignLayout;

    @BindView(R.id.image_view_dp_banner)
    ImageView imageViewDpBanner;

    @BindView(R.id.linear_layout_ad_holder)
    LinearLayout mLinearLayoutAdHolder;

    /**
     * Bound optionally, so it is null when the layout has no edit_text_ic view; renderUI and
     * performUpload only touch it when the environment is MY.
     */
    @Nullable
    @BindView(R.id.edit_text_ic)
    EditText mEditTextIc;

    /**
     * Created in performUpload for each attempt; whichever step ends the attempt, by error or
     * success, cancels it.
     */
    ProgressDialog progressDialog;

    private Bus bus;
    /**
     * Loaded in onCreate; renderUI and uploadSignature dereference it, so both rely on that query
     * having found the order.
     */
    private Order mOrder;
    private Long orderId;

    /**
     * The lists and payloadMap live for the whole activity. Each confirm attempt starts with an
     * empty pods list, so a retry does not attach the Pods of a failed attempt again.
     */
    private List<Long> orderIds;
    private List<Pod> pods;
    private List<Order> orders;
    private Map<String, Object> payloadMap;

    /**
     * Two clients: the S3 one uploads the signature image, the other sends the order update.
     */
    S3RestClient s3restClient = NVNinjaStationApplication.getS3Instance();
    RestClient restClient = NVNinjaStationApplication.getInstance();
    DatabaseHelper databaseHelper;
    /**
     * Starts at zero, so the first tap passes the 1000 ms check; it is stamped in performUpload
     * only after input checks pass, so a tap rejected for a missing IC number does not start the
     * window.
     */
    private long mLastClickTime = 0;

    public SignatureActivity() {
        payloadMap = new HashMap<>();
        orderIds = new ArrayList<>();
        pods = new ArrayList<>();
        orders = new ArrayList<>();
        // Only fetched here; the activity is registered with the bus in onStart.
        bus = NVNinjaStationApplication.getBusInstance();
    }

    /**
     * Wired to the confirm button by SignatureActivity_ViewBinding.
     */
    @OnClick(R.id.confirm_parcel_button)
    public void captureSignature(View view) {
        // Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // Local time in the device's default zone, second precision; each attempt overwrites the
        // released_at value of the previous one.
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        payloadMap.put("released_at", s);
        performUpload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        // Must run before any bound view field is used below.
        ButterKnife.bind(this);
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        orderId = (Long) getIntent().getExtras().get("orderId");
        s3restClient.getApiService();

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.give_parcel_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarAction.setVisibility(View.GONE);
        toolbarAction.setText(R.string.confirm);
        toolbarAction.setBackgroundResource(R.drawable.toolbar_button_blue);

        // A non-positive id has no order to show: go back up and stop here.
        if (orderId <= 0) {
            NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
            return;
        }

        try {
            Dao<Preference, String> preferenceDao = databaseHelper.getPreferenceDao();
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
            DistributionPoint distributionPoint = null;
            Dao<DistributionPoint, Long> distributionPointDao = databaseHelper.getDistributionPointDao();

            mOrder = orderDao.queryForId(orderId);
            payloadMap.put("tracking_id", mOrder.getTrackingId());
            payloadMap.put("customer_unlock_code", mOrder.getVerificationCode());

            // The preference value is parsed as the numeric id of a distribution point; with no
            // such preference the banner holder is hidden.
            Preference dpidpreference = preferenceDao.queryForId("distribution_point_id");
            if (dpidpreference != null) {
                String dpid = dpidpreference.getValue();
                distributionPoint = distributionPointDao.queryForId(Long.parseLong(dpid));
            }

            // The banner holder is shown only for a non-null, non-empty image path.
            if (distributionPoint != null && distributionPoint.getAdvertisementImgPath() != null && !distributionPoint.getAdvertisementImgPath().isEmpty()) {
                mLinearLayoutAdHolder.setVisibility(View.VISIBLE);
                Ion.with(imageViewDpBanner)
                        .load(distributionPoint.getAdvertisementImgPath())
                        .setCallback(new FutureCallback<ImageView>() {
                            @Override
                            public void onCompleted(Exception e, ImageView result) {
                                // Only a failure with exactly this message hides the holder; other
                                // load errors leave it visible.
                                if (e != null && e.getMessage() != null && e.getMessage().toString().equals("Unknown uri scheme")) {
                                    mLinearLayoutAdHolder.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                mLinearLayoutAdHolder.setVisibility(View.GONE);
            }

            orderIds.add(mOrder.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Keeps a parent scroll view from stealing a stroke: interception is blocked from the
        // first event of a touch until ACTION_UP, and ACTION_MASK strips the pointer index bits so
        // the comparison also works for multi-touch actions.
        signPad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.sign_pad) {
                    // Before taking the event, ensure that intercepting your parent scrollview is not allowed
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // Check if you should enable intercept again
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning false leaves the event unconsumed, so the GestureOverlayView still
                // records the stroke.
                return false;
            }
        });

        renderUI();
    }

    public void renderUI() {
        // A null tracking id or name falls back to a placeholder string resource.
        confirmationTrackingId.setText(mOrder.getTrackingId() != null ? mOrder.getTrackingId() : getResources().getString(R.string.no_tracking_id_text));
        confirmationName.setText(mOrder.getToName() != null ? mOrder.getToName() : getResources().getString(R.string.no_name_text));
        if (Constants.environment == Constants.Environment.MY) {
            mEditTextIc.setVisibility(View.VISIBLE);
        }
    }

    //Uploads the signature image and generates the S3 filename for that image.
    public void performUpload() {
        // One dialog instance serves whichever error this attempt hits first.
        final InformationDialog fragment = new InformationDialog();
        // A fresh list means uploadSignature's add leaves only this attempt's order in it.
        if (orders.size() > 0){
            orders = new ArrayList<>();
        }
        pods.clear();

        // In MY an empty IC number stops the attempt before the spinner appears; a value such as "
        // 123 " is trimmed and stored as a Pod with id "NRIC/123", which is saved locally and
        // joins pods ahead of the signature Pod.
        if (Constants.environment == Constants.Environment.MY) {
            String icNumber = mEditTextIc.getText().toString().trim();
            if (icNumber == null || icNumber.isEmpty()) {
                DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.ic_number_required_error));
                return;
            }else {
                try {
                    Dao<Pod, Long> podDao = databaseHelper.getPodDao();
                    Pod pod = new Pod();
                    pod.setPodId("NRIC/" + icNumber.trim());
                    pod.setFormat(3);
                    pod.setType(3);
                    podDao.create(pod);
                    pods.add(pod);
                } catch (SQLException e) {
                    e.printStackTrace();
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
            }
        }

        // Shown before the signature check, so every branch below either cancels it or passes
        // control to uploadSignature, whose callbacks cancel it.
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.confirm_order_dialog), getResources().getString(R.string.one_moment));
        ApiService apiService = restClient.getApiService();
        mLastClickTime = SystemClock.elapsedRealtime();
        // Hidden here and shown again only when the pad turns out to be empty.
        signBg.setVisibility(View.GONE);
        // A signature counts only when a gesture exists and its stroke length is positive; a
        // cleared or untouched pad goes to the else branch.
        if (signPad.getGesture() != null && signPad.getGesture().getLength() > 0) {
            try {
                signPad.setDrawingCacheEnabled(true);
                // Copies the drawing cache into a new bitmap; PNG is lossless, so the quality
                // argument 100 has no effect on the output.
                Bitmap bitmap = Bitmap.createBitmap(signPad.getDrawingCache());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // Temp file in the default temp directory. uploadSignature deletes it when the
                // upload call returns.
                File f = File.createTempFile("temp_", "_signature.png", null);

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(f);
                // The finally block closes the stream even on the early returns below.
                try {
                    fos.write(byteArray);
                } catch (FileNotFoundException e) {
                    progressDialog.cancel();
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.upload_signature_error));
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    progressDialog.cancel();
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    e.printStackTrace();
                    return;
                } finally {
                    fos.close();
                }

                TypedFile typedFile = new TypedFile("image/png", f);
                // Returns at once; the upload result arrives in the Retrofit callback.
                uploadSignature(apiService, typedFile);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                progressDialog.cancel();
            }
        } else { //Signature pad is empty!
            signBg.setVisibility(View.VISIBLE);
            DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.signature_required));
            progressDialog.cancel();
        }
    }

    /**
     * Step 1 of confirmation: upload the PNG. On success, a type-2 Pod holding the CDN URL is
     * stored, the order status code is set to 4, and executeConfirmOrder runs. If the local save
     * throws, the error is shown and the order is not confirmed.
     */
    public void uploadSignature(ApiService apiService, TypedFile typedFile) {
        final DialogFragment dialogFragment = new InformationDialog();
        // The country code is passed with the file to the upload endpoint.
        String countryCode = ConfigUtil.getCountryCode();
        s3restClient.getApiService().sendPodV2(countryCode, typedFile, new Callback<Object>() {
            @Override
            public void success(Object arg, Response response) {
                // The temp file is removed in both callbacks, whatever the outcome.
                typedFile.file().delete();
                // A null body names no uploaded file: the spinner closes and the error is shown.
                if (arg == null) {
                    progressDialog.cancel();
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
                // The body is the Gson map of the JSON response; its s3Filename value is appended
                // directly to the CDN base URL, with no separator added, to form the Pod id.
                LinkedTreeMap<String, Object> responseObject = (LinkedTreeMap<String, Object>) arg;
                final String s3FileName = (String)responseObject.get("s3Filename");
                String s3AbsoluteUrl = NVNinjaStationApplication.getS3CdnUrl() + s3FileName;

                try {
                    Dao<Pod, Long> podDao = databaseHelper.getPodDao();
                    Dao<Order, Long> orderDao = databaseHelper.getOrderDao();

                    Pod pod = new Pod();
                    pod.setPodId(s3AbsoluteUrl);
                    pod.setFormat(3);
                    pod.setType(2);
                    podDao.create(pod);
                    pods.add(pod);

                    // pods holds this signature Pod and, in MY, the IC Pod added earlier in
                    // performUpload.
                    mOrder.setPods(pods);
                    mOrder.getStatus().setCode(4);
                    orderDao.update(mOrder);

                    orders.add(mOrder);
                } catch (SQLException e) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    progressDialog.cancel();
                    e.printStackTrace();
                    return;
                }
                ApiService apiService = restClient.getApiService();
                // Reached only when the local save succeeded; the spinner stays up until
                // executeConfirmOrder's callback cancels it.
                executeConfirmOrder(apiService);
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage;
                typedFile.file().delete();
                progressDialog.cancel();

                // The error body is read as JSON of the form {"data":{"message":...}}; a missing
                // response, a non-byte-array body or a different shape falls to the generic
                // contact-support message.
                try {
                    byte[] body = ((TypedByteArray)error.getResponse().getBody()).getBytes();
                    String s = new String(body);
                    JSONObject jObject  = new JSONObject(s);
                    JSONObject jObjectData  = (JSONObject) jObject.get("data");
                    errorMessage = jObjectData.get("message").toString();
                } catch(Exception e) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                if(error == null) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
                if(error.getResponse() == null) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
                DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), errorMessage);
            }
        });
    }

    public void executeConfirmOrder(ApiService apiService) {
        final DialogFragment dialogFragment = new InformationDialog();
        // Sends payloadMap, which holds tracking_id, customer_unlock_code and released_at.
        apiService.updateOrders(payloadMap, new Callback<Response>() {
            @Override
            public void success(Response arg, Response response) {
                //Show Order Confirmed modal.
                DialogManager.showCompletionInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.success), getString(R.string.order_confirmed), "collection");
                progressDialog.cancel();
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage;
                progressDialog.cancel();
                try {
                    byte[] body = ((TypedByteArray)error.getResponse().getBody()).getBytes();
                    String s = new String(body);
                    JSONObject jObject  = new JSONObject(s);
                    JSONObject jObjectData  = (JSONObject) jObject.get("data");
                    errorMessage = jObjectData.get("message").toString();
                } catch(Exception e) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                // Clears the Pods of this attempt once the server's error message has been read.
                pods.clear();
                if(error == null) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
                if(error.getResponse() == null) {
                    DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }
                // A 401 logs the user out locally by dropping the tables and opening the login
                // screen; the server's message is still shown afterwards.
                if (error.getResponse().getStatus() == 401) {
                    ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                    try {
                        NVNinjaStationApplication.isLoggedIn = false;
                        DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                        startActivity(new Intent(SignatureActivity.this, LoginActivity.class));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                DialogManager.showInformation(dialogFragment, getSupportFragmentManager(), getString(R.string.error_header), errorMessage);
            }
        });
    }

    public void performCompletion() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from home does not return to
        // this finished signature screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the getHelper call in onCreate; nulling the field prevents a second release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    //Event handlers
    @Override
    protected void onStop() {
        super.onStop();

        // Unregister for the event bus events
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Register with the event bus
        bus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the token expiration watcher when returning to this screen if it is not already
        // running.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            Intent intentService = new Intent(this, TokenExpirationService.class);
            startService(intentService);
        }
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent event) {
        // The watcher is stopped for every event; only a successful TOKEN_REFRESH starts it again,
        // and any other event leaves it stopped.
        stopService(new Intent(this, TokenExpirationService.class));
        if (event.getIsExpiring() && event.getEvent().equals("TOKEN_EXPIRING")) {
            // show expiring dialog
            DialogFragment tokenExpiringFragment = new TokenExpiringDialog();
            tokenExpiringFragment.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (event.getEvent().equals("TOKEN_EXPIRED")) {
            DialogFragment tokenExpiredFragment = new TokenExpiredDialog();
            tokenExpiredFragment.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (event.getEvent().equals("TOKEN_REFRESH") && event.getIsTokenRefreshed()) {
            startService(new Intent(this, TokenExpirationService.class));
        }
    }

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

    @Override
    public void finishCollection() {
        performCompletion();
    }

    @Override
    public void finishReturnOrderCreation() {}

    @Override
    public void finishLodgeIn() {}
}
