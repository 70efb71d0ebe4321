/*
 * Collects a six-digit code on an on-screen keypad for one order, checks it against the
 * verification code stored with that order in the local database, and opens the signature screen
 * on a match. onCreate reads the order id from the intent, loads the order and its tracking id,
 * and shows the order's details. Key presses edit smsCodeInput, and fillInput mirrors it into six
 * boxes. A resend request posts the tracking id to the server. While the activity is started,
 * token events arrive over the Otto bus, and dialog callbacks either refresh the token or log out.
 */
package weldadex.ninjapointapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.response.DpCodeGenerationResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;
import weldadex.ninjapointapp.utilities.StringUtil;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both token dialog listener interfaces so those dialogs can call back into
 * executeTokenRefreshService and forceLogout.
 */
public class SmsConfirmationActivity extends AppCompatActivity implements TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener {

    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_action)
    Button toolbarAction;
    @BindView(R.id.toolbar_dpInfo)
    TextView toolbarTitle;
    @BindView(R.id.sms_confirmation_name) TextView smsConfirmationName;
    @BindView(R.id.sms_confirmation_tracking_id) TextView smsConfirmationTrackingId;

    @BindView(R.id.myCoordinatorLayout)
    View coordinatorLayout;


    @BindView(R.id.dialdone)
    ImageButton dialDone;

    @BindView(R.id.dialclear)
    ImageButton dialClear;

    @BindView(R.id.resend_verification_text)
    LinearLayout resendVerificationText;

    /**
     * The order of these ids sets each box's index: fillInput writes character i of the code into
     * element i, so input1 shows the first digit.
     */
    @BindViews({
            R.id.sms_confirmation_code_input1,
            R.id.sms_confirmation_code_input2,
            R.id.sms_confirmation_code_input3,
            R.id.sms_confirmation_code_input4,
            R.id.sms_confirmation_code_input5,
            R.id.sms_confirmation_code_input6
    })
    List<TextView> inputBoxes;

    //Model objects
    DatabaseHelper databaseHelper;

    private Order mOrder;
    /**
     * Holds the digits typed so far. clickDialPad and clickDialPadClear keep it between 0 and 6
     * characters, and it is the value confirmSms checks.
     */
    private String smsCodeInput = "";
    /**
     * Stays 0 until onCreate reads the intent extra; confirmSms does nothing while it is 0 or
     * negative.
     */
    private long orderId = 0;
    /**
     * Shared by onClickResendVerification and confirmSms, so a resend and a confirm within one
     * second of each other also block one another.
     */
    private long mLastClickTime = 0;

    // Bus
    private Bus bus = NVNinjaStationApplication.getBusInstance();

    RestClient restClient = NVNinjaStationApplication.getInstance();

    @OnClick({R.id.dial0, R.id.dial1, R.id.dial2,
            R.id.dial3, R.id.dial4, R.id.dial5,
            R.id.dial6, R.id.dial7,
            R.id.dial8, R.id.dial9})
    public void clickDialPad(TextView dialKey) {
        // The key's own label is the text appended, so each dial key's text must be a single
        // digit.
        String toAppend = dialKey.getText().toString();
        // Ignores keys once six digits are in; for example, with "123456" typed, pressing 7
        // changes nothing.
        if (smsCodeInput.length() >= 6)
            return;
        smsCodeInput += toAppend;
        fillInput();
    }

    @OnClick(R.id.dialclear)
    public void clickDialPadClear(View v) {
        if (smsCodeInput == null || smsCodeInput.length() <= 0)
            return;
        // Drops the last digit, so "1234" becomes "123". The empty case returned above, so
        // substring never gets -1.
        smsCodeInput = smsCodeInput.substring(0, smsCodeInput.length() - 1);

        fillInput();
    }

    @OnClick(R.id.dialdone)
    public void clickDialDone(View v) {
        // Only an empty code is stopped here; a code of one to five digits still goes to
        // confirmSms and is compared as is.
        if (smsCodeInput.equals("")) {
            //no code was entered
            Snackbar.make(coordinatorLayout, R.string.no_sms_code_input, Snackbar.LENGTH_LONG)
                    .setAction("Undo", null)
                    .setActionTextColor(Color.RED)
                    .setDuration(Snackbar.LENGTH_LONG)
                    .show();
            return;
        }

        confirmSms(smsCodeInput);
    }

    public void fillInput() {
        // Guards the box list, which has six entries.
        if (smsCodeInput.length() > 6)   // avoid index out of bounds exception
            return;
        for (TextView currentBox : inputBoxes)
            currentBox.setText("");     //clear fields before refilling

        // Box i gets character i. For example, "305" puts 3, 0 and 5 in the first three boxes, and
        // the clear above leaves the other three blank.
        for (int i = 0; i < smsCodeInput.toCharArray().length; i++)
            inputBoxes.get(i).setText(String.valueOf(smsCodeInput.charAt(i)));
    }

    /* Double Click Protection */
    @OnClick(R.id.resend_verification_text)
    public void onClickResendVerification(View v) {
        // Drops clicks within 1000 ms of the last accepted click, whether that click came from
        // this handler or from confirmSms.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // Sends the tracking id list filled in onCreate under the key "tracking_ids"; each resend
        // puts the same entry again.
        payload.put("tracking_ids", trackingIds);

        // The call is asynchronous; Retrofit reports the outcome through success or failure below.
        restClient.getApiService().generateCodeV2(payload, new Callback<DpCodeGenerationResponse>() {
            @Override
            public void success(DpCodeGenerationResponse dpCodeGenerationResponse, Response response) {
                Snackbar.make(coordinatorLayout, R.string.success_sms_code_sent, Snackbar.LENGTH_LONG)
                        .setAction("Undo", null)
                        .setActionTextColor(Color.RED)
                        .setDuration(Snackbar.LENGTH_LONG)
                        .show();
            }
            @Override
            public void failure(RetrofitError error) {
                // A null error and an error without an HTTP response both show the generic failure
                // message.
                if(error == null){
                    Snackbar.make(coordinatorLayout, R.string.fail_sms_code_sent, Snackbar.LENGTH_LONG)
                            .setAction("Undo", null)
                            .setActionTextColor(Color.RED)
                            .setDuration(Snackbar.LENGTH_LONG)
                            .show();
                }
                else if (error.getResponse() == null) {
                    //error has returned something but response is null
                    Snackbar.make(coordinatorLayout, R.string.fail_sms_code_sent, Snackbar.LENGTH_LONG)
                            .setAction("Undo", null)
                            .setActionTextColor(Color.RED)
                            .setDuration(Snackbar.LENGTH_LONG)
                            .show();
                }
                else {
                    // A 401 wipes the local tables through dropAndRecreateTables with the "LOGOUT"
                    // tag and then opens LoginActivity. If the wipe throws, the login screen is
                    // not opened.
                    if (error.getResponse().getStatus() == 401) { //Unauthorised - not logged in
                        Snackbar.make(coordinatorLayout, "Unauthorized", Snackbar.LENGTH_LONG)
                                .setAction("Undo", null)
                                .setActionTextColor(Color.RED)
                                .setDuration(Snackbar.LENGTH_LONG)
                                .show();

                        ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                        try {
                            databaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");

                            Intent loginIntent = new Intent(SmsConfirmationActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar.make(coordinatorLayout, R.string.fail_sms_code_sent, Snackbar.LENGTH_LONG)
                                .setAction("Undo", null)
                                .setActionTextColor(Color.RED)
                                .setDuration(Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
    }
    /* end Double Click Protection */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirmation);
        ButterKnife.bind(this);

        //set up the toolbar
        setSupportActionBar(toolbar);

        //set toolbar colour
        toolbar.setBackgroundColor(getResources().getColor(R.color.give_parcel_background));

        //hide toolbar action button
        toolbarAction.setVisibility(View.GONE);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.title_activity_signature);

        if (databaseHelper == null){
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        // The caller must put a long under the "orderId" extra.
        orderId = (long)getIntent().getExtras().get("orderId");
        // A non-positive id returns to the parent screen at once, without loading an order or
        // rendering.
        if(orderId <= 0){
            NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
            return;
        }

        try {
            // Loads the order by id. Its tracking id is kept for the resend request and its
            // verification code for confirmSms.
            mOrder = databaseHelper.getOrderDao().queryForId(orderId);
            trackingIds.add(mOrder.getTrackingId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Runs after the order load because it reads the order's tracking id and recipient name.
        renderUI();
    }

    public void renderUI(){
        // Shows the tracking id in the form StringUtil.formatTrackingId returns.
        String trackingId = StringUtil.formatTrackingId(mOrder.getTrackingId());
        smsConfirmationTrackingId.setText(trackingId);

        smsConfirmationName.setText(mOrder.getToName());

        // Set title for toolbar
        toolbarTitle.setText(R.string.title_activity_signature);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gets the helper again if it is not set, so database calls after resuming have one.
        if (databaseHelper == null){
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        // Starts the expiration service only when it is not already running, so resuming does not
        // start a second one.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            Intent intent = new Intent(this, TokenExpirationService.class);
            startService(intent);
        }
    }

    /**
     * Checks the typed code locally against the order's stored verification code; no network call
     * is made.
     */
    public void confirmSms(String code){
        InformationDialog infoDialog = new InformationDialog();

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if(orderId <= 0){
            // Nothing happens
        }else{
            // With no stored code the order cannot be confirmed here, so the user is told to
            // contact support and sent back to the parent screen.
            if(mOrder.getVerificationCode() == null){
                DialogManager.showInformation(infoDialog, getSupportFragmentManager(),
                        getString(R.string.error_header),
                        getString(R.string.contact_support));
                NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
            }
            else{
                // Uses an exact string match: a stored "482913" accepts only those six digits in
                // that order.
                if(mOrder.getVerificationCode().equals(code)){
                    // Passes the same order id on to the signature screen.
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                else{
                    DialogManager.showInformation(infoDialog, getSupportFragmentManager(),
                            getString(R.string.error_header),
                            getString(R.string.incorrect_confirmation_code_error));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back goes to the declared parent activity instead of popping the back stack.
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }

    /* Bus */
    @Override
    protected void onStop() {
        super.onStop();
        // Paired with register in onStart, so bus events reach this screen only while it is
        // started.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent event){
        // Every token event first stops the expiration service; only a successful TOKEN_REFRESH
        // below starts it again.
        this.stopService(new Intent(this, TokenExpirationService.class));
        // Event names are matched as exact strings. An expiring event whose flag is false matches
        // none of the branches, so it only stops the service.
        if(event.getIsExpiring() && event.getEvent().equals("TOKEN_EXPIRING")){
            TokenExpiringDialog mTokenExpiringDialog = new TokenExpiringDialog();
            mTokenExpiringDialog.show(getSupportFragmentManager(), "tokenRefresh");
        }
        else if(event.getEvent().equals("TOKEN_EXPIRED")){
            TokenExpiredDialog mTokenExpiredDialog = new TokenExpiredDialog();
            mTokenExpiredDialog.show(getSupportFragmentManager(), "tokenExpired");
            this.stopService(new Intent(this, TokenExpirationService.class));
        }
        else if(event.getEvent().equals("TOKEN_REFRESH")){
            if(event.getIsTokenRefreshed()){
                Intent intent = new Intent(this, TokenExpirationService.class);
                startService(intent);
            }
        }
    }

    @Override
    public void executeTokenRefreshService() {
        startService(new Intent(this, TokenRefreshService.class));
    }

    @Override
    public void forceLogout() {
        try{
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            databaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            startActivity(new Intent(this, LoginActivity.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /* end Bus */

    private Map<String, List<String>> payload = new HashMap<>();
    /**
     * Holds this order's tracking id, added once in onCreate, and serves as the payload value for
     * every resend.
     */
    private List<String> trackingIds = new ArrayList<>();
}
