/*
 * Lets the user sign on a gesture pad and lodge in every order stored in the local database, then
 * reports the result. A confirm tap turns the pad into a PNG temp file and uploads it through the
 * S3 client's sendPodV2. It then saves a Pod row that holds the CDN URL built from the returned
 * s3Filename, and posts one LodgeInRequest per stored order, each with a fresh UUID. The
 * UUID-to-Order map splits a 207 response into lodged orders, which are deleted, and failed ones,
 * which are shown in a dialog; any other success deletes all orders. An Otto bus subscription,
 * held between onStart and onStop, drives the token expiry dialogs.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.LogdeInFailureDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.Pod;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.request.LodgeInRequest;
import weldadex.ninjapointapp.models.response.DpLodgeInResponse;
import weldadex.ninjapointapp.rest.RestClient;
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

public class LodgeInSignatureActivity extends AppCompatActivity
        implements TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener, InformationDialog.InformationDialogListener, LogdeInFailureDialog.LodgeInFailureDialogListener {

    /**
     * Application-wide client whose ApiService carries the lodge-in call; the signature upload
     * goes through the separate S3 instance instead.
     */
    RestClient restClient = NVNinjaStationApplication.getInstance();
    private Bus bus = NVNinjaStationApplication.getBusInstance();
    /**
     * Time of the last accepted confirm tap, in SystemClock.elapsedRealtime milliseconds.
     * performUpload writes it and captureSignature reads it.
     */
    private long mLastClickTime = 0;

    @BindView(R.id.sign_pad) GestureOverlayView signPad;
    @BindView(R.id.sign_bg_sign_here) TextView signBg;
    @BindView(R.id.confirm_parcel_button) Button confirmParcelBtn;
    @BindView(R.id.back_button) Button backBtn;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarAction;
    @BindView(R.id.sign_layout) LinearLayout mSignLayout;
    @BindView(R.id.edit_text_ic) EditText mEditTextIc;
    @BindView(R.id.parcel_count_text) TextView mParcelCountText;
    @BindView(R.id.toolbar_dpInfo) TextView mToolbarDpInfo;

    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    /**
     * Snapshot of all Order rows, loaded only by renderUI, which onCreate calls once;
     * executeLodgeIn sends exactly this list, so rows added later are not included.
     */
    private List<Order> orders;

    private Map<String, Object> payloadMap = new HashMap<>();
    /**
     * Each Pod saved after a successful upload is added here; the list is cleared only when the
     * lodge-in request fails.
     */
    private List<Pod> pods = new ArrayList<>();
    /**
     * Maps each request UUID to its Order so that per-item results in a 207 response can be
     * matched back; entries from earlier attempts stay, and fresh random UUIDs keep them apart.
     */
    private Map<String, Order> ordersWithUUIDmap = new HashMap<String, Order>();


    /**
     * Drops a tap that comes less than 1000 ms after performUpload last started: a tap at 5,400 ms
     * after one at 5,000 ms is ignored, while one at 6,100 ms goes through.
     */
    @OnClick(R.id.confirm_parcel_button)
    public void captureSignature(View button) {

        // prevent multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        performUpload();
    }

    @OnClick(R.id.back_button)
    public void onClickBack(View view) {
        // Returns to the parent activity declared for this one in the manifest.
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lodge_in_signature);
        ButterKnife.bind(this);

        // OpenHelperManager counts each getHelper call. This guard, and the same one in onResume,
        // makes sure only one helper is taken per activity instance, which matches the single
        // releaseHelper in onDestroy.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        setSupportActionBar(toolbar);

        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));

        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));
        toolbarAction.setBackgroundResource(R.drawable.toolbar_button_green);
        // The toolbar action button is styled but hidden on this screen.
        toolbarAction.setVisibility(View.GONE);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // Must run after the helper above is set, because renderUI queries the Order table through
        // it.
        renderUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        // onTokenExpiring stops the expiration service, so coming back to this screen restarts it
        // if it is not running.
        if(!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)){
            startService(new Intent(this, TokenExpirationService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (databaseHelper != null) {
            // Releases the one helper taken in onCreate or onResume; setting the field to null
            // lets a later lifecycle call take a fresh one.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout wipes the local tables and opens the login screen; the login screen opens even if
        // the wipe throws SQLException.
        if (item.getItemId() == R.id.logout) {
            try {
                ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");

            } catch (SQLException e) {
                e.printStackTrace();
            }

            startActivity(new Intent(this, LoginActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    public void renderUI(){
        try {
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
            // If the query throws SQLException, the count label keeps its layout text and orders
            // keeps its earlier value.
            orders =  orderDao.queryForAll();
            mParcelCountText.setText(String.valueOf(orders.size()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the upload chain: it checks that something was drawn, turns the pad into PNG bytes,
     * writes them to a temp file and hands the file to uploadSignature. Each local failure cancels
     * the progress dialog and shows an error dialog instead.
     */
    public void performUpload() {

        final InformationDialog dialog = new InformationDialog();

        try {
            Dao<Preference,String> preferenceDao = databaseHelper.getPreferenceDao();
            Preference dpId = preferenceDao.queryForId("distribution_point_id");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The progress dialog is shown before the checks, so every early return below must cancel
        // it.
        progressDialog = ProgressDialog.show(LodgeInSignatureActivity.this,
                getResources().getString(R.string.confirm_order_dialog), getResources().getString(R.string.one_moment));

        final ApiService apiService = restClient.getApiService();

        // prevent multiple clicks
        mLastClickTime = SystemClock.elapsedRealtime();

        signBg.setVisibility(View.GONE);

        // A missing gesture or one with zero length counts as unsigned; the sign-here hint comes
        // back and no file is written.
        if((signPad.getGesture() == null) || (signPad.getGesture().getLength() <= 0)){
            signBg.setVisibility(View.VISIBLE);
            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.signature_required));
            progressDialog.cancel();
            return;
        }

        try{
            // The drawing cache must be on for getDrawingCache to return the pad's rendered
            // bitmap.
            signPad.setDrawingCacheEnabled(true);

            // grab the signature as a bitmap
            Bitmap bitmap = Bitmap.createBitmap(signPad.getDrawingCache());

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            // Write byte stream to file
            File f = File.createTempFile("temp_", "_signature.png", null);
            // A null directory puts the temp file in the system temp directory; the upload
            // callbacks delete it.
            FileOutputStream fos = new FileOutputStream(f);

            try {
                fos.write(bitmapdata);

            } catch(FileNotFoundException e){
                progressDialog.cancel();
                DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "A problem uploading the signature has been encountered.");
                e.printStackTrace();
                return;

            } catch (IOException e) {
                progressDialog.cancel();
                DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                e.printStackTrace();
                return;
            } finally {
                // The stream is closed even when the write failed. After a caught write error
                // nothing is uploaded.
                fos.close();
            }

            // The file is sent as image/png. From here the callbacks own the progress dialog and
            // the file.
            TypedFile typedFile = new TypedFile("image/png", f);
            uploadSignature(apiService, typedFile);
            // Closing a ByteArrayOutputStream has no effect, so doing it after the upload starts
            // changes nothing.
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            progressDialog.cancel();
        }
    }

    /**
     * Sends the signature file to the S3 service. On success it records a Pod and moves on to
     * executeLodgeIn; on failure it shows the server's message, or the support text if that
     * message cannot be read.
     */
    public void uploadSignature(final ApiService apiService, final TypedFile signature) {
        String countryCode = ConfigUtil.getCountryCode();

        // The country code from ConfigUtil goes as the first argument of the upload call.
        NVNinjaStationApplication.getS3Instance().getApiService().sendPodV2(countryCode, //country code
                signature,
                new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        // The temporary file has been sent: it is no longer needed.
                        signature.file().delete();
                        final InformationDialog dialog = new InformationDialog();
                        ApiService mApiService = restClient.getApiService();

                        // A null body gives no file name, so the chain ends here.
                        if(object == null) {
                            progressDialog.cancel();
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                            return;
                        }
                        // Gson turns a JSON object read into an untyped Object into a
                        // LinkedTreeMap, so the body is read by key.
                        Map payload = (LinkedTreeMap) object;

                        String s3FileName = (String) payload.get("s3Filename");
                        // The stored proof URL is the CDN base from the application with the
                        // returned file name added to it.
                        String signatureUrl = NVNinjaStationApplication.getS3CdnUrl() + s3FileName;

                        try {
                            Dao<Pod,Long> podDao = databaseHelper.getPodDao();
                            Pod p = new Pod();
                            p.setPodId(signatureUrl);
                            p.setFormat(3);
                            p.setType(2);
                            podDao.create(p);
                            // Runs only after the row is saved, so pods holds only persisted Pod
                            // entries.
                            pods.add(p);
                        } catch (SQLException e) {
                            // When saving the Pod fails, this dialog is shown and nothing is
                            // lodged in.
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Please try again.");
                            progressDialog.cancel();
                            e.printStackTrace();
                            return;
                        }

                        // Uses a client fetched fresh from restClient for the lodge-in call.
                        executeLodgeIn(mApiService);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // The temp file is deleted and the progress dialog cancelled before the
                        // body is parsed, so every branch below leaves no spinner behind.
                        signature.file().delete();
                        progressDialog.cancel();
                        String errorMsg ="";
                        final InformationDialog dialog = new InformationDialog();
                        try {
                            // Expects a JSON body of the form data.message. Any exception on the
                            // way, such as no response, a body that is not a TypedByteArray, or a
                            // missing key, shows the support text and returns.
                            TypedByteArray byteArray = (TypedByteArray) retrofitError.getResponse().getBody();
                            String responseString = new String(byteArray.getBytes());
                            JSONObject reader = new JSONObject(responseString);
                            JSONObject obj = (JSONObject)reader.get("data");
                            Object message = obj.get("message");
                            errorMsg = message.toString();
                        } catch (Exception e) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                            return;
                        }

                        if(retrofitError == null){
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                            return;
                        }

                        if(retrofitError.getResponse() == null) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                            return;
                        }

                        // Shows the server's own message under the error header.
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorMsg);
                        return;
                    }
                });
    }

    /**
     * Builds one request per order in the orders snapshot, each tagged with a new UUID, and posts
     * them all in a single call. The callback maps the results back through ordersWithUUIDmap.
     */
    public void executeLodgeIn(final ApiService apiService) {

        List<LodgeInRequest> lodgeInRequestList = new ArrayList<LodgeInRequest>();

        for(Order order : orders){
            final LodgeInRequest lodgeInRequest = new LodgeInRequest();
            lodgeInRequest.setTrackingId(order.getTrackingId());
            // A new random UUID for every request on every attempt, so a retry never reuses an
            // earlier key.
            lodgeInRequest.setUuid(UUID.randomUUID().toString());
            lodgeInRequestList.add(lodgeInRequest);
            ordersWithUUIDmap.put(lodgeInRequest.getUuid(), order);
        }

        apiService.lodgeInOrders(lodgeInRequestList, new Callback<List<DpLodgeInResponse>>() {
            @Override
            public void success(List<DpLodgeInResponse> dpLodgeInResponses, Response response) {
                // partial success: remove lodged-in orders and report the failed ones
                if(response.getStatus() == 207){
                    List<Order> failedOrders = new ArrayList<Order>();
                    List<Order> successOrders= new ArrayList<Order>();
                    for(DpLodgeInResponse dpLodgeInResponse : dpLodgeInResponses){
                        // An item with data counts as lodged, and one with an error counts as
                        // failed. An item with neither goes into neither list, so it is neither
                        // deleted nor reported.
                        if(dpLodgeInResponse.getData() != null){
                            successOrders.add(ordersWithUUIDmap.get(dpLodgeInResponse.getUuId()));
                        } else if (dpLodgeInResponse.getError() != null){
                            failedOrders.add(ordersWithUUIDmap.get(dpLodgeInResponse.getUuId()));
                        }
                    }

                    // only delete the successful orders
                    deleteSuccessOrders(successOrders);

                    //populate and show failure dialog
                    showFailedOrdersDialog(failedOrders);

                } else {
                    // Any success status other than 207 counts as full success: every stored order
                    // is deleted and the completion dialog is shown.
                    performCompletion();
                }
                // Cancelled after the result dialogs have been requested, on both the 207 path and
                // the full-success path.
                progressDialog.cancel();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressDialog.cancel();
                // The Pods gathered for this attempt are dropped; the rows already saved in the
                // database stay.
                pods.clear();
                String errorMsgText = "";

                final InformationDialog dialog = new InformationDialog();
                try {
                    // Same data.message parsing as the upload failure; if anything goes wrong, the
                    // support text is used.
                    TypedByteArray byteArray = (TypedByteArray) retrofitError.getResponse().getBody();
                    String responseString = new String(byteArray.getBytes());
                    JSONObject reader = new JSONObject(responseString);
                    JSONObject obj = (JSONObject) reader.get("data");
                    Object errorMsg = obj.get("message");
                    errorMsgText = errorMsg.toString();
                } catch (Exception e) {
                    errorMsgText = getString(R.string.contact_support);
                }

                // A 401, whatever its body, clears the session and the local tables, then sends
                // the user to login.
                if(retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401 ){
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "You are unauthorized. Please login again.");
                    ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                    try {
                        NVNinjaStationApplication.isLoggedIn = false;
                        DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                        startActivity(new Intent(LodgeInSignatureActivity.this, LoginActivity.class));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Any failure other than 401 shows either the parsed server message or the support
                // text.
                DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorMsgText);
            }
        });
    }

    /**
     * Deletes rows by tracking id, not by the Order objects taken from the response map. Each
     * success is matched against a fresh query, and only the first row with that tracking id is
     * removed.
     */
    private void deleteSuccessOrders(List<Order> successOrders){

        try {
            Dao<Order,Long> orderDao = databaseHelper.getOrderDao();
            List<Order> orders = orderDao.queryForAll();
            for(Order successOrder: successOrders){
                for(Order order : orders){
                    if (order.getTrackingId().equals(successOrder.getTrackingId())){
                        orderDao.delete(order);
                        break;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the failed orders to the failure dialog; it shows under the tag lodgeInFailureDialog.
     */
    private void showFailedOrdersDialog(List<Order> failedOrders){
        DialogFragment failedLodgeInDialog = LogdeInFailureDialog.newInstance(failedOrders);
        failedLodgeInDialog.show(getSupportFragmentManager(), "lodgeInFailureDialog");
    }

    /**
     * Deletes every Order row one by one, then shows the completion dialog tagged lodgeIn. The
     * dialog appears even if the deletion threw SQLException.
     */
    public void performCompletion() {
        // delete all orders from db
        final InformationDialog dialog = new InformationDialog();
        try {
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
            List<Order> o = orderDao.queryForAll();
            for(Order order : o) orderDao.delete(order);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        DialogManager.showCompletionInformation(dialog, getSupportFragmentManager(), getString(R.string.lodgein_success_header), getString(R.string.orders_lodged_in), "lodgeIn");
    }

    @Override
    public void finishCollection() {

    }

    @Override
    public void finishReturnOrderCreation() {
    }

    /**
     * Opens HomeActivity as the root of a new task, so Back cannot return to this screen or the
     * screens before it.
     */
    @Override
    public void finishLodgeIn() {
        Intent mainIntent = new Intent(this, HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters in onStop to match the register call in onStart, so token events reach only
        // a visible activity.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    // OTTO EVENT FOR TOKEN REFRESHING

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent){

        // Every token event first stops the expiration service; only a successful TOKEN_REFRESH
        // starts it again here.
        stopService(new Intent(this, TokenExpirationService.class));

        // An expiring warning needs both the flag and the event name; TOKEN_EXPIRED needs only the
        // name.
        if(tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")){
            DialogFragment tokenDialog = new TokenExpiringDialog();
            tokenDialog.show(getSupportFragmentManager(), "tokenRefresh");
        }else if(tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")){
            DialogFragment tokenDialog = new TokenExpiredDialog();
            tokenDialog.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH") && tokenRefreshEvent.getIsTokenRefreshed()){
            startService(new Intent(this, TokenExpirationService.class));
        }
    }

    @Override
    public void executeTokenRefreshService() {
        // Called from the expiring dialog; the refresh result comes back later as a TOKEN_REFRESH
        // event on the bus.
        startService(new Intent(this, TokenRefreshService.class));
    }

    @Override
    public void forceLogout() {
        // The login flag is cleared first; if dropping the tables throws, the login screen is not
        // opened.
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            startActivity(new Intent(LodgeInSignatureActivity.this, LoginActivity.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishDialog() {
        // Opens MultiParcelReviewActivity on top of this activity without finishing it.
        Intent mainIntent = new Intent(this, MultiParcelReviewActivity.class);
        startActivity(mainIntent);
    }

}
