/*
 * Shows one stored order for review and, once the user confirms, sends a lodge-in request for it
 * through the API service. onCreate reads the orderId extra and renderUI loads that Order from the
 * database into the text views, with the toolbar button labelled Confirm. Tapping Confirm opens a
 * Dialog whose yes or no comes back through onDialogMessage; a yes runs executeLodgeInApi, and its
 * success callback relabels the button Done. Tapping Done runs performCompletion, which clears the
 * parcel_size preference, deletes the order and restarts HomeActivity. Token events from the
 * shared bus reach this screen only between onStart and onStop, and they drive the token dialogs
 * and services.
 */
package weldadex.ninjapointapp.activities;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.dialogs.Dialog;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.request.LodgeInRequest;
import weldadex.ninjapointapp.models.response.DpLodgeInResponse;
import weldadex.ninjapointapp.models.response.ErrorResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.OrderUtil;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ReviewActivity extends AppCompatActivity implements Dialog.Communicator, TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener {

    /**
     * Filled by ButterKnife.bind in onCreate through ReviewActivity_ViewBinding; null again after
     * that binding is unbound.
     */
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarAction;
    @BindView(R.id.tracking_id_text) TextView scanIdText;
    @BindView(R.id.review_title)TextView reviewTitle;

    @BindView(R.id.sender_name_text_id)TextView senderNameText;
    @BindView(R.id.sender_address_text_id)TextView senderAddressText;
    @BindView(R.id.sender_email_text_id)TextView senderEmailText;
    @BindView(R.id.sender_mobile_text_id)TextView senderMobileText;

    @BindView(R.id.receiver_name_text_id)TextView receiverNameText;
    @BindView(R.id.receiver_address_text_id)TextView receiverAddressText;
    @BindView(R.id.receiver_email_text_id)TextView receiverEmailText;
    @BindView(R.id.receiver_mobile_text_id)TextView receiverMobileText;

    @BindView(R.id.stamp_id_text) TextView stampIdText;


    DatabaseHelper databaseHelper;
    ProgressDialog progressDialog;
    ActionBar actionBar;
    /**
     * Supplies the ApiService that onDialogMessage passes to executeLodgeInApi.
     */
    RestClient restClient = NVNinjaStationApplication.getInstance();
    /**
     * Application-wide event bus; this activity is registered only while started, see onStart and
     * onStop.
     */
    private Bus bus = NVNinjaStationApplication.getBusInstance();
    /**
     * Set to true once the lodge-in call succeeds.
     */
    private boolean isConfirmed = false;


    /**
     * Primary key of the Order under review, taken from the "orderId" intent extra and used to
     * load, and later delete, that row.
     */
    private long orderId;
    private Order orderObj;

    private long shipperId;
    /**
     * elapsedRealtime of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;



    /**
     * Maps each request UUID generated in executeLodgeInApi to the Order sent with it.
     */
    private Map<String, Order> ordersWithUUIDmap = new HashMap<String, Order>();


    /**
     * The button's current label picks the action: Confirm asks for confirmation, Done finishes
     * the flow; any other label does nothing.
     */
    @OnClick(R.id.toolbar_action) void onClickConfirmation(View v){

        // Taps within one second of the last accepted one are dropped, e.g. taps at 5000 ms and
        // 5600 ms give 600 < 1000, so the second returns early and mLastClickTime stays 5000.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if(toolbarAction.getText().toString().equals(getResources().getString(R.string.confirm))){
            showDialog(v,getResources().getString(R.string.lodge_in_confirmation));
        }
        else if(toolbarAction.getText().toString().equals(getResources().getString(R.string.done))){


            performCompletion();
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);

        // The helper is taken from OpenHelperManager here and released in onDestroy; the null
        // check avoids taking it twice.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }



        // The extra must be present and hold a Long, otherwise this unboxing cast throws before
        // the screen is built.
        orderId = (Long) getIntent().getExtras().get("orderId");

        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));
        toolbarAction.setBackgroundResource(R.drawable.toolbar_button_green);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        renderUI();

    }

    /**
     * Resets the button to Confirm and fills the sender and receiver fields from the stored order;
     * the order with orderId must exist.
     */
    public void renderUI(){

        toolbarAction.setText(getResources().getText(R.string.confirm));

        try {
            orderObj = databaseHelper.getOrderDao().queryForId(orderId);



            scanIdText.setText("TRACKING ID: " + orderObj.getTrackingId());
            reviewTitle.setText(getResources().getText(R.string.review_order));

            senderNameText.setText(orderObj.getFromName());
            // true selects the sender address built from the order; the call with false builds the
            // receiver address, and after a successful lodge-in the sender side is rebuilt from
            // the distribution point instead.
            senderAddressText.setText(OrderUtil.cleanAddress(true,orderObj,null));
            senderEmailText.setText(orderObj.getFromEmail());
            senderMobileText.setText(orderObj.getFromContact());

            receiverNameText.setText(orderObj.getToName());
            receiverAddressText.setText(OrderUtil.cleanAddress(false,orderObj,null));
            receiverEmailText.setText(orderObj.getToEmail());
            receiverMobileText.setText(orderObj.getToContact());


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a progress dialog, disables the button and sends one LodgeInRequest for the current
     * order asynchronously; each exit path cancels the progress dialog and makes the button
     * clickable again.
     */
    public void executeLodgeInApi(final ApiService apiService){

        progressDialog = ProgressDialog.show(ReviewActivity.this, getResources().getString(R.string.confirm_order_dialog),
                getResources().getString(R.string.one_moment));

        // Blocks a second request while this one is in flight.
        toolbarAction.setClickable(false);

        final DialogFragment dialog = new InformationDialog();


        final Map<String, Object> trackingMap = new HashMap<>();
        final Map<String, Object> ordersMap = new HashMap<>();
        final HashMap<String, Object> shipperIdMap = new HashMap<>();
        final List<Map<String, Object>> ordersList = new ArrayList<>();

        try {

            Dao<Preference, String> prefDao = databaseHelper.getPreferenceDao();
            Dao<DistributionPoint, Long> dpDao = databaseHelper.getDistributionPointDao();

            // Both preference rows must exist; the distribution point id is stored as text and
            // parsed to a long to look up the point whose address is shown on success.
            final Preference dpIdPreference = prefDao.queryForId("distribution_point_id");
            Preference parcelSizePreference = prefDao.queryForId("parcel_size");
            final DistributionPoint distributionPoint = dpDao.queryForId(Long.parseLong(dpIdPreference.getValue()));

            ordersMap.put("toName",orderObj.getToName());
            ordersMap.put("toContact",orderObj.getToContact());
            ordersMap.put("toEmail",orderObj.getToEmail());

            ordersMap.put("trackingId",orderObj.getTrackingId());
            ordersMap.put("id",orderObj.getId());
            ordersMap.put("parcelSize",parcelSizePreference.getValue());
            ordersMap.put("shipper",shipperIdMap);

            ordersList.add(ordersMap);

            trackingMap.put("distributionPointId", Long.parseLong(dpIdPreference.getValue()));
            trackingMap.put("orders", ordersList);


            List<LodgeInRequest> lodgeInRequests = new ArrayList<LodgeInRequest>();
            LodgeInRequest lodgeInRequest = new LodgeInRequest();
            lodgeInRequest.setTrackingId(orderObj.getTrackingId());
            // A random UUID identifies this request entry, and the next step records which order
            // it belongs to.
            lodgeInRequest.setUuid(UUID.randomUUID().toString());
            lodgeInRequests.add(lodgeInRequest);

            ordersWithUUIDmap.put(lodgeInRequest.getUuid(), orderObj);

            // Retrofit 1 delivers these callbacks on the main thread on Android, which is why they
            // touch views directly.
            apiService.lodgeInOrders(lodgeInRequests, new Callback<List<DpLodgeInResponse>>() {

                @Override
                public void success(List<DpLodgeInResponse> ordersResponse, Response response) {

                    // We don't really care about ordersResponse here...

                    isConfirmed = true;
                    // Relabelling to Done makes the next tap go to performCompletion instead of
                    // asking again.
                    toolbarAction.setText(getResources().getString(R.string.done));
                    reviewTitle.setText(getResources().getString(R.string.order_confirmed));
                    senderAddressText.setText(OrderUtil.cleanAddress(true,null,distributionPoint));
                    progressDialog.cancel();
                    // Hiding the up arrow, with back already ignored, leaves Done as the only way
                    // off this screen once the order is lodged.
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    toolbarAction.setClickable(true);
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.success), getString(R.string.orders_confirmed));
                }

                @Override
                public void failure(RetrofitError e) {
                    progressDialog.cancel();
                    toolbarAction.setClickable(true);

                    DialogFragment dialog = new InformationDialog();

                    try {
                        // A failure with no HTTP response, such as a network error, makes
                        // getResponse() null; the resulting exception lands in the catch below and
                        // shows the contact_support message.
                        TypedByteArray errorBody = (TypedByteArray) e.getResponse().getBody();
                        String responseBodyString = new String(errorBody.getBytes());

                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(responseBodyString, ErrorResponse.class);

                        // The body is parsed as an ErrorResponse JSON; without a readable error
                        // message a generic error is shown.
                        if (errorResponse == null || errorResponse.getError() == null || errorResponse.getError().getMessage() == null) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                            return;
                        }

                        // A 401 also gets the generic message rather than the server's text.
                        if (e.getResponse().getStatus() == 401) {
                            // Unauthorized
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                            return;
                        }

                        // Otherwise the server's own error message is shown to the user.
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorResponse.getError().getMessage());
                    } catch (Exception ex){
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                        return;
                    }

                    toolbarAction.setClickable(true);
                }
            });

        } catch (SQLException e) {
            // Reached when reading the preferences or distribution point fails, before any request
            // is sent.
            progressDialog.cancel();
            toolbarAction.setClickable(true);
            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retakes the helper in case it was released; onDestroy has run by then only if the
        // activity is being recreated.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        // Restarts token expiry tracking if it is not already running, for example after
        // onTokenExpiring stopped it.
        if(!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            Intent i= new Intent(this, TokenExpirationService.class);
            startService(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // releaseHelper balances the getHelper call; OpenHelperManager counts these, so each
            // acquire needs one release.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Up opens the back_from_review question; logout clears login state, drops and recreates the
     * tables and opens LoginActivity; every item other than up is also handed to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id != android.R.id.home) {

            if (id == R.id.logout) {
                try {
                    NVNinjaStationApplication.isLoggedIn = false;
                    databaseHelper.dropAndRecreateTables(databaseHelper.getConnectionSource(), "LOGOUT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(this, LoginActivity.class));
            }

            return super.onOptionsItemSelected(item);
        }
        showDialog(findViewById(android.R.id.content),getResources().getString(R.string.back_from_review));
        return true;
    }

    /**
     * The message is passed as the fragment tag of the new Dialog.
     */
    public void showDialog(View view, String dialogMessage){
        FragmentManager manager = getFragmentManager();
        Dialog dialog = new Dialog();
        dialog.show(manager, dialogMessage);
    }

    @Override
    public void onDialogMessage(Boolean action,String message) {

        ApiService apiService = restClient.getApiService();

        if(message == null){
            return;
        }

        if(!action){
            //if user clicks no, stay on current view
            return;
        }
        else{
            // Any confirmed message other than the back question triggers the lodge-in call.
            if(message.equals(getResources().getString(R.string.back_from_review))) {
                try {
                    // Answering yes to the back question discards the order under review before
                    // closing the screen.
                    databaseHelper.getOrderDao().deleteById(orderId);
                    finish();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else{
                executeLodgeInApi(apiService);
            }
        }
    }

    //done
    public void performCompletion(){
        try {
            Dao<Order,Long> orderDao = databaseHelper.getOrderDao();
            Dao<Preference, String> prefDao = databaseHelper.getPreferenceDao();

            UpdateBuilder<Preference, String> updateBuilder = prefDao.updateBuilder();
            // Sets the value column to null on the parcel_size row, so the stored parcel size does
            // not carry over to the next order.
            updateBuilder.where().in("id","parcel_size");
            updateBuilder.updateColumnValue("value",null);
            updateBuilder.update();

            orderDao.deleteById(orderId);
            Intent intent = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK clears the back stack, so this screen cannot be returned to
            // from HomeActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } catch (SQLException e) {
            DialogManager.showInformation(new InformationDialog(), getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when stopped means token events arriving while the screen is hidden are
        // not handled here.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent){
        stopService(new Intent(this,TokenExpirationService.class));
        if(tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")){
            new TokenExpiringDialog().show(getSupportFragmentManager(),"tokenRefresh");
        }
        else if(tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")){
            new TokenExpiredDialog().show(getSupportFragmentManager(),"tokenExpired");
            stopService(new Intent(this,TokenExpirationService.class));
        }
        else if(tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH") && tokenRefreshEvent.getIsTokenRefreshed()) {
            startService(new Intent(this,TokenExpirationService.class));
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
            databaseHelper.dropAndRecreateTables(databaseHelper.getConnectionSource(), "LOGOUT");
            startActivity(new Intent(this, LoginActivity.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
