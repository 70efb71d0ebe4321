/*
 * Lets the user pick one of four parcel sizes for a scanned tracking id, confirm the choice in a
 * dialog, then fetch that order from the server and store it locally before moving to the
 * multi-parcel review screen. onCreate reads the scan and the parcel count from the intent extras.
 * Each size button records a code from "0" to "3" plus a label, and the dialog's confirm button
 * calls executeGetOrderApi. Its Retrofit callback either saves the order, its parcel size and a
 * "parcel_size" preference, or shows an error; on 400 it also goes up, and on 401 it also logs
 * out. While the activity is started it listens on the Otto bus for token events and starts or
 * stops the token services to match.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.List;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.response.DpOrderDetailsResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import org.json.JSONObject;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The two listener interfaces are served by executeTokenRefreshService and forceLogout at the end
 * of the class; the token dialogs shown from onTokenExpiring call back into them.
 */
public class SizeActivity extends AppCompatActivity implements TokenExpiringDialog.TokenExpiringDialogListener,
        TokenExpiredDialog.TokenExpiredDialogListener {

    @BindView(R.id.parcel_count_text)
    TextView mParcelCountStatus;

    @BindView(R.id.toolbar_dpInfo)
    TextView mToolbarDpInfo;

    @BindView(R.id.selected_size_text)
    TextView selectedSizeText;

    @BindView(R.id.app_bar)
    Toolbar toolbar;

    /**
     * The order of these ids fixes the list indices 0 to 3 (small, medium, large, extra large),
     * which the switch cases in renderClickedHighliter and the index each click handler passes
     * depend on.
     */
    @BindViews({R.id.small_button, R.id.medium_button, R.id.large_button, R.id.extra_large_button})
    List<Button> buttonSizes;

    @BindView(R.id.toolbar_action)
    Button toolbarAction;

    RestClient restClient = NVNinjaStationApplication.getInstance();
    /**
     * Tracking id from the "scan" extra; it is passed unchanged through showDialog to the order
     * lookup.
     */
    private String scan;
    DatabaseHelper databaseHelper;
    ProgressDialog progressDialog;

    private long mLastClickTime = 0;
    /**
     * Parsed from the "PARCEL_COUNT" extra and only displayed in the parcel count text.
     */
    private int parcelCount = 0;
    /**
     * The application-wide bus; it is registered in onStart and unregistered in onStop, so token
     * events reach this activity only while it is started.
     */
    private Bus bus = NVNinjaStationApplication.getBusInstance();

    /**
     * Size code "0" to "3" from the last tapped button, or null before any tap; this value is what
     * gets saved as the "parcel_size" preference.
     */
    private String selectedSize = null;
    /**
     * Label with a leading space, such as " LARGE", placed between the two confirmation message
     * strings.
     */
    private String selectedSizeStr = "";


    @OnClick(R.id.small_button)
    public void onClickSmall(View v) {
        // Index 0 gets the small border drawable and indices 1 to 3 are reset to their plain
        // colours, so a previously highlighted size loses its border.
        renderClickedHighliter(buttonSizes, 0);
        selectedSizeText.setText(R.string.size_selected_small);
        // The code goes to showDialog as selectedSize and the label as parcelSize; the other three
        // handlers follow the same pattern with indices and codes 1, 2 and 3.
        selectedSize = "0";
        selectedSizeStr = " " + "SMALL";
        showDialog(v, scan, selectedSizeStr, selectedSize);
    }

    @OnClick(R.id.medium_button)
    public void onClickMedium(View v) {
        renderClickedHighliter(buttonSizes, 1);
        selectedSizeText.setText(R.string.size_selected_medium);
        selectedSize = "1";
        selectedSizeStr = " " + "MEDIUM";
        showDialog(v, scan, selectedSizeStr, selectedSize);

    }

    @OnClick(R.id.large_button)
    public void onClickLarge(View v) {
        renderClickedHighliter(buttonSizes, 2);
        selectedSizeText.setText(R.string.size_selected_large);
        selectedSize = "2";
        selectedSizeStr = " " + "LARGE";
        showDialog(v, scan, selectedSizeStr, selectedSize);
    }

    @OnClick(R.id.extra_large_button)
    public void onClickExtraLarge(View v) {
        renderClickedHighliter(buttonSizes, 3);
        selectedSizeText.setText(R.string.size_selected_extra_large);
        selectedSize = "3";
        selectedSizeStr = " " + "EXTRA LARGE";
        showDialog(v, scan, selectedSizeStr, selectedSize);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);
        ButterKnife.bind(this);

        // Pairs with releaseHelper in onDestroy; the null check keeps the helper from being
        // acquired twice if onResume has already run.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        // getExtras returns null when the intent has no extras. "PARCEL_COUNT" must be a decimal
        // string, because Integer.parseInt throws NumberFormatException on anything else, for
        // example "3 " or null.
        Bundle parcelBundle = getIntent().getExtras();
        scan = parcelBundle.getString("scan");
        parcelCount = Integer.parseInt(parcelBundle.getString("PARCEL_COUNT"));
        renderUI();
    }

    /**
     * Puts the screen back into its no-size-chosen state and fills the toolbar title and the
     * parcel count.
     */
    public void renderUI() {
        selectedSizeText.setText(R.string.intial_size_selector_text);
        // Rendering appbar items
        toolbarAction.setVisibility(View.GONE);          // Hiding toolbar button
        toolbarAction.setText(R.string.next);            // Setting 'next' label
        toolbarAction.setBackgroundResource(R.drawable.toolbar_button_green);   // change button style
        mToolbarDpInfo.setVisibility(View.VISIBLE);      // Displaying toolbar title
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        mParcelCountStatus.setText(String.valueOf(parcelCount));

    }


    private void startScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
    }

    /**
     * Walks every button rather than only the tapped one, so exactly one button shows a border
     * afterwards; an index outside 0 to 3 falls to the default cases and leaves that button
     * unchanged.
     */
    public void renderClickedHighliter(List<Button> buttonList, int selectIndex) {
        //Setting up the selected Size and action buttons on select, to highlight the selected size.

        for (int i = 0; i < buttonList.size(); i++) {
            if (selectIndex == i) {
                switch (i) {
                    case 0:
                        buttonList.get(i).setBackgroundResource(R.drawable.small_button_border);
                        break;
                    case 1:
                        buttonList.get(i).setBackgroundResource(R.drawable.medium_button_border);
                        break;
                    case 2:
                        buttonList.get(i).setBackgroundResource(R.drawable.large_button_border);
                        break;
                    case 3:
                        buttonList.get(i).setBackgroundResource(R.drawable.xl_button_border);
                        break;
                    default:
                }
            }
            // Reset unselected buttons to their plain colors
            else {
                switch (i) {
                    case 0:
                        buttonList.get(i).setBackgroundResource(R.color.size_selected_small);
                        break;
                    case 1:
                        buttonList.get(i).setBackgroundResource(R.color.size_selected_medium);
                        break;
                    case 2:
                        buttonList.get(i).setBackgroundResource(R.color.size_selected_large);
                        break;
                    case 3:
                        buttonList.get(i).setBackgroundResource(R.color.size_selected_xl);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout wipes the local tables and opens the login screen; if the wipe throws, the error
        // is only printed and navigation still happens. The item is then passed on to super in
        // every case.
        if (id == R.id.logout) {
            try {
                ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, LoginActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        // start the token expiration timer if it isn't running.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            startService(new Intent(this, TokenExpirationService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // Releases the helper taken in onCreate or onResume; setting the field to null lets
            // the null checks acquire it again.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

    }


    public void startMultiParcelReviewActivity() {
        Intent intent = new Intent(this, MultiParcelReviewActivity.class);
        startActivity(intent);
    }

    /**
     * Looks up the order by its tracking id, upper-cased and trimmed, and stores it with its
     * parcel size. The parcelSize argument is not read here. The size saved with the order comes
     * from the server response; selectedSize is kept as the "parcel_size" preference.
     */
    public void executeGetOrderApi(final String scan, final String parcelSize, final String selectedSize) {

        final ApiService apiService = restClient.getApiService();
        final DialogFragment dialogFragment = new InformationDialog();
        try {
            // The progress dialog is shown before the DAO lookups, so the outer SQLException catch
            // always has a dialog to cancel.
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.get_order_dialog),
                    getResources().getString(R.string.one_moment));

            final Dao<ParcelSize, Long> parcelSizeDao = databaseHelper.getParcelSizeDao();
            final Dao<Order, Long> orderDao =  databaseHelper.getOrderDao();

            // The tracking id is upper-cased and then trimmed, so " abc123 " is sent as "ABC123".
            apiService.getLodgeInOrder(scan.toUpperCase().trim(), new Callback<DpOrderDetailsResponse>() {
                @Override
                public void success(DpOrderDetailsResponse dpOrderDetailsResponse, Response response) {
                    // The local ParcelSize is built from the name and code nested in the
                    // response's parcel size.
                    ParcelSize parcelSize = new ParcelSize();
                    Order order = dpOrderDetailsResponse.getData();
                    parcelSize.setName(dpOrderDetailsResponse.getData().getParcelSize().getName());
                    parcelSize.setCode(dpOrderDetailsResponse.getData().getParcelSize().getCode());

                    // The dialog is cancelled before any database work, so no branch below leaves
                    // the progress dialog on screen.
                    progressDialog.cancel();
                    try {
                        // If an order with this tracking id is already stored, nothing is written;
                        // the user sees the duplicate message and still moves on to the review
                        // screen.
                        if (orderDao.queryForEq("trackingId", order.getTrackingId()).size() > 0) {

                            DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                    getString(R.string.error_header), getString(R.string.duplicate_scan_tracking_id));

                            startMultiParcelReviewActivity();

                        } else {
                            // An orderId of 0 counts as no usable order: the problem message is
                            // shown and the user stays on this screen.
                            if (order.getOrderId() == 0) {
                                DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                        getString(R.string.error_header), getString(R.string.message_order_problem));
                            } else {
                                // The parcel size is written before the order that refers to it.
                                parcelSizeDao.createOrUpdate(parcelSize);
                                order.setParcelSize(parcelSize);

                                orderDao.createOrUpdate(order);
                                // Stores the tapped size code, for example "2" for large, under
                                // the "parcel_size" key.
                                Preference sizePreference = new Preference();
                                sizePreference.setKey("parcel_size");
                                sizePreference.setValue(selectedSize);
                                databaseHelper.getPreferenceDao().createOrUpdate(sizePreference);
                                startMultiParcelReviewActivity();
                            }

                        }
                    } catch (SQLException ex) {
                        // A failure in any query or write here gets the contact-support message;
                        // rows written before the failure stay written.
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), getString(R.string.contact_support));
                        ex.printStackTrace();
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    // The server's message is taken from data.message in the error body. Any other
                    // body shape, or a missing body, falls back to the contact-support text.
                    String api_error_message = "";
                    try {
                        // Object Extraction JSON example
                        // { "data": { "code": 400,"message": "NOT_IN_SELLER_DROPPED_OFF","orderId": 26660},  "message": ""}
                        String parent = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        JSONObject parentJson = new JSONObject(parent);
                        JSONObject childJson = (JSONObject) parentJson.get("data");
                        api_error_message = childJson.get("message").toString();
                    } catch (Exception ex) {
                        // A body of another shape still gets the status handling below.
                        api_error_message = getString(R.string.contact_support);
                    }
                    // With no error object there is no status to branch on, so only the generic
                    // message is shown.
                    if (error == null) {
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), getString(R.string.contact_support));
                        return;
                    }

                    // No HTTP response means there is no status code, so the generic message is
                    // shown.
                    if (error.getResponse() == null) {
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), getString(R.string.contact_support));
                    } else if (error.getResponse().getStatus() == 400) {
                        // A 400 shows the server's own message, such as the one in the example
                        // body above.
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), api_error_message);

                        // Goes up once the message has been read and closed.
                        final Intent upIntent = NavUtils.getParentActivityIntent(SizeActivity.this);
                        // Runs the queued fragment transactions now, so the information dialog
                        // fragment has built its dialog before getDialog() is read on the next
                        // line.
                        getSupportFragmentManager().executePendingTransactions();
                        dialogFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Returns to the parent activity declared for this activity.
                                NavUtils.navigateUpTo(SizeActivity.this, upIntent);
                            }
                        });


                    } else if (error.getResponse().getStatus() == 401) {
                        // A 401 marks the session as logged out, wipes the local tables and opens
                        // login, then shows the server's message.
                        ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                        try {
                            NVNinjaStationApplication.isLoggedIn = false;
                            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                            startActivity(new Intent(SizeActivity.this, LoginActivity.class));
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), api_error_message);
                    } else {
                        // Any other status, for example 500, shows the extracted message or the
                        // contact-support fallback.
                        DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                                getString(R.string.error_header), api_error_message);
                    }
                }

            });
        } catch (SQLException e) {
            // Reached when getting a DAO throws; no request has been sent at that point.
            progressDialog.cancel();
            DialogManager.showInformation(dialogFragment, getSupportFragmentManager(),
                    getString(R.string.error_header), getString(R.string.contact_support));
            e.printStackTrace();
        }
    }

    /**
     * parcelSize here is the label with its leading space, so the message reads message_one + "
     * LARGE" + message_two; selectedSize carries the code through to the API call.
     */
    public void showDialog(final View view, final String scan, final String parcelSize, final String selectedSize) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog_Alert);

        alertDialogBuilder.setTitle(getResources().getString(R.string.size_selection_confirmation_title));

        alertDialogBuilder
                .setMessage(getResources().getString(R.string.size_selection_message_one) + parcelSize + getResources().getString(R.string.size_selection_message_two))
                .setPositiveButton(getResources().getString(R.string.positive_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Yes Button Action
                        executeGetOrderApi(scan, parcelSize, selectedSize);

                    }
                });

        // setCancelable(false) below stops back and outside taps from closing the dialog, so this
        // listener closes it on the back key and returns true to consume that key.
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // A null listener closes the dialog without further action; the highlighted button and the
        // selected-size text stay as they are.
        alertDialogBuilder
                .setNegativeButton(getResources().getString(R.string.negative_label), null);

        alertDialogBuilder.setCancelable(false);

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here balances the register call in onStart.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent event) {

        // The expiration service is stopped for every token event. Only a successful refresh
        // starts it again; any other combination of event and flags leaves it stopped.
        stopService(new Intent(this, TokenExpirationService.class));

        // getEvent() must not return null, because each branch calls equals on it. TOKEN_EXPIRING
        // with isExpiring set shows the refresh prompt, and TOKEN_EXPIRED shows the forced-logout
        // dialog.
        if (event.getIsExpiring() && event.getEvent().equals("TOKEN_EXPIRING")) {
            // show 'token Expiring' dialog
            new TokenExpiringDialog().show(getSupportFragmentManager(), "tokenRefresh");
        } else if (event.getEvent().equals("TOKEN_EXPIRED")) {
            // show 'token Expired' dialog with force logout.
            new TokenExpiredDialog().show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));


        } else if (event.getEvent().equals("TOKEN_REFRESH") && event.getIsTokenRefreshed()) {
            // Restart TokenExpirationService - SUCCESSFUL token refresh
            startService(new Intent(this, TokenExpirationService.class));
        }

    }


    /**
     * Called from TokenExpiringDialog when the user chooses to refresh.
     */
    @Override
    public void executeTokenRefreshService() {
        // trigger a Refresh Network Task
        startService(new Intent(this, TokenRefreshService.class));
    }

    /**
     * Called from TokenExpiredDialog. It does the same wipe and login redirect as the 401 branch;
     * if the wipe fails, the error is only printed and login is not opened.
     */
    @Override
    public void forceLogout() {
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            startActivity(new Intent(SizeActivity.this, LoginActivity.class));
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
}
