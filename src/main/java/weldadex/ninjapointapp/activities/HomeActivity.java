/*
 * Runs the distribution point's home dashboard. It loads the stored point from the local ORMLite
 * database, then syncs route passwords, reservation codes and orders from the REST API into that
 * database. The orders are sorted into four lists that are shown as tabs. Four tiles open the
 * parcel workflows, and logout or a 401 from the server wipes the tables and returns to login. The
 * shared syncing flag and progress dialog connect the async callbacks to onResume and
 * finishReturnOrderCreation, which start a sync only when none is running; token events arrive
 * over the Otto bus between onStart and onStop and start or stop the token services and show the
 * expiry dialogs.
 */
package weldadex.ninjapointapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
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
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.ReservationPassword;
import weldadex.ninjapointapp.models.RoutePassword;
import weldadex.ninjapointapp.models.Status;
import weldadex.ninjapointapp.models.response.DpDeliveriesResponse;
import weldadex.ninjapointapp.models.response.DpPendingReservationsResponse;
import weldadex.ninjapointapp.models.response.DpPickupsResponse;
import weldadex.ninjapointapp.models.response.DpRouteResponse;
import weldadex.ninjapointapp.models.response.ErrorResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;
import weldadex.ninjapointapp.views.activities.ParcelFromCustomerOptionActivity;
import weldadex.ninjapointapp.views.slidingtab.layouts.FromBaseTab;
import weldadex.ninjapointapp.views.slidingtab.layouts.ToBaseTab;
import weldadex.ninjapointapp.views.slidingtab.layouts.ToCustomerTab;
import weldadex.ninjapointapp.views.slidingtab.layouts.TotalInStoreTab;
import weldadex.ninjapointapp.views.slidingtab.layouts.ViewPagerAdapter;

import org.json.JSONObject;

import ormlite.DatabaseHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Also serves as the listener for the token expiring, token expired and information dialogs, whose
 * callbacks are the overridden methods at the end of the class.
 */
public class HomeActivity extends AppCompatActivity implements TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener, InformationDialog.InformationDialogListener {

    private static final String ACTIVITY_NAME = "HOME_ACTIVITY";

    /**
     * Two distinct request codes: the first matches the system permission prompt in
     * onRequestPermissionsResult, the second matches the return from the app settings screen in
     * onActivityResult.
     */
    private static final int MY_RUNTIME_PERMISSIONS_CODE = 1;
    private static final int RUNTIME_PERMISSION_CODE = 2;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.sliding_tab_layout)
    TabLayout mSlidingTabLayout;

    @BindView(R.id.text_view_last_update)
    TextView mLastUpdate;

    @BindView(R.id.distribution_point_name)
    TextView dpNameText;

    /**
     * Replaced by setupTabs on every completed sync, which also sets a new adapter on the pager.
     */
    private ViewPagerAdapter adapter;
    /**
     * Loaded once in onCreate; reloadDashboardData reads its id, so it must be set before any sync
     * starts.
     */
    private DistributionPoint dpInfo;
    private Preference dpPreference;

    /**
     * Obtained from OpenHelperManager, which counts references; each getHelper here is balanced by
     * the releaseHelper in onDestroy, and the null checks keep a second call from taking another
     * reference.
     */
    DatabaseHelper databaseHelper;
    RestClient restClient = NVNinjaStationApplication.getInstance();
    /**
     * Holds the four sorted lists under the keys lodgein, collection, instore and ordersFromBase.
     * It is cleared at the start of every sync and filled only when the orders-from-base request
     * succeeds, so the getters below return null in between.
     */
    private Map<String, List<Order>> orderListMap = new HashMap<>();
    /**
     * Shared by all callbacks of one sync; whichever callback cancels it first removes the spinner
     * for the whole sync.
     */
    ProgressDialog progressDialog;
    /**
     * Set when a sync starts and cleared by the callbacks; onResume and finishReturnOrderCreation
     * read it so that a resume during a sync does not start a second one.
     */
    private boolean syncing = false;

    /**
     * Otto bus taken from the application; this activity is registered on it only between onStart
     * and onStop.
     */
    private Bus bus = NVNinjaStationApplication.getBusInstance();

    /**
     * Each tile click opens one workflow screen through the start helpers below, without passing
     * any extras.
     */
    @OnClick(R.id.linear_layout_lodgein_container)
    public void onCLickTakeParcel(View view) {
        startParcelFromCustomerOptionActivity();
    }

    @OnClick(R.id.linear_layout_collection_container)
    public void onClickGiveParcel(View view) {
        startSearchActivity();
    }

    @OnClick(R.id.linear_layout_give_to_driver_container)
    public void onClickGiveToNVDriver(View view) {
        startGiveToDriverActivity();
    }

    @OnClick(R.id.linear_layout_receive_from_driver_container)
    public void onClickReceiveFromNVDriver(View view) {
        startAcceptParcelActivity();
    }

    @OnClick(R.id.linear_layout_logout)
    public void onClickLogout(View view) {
        // Clears the login flag and wipes all tables before leaving, so the next screen starts
        // from an empty database; a SQL failure is only logged, and the user is still sent to
        // login because the redirect sits outside the try.
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        // Stopping the token expiry service here keeps it from running after logout; forceLogout
        // does not stop it.
        stopService(new Intent(this, TokenExpirationService.class));
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Null on first creation; the check avoids taking a second helper reference.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        Dao<Preference, String> preferenceDao;
        Dao<DistributionPoint, Long> distributionPointDao;

        try {
            preferenceDao = databaseHelper.getPreferenceDao();
            distributionPointDao = databaseHelper.getDistributionPointDao();

            // The preference row keyed distribution_point_id holds the point's id as text, parsed
            // to a long for the lookup; if the row is missing, dpInfo stays null.
            dpPreference = preferenceDao.queryForId("distribution_point_id");

            if (dpPreference != null) {
                dpInfo = distributionPointDao.queryForId(Long.parseLong(dpPreference.getValue()));

                // Without a stored name, the label keeps its layout text.
                if (dpInfo != null && dpInfo.getName() != null) {
                    dpNameText.setText(dpInfo.getName());
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        // Starts the first sync on tab 0; the onResume that follows sees syncing set and does not
        // start another.
        reloadDashboardData(0);

        // Asked after the sync has started, so the dashboard loads while the prompt is up.
        initCheckRuntimePermission();
    }

    /**
     * Runtime Permission
     */
    private void initCheckRuntimePermission() {
        // Asks only when the camera is not yet granted; the answer comes back through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_RUNTIME_PERMISSIONS_CODE);
        }
    }

    /**
     * Runs after every prompt and after every cancelled return from settings. While the system
     * still allows asking (it reports that a rationale should be shown), it asks again; once it
     * can no longer ask, it sends the user to the settings screen. A granted permission ends the
     * loop.
     */
    private void checkRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_RUNTIME_PERMISSIONS_CODE);
            } else {
                showPermissionNotGrantedDialog();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its only way out is the button that opens this app's
     * settings page.
     */
    private void showPermissionNotGrantedDialog() {
        String message = getResources().getString(R.string.message_camera_permission_not_granted);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.title_permission_not_granted))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from this app's name makes the settings screen show
                        // this app's details.
                        intent.setData(Uri.fromParts("package", HomeActivity.this.getPackageName(), null));
                        // Started for a result so the return lands in onActivityResult under
                        // RUNTIME_PERMISSION_CODE.
                        startActivityForResult(intent, RUNTIME_PERMISSION_CODE);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results are not read; checkRuntimePermission asks the system for the current
        // state instead.
        switch (requestCode) {
            case MY_RUNTIME_PERMISSIONS_CODE: {
                checkRuntimePermission();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RUNTIME_PERMISSION_CODE:
                // Only a cancelled result triggers a re-check; any other result from the settings
                // screen ends the flow here.
                if (resultCode == RESULT_CANCELED) {
                    checkRuntimePermission();
                }
        }
    }

    /**
     * Starts one sync of three parallel requests, with a fourth chained after the orders request.
     * pageNumber is the tab shown once the lists are built: 0 from onCreate and onResume, 1 after
     * a return order is created. The lists are final locals so the callbacks can fill them, and
     * they reach orderListMap only in the orders-from-base success.
     */
    public void reloadDashboardData(Integer pageNumber) {
        final List<Order> lodgeinOrders = new ArrayList<Order>();
        final List<Order> collectionOrders = new ArrayList<Order>();
        final List<Order> allInstore = new ArrayList<Order>();
        final List<Order> ordersFromBase = new ArrayList<Order>();

        Long distributionPointId = dpInfo.getId();

        // Clearing the map here makes the getters return null until this sync finishes.
        orderListMap.clear();
        progressDialog = ProgressDialog.show(HomeActivity.this, getResources().getString(R.string.home_refresh), getResources().getString(R.string.one_moment));
        syncing = true;

        // Route passwords: the stored set is replaced by the server's list inside one transaction,
        // so a SQL error rolls back to the old rows.
        restClient.getApiService().getRoutePasswords(distributionPointId, new retrofit.Callback<DpRouteResponse>() {
            @Override
            public void success(DpRouteResponse dpRouteResponse, Response response) {

                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    final Dao<RoutePassword, Long> routePasswordDao = databaseHelper.getRoutePasswordDao();
                    List<RoutePassword> routePasswords = routePasswordDao.queryForAll();
                    for (RoutePassword routePassword : routePasswords) {
                        routePasswordDao.delete(routePassword);
                    }
                    for (RoutePassword routePassword : dpRouteResponse.getData()) {
                        routePasswordDao.create(routePassword);
                    }
                    db.setTransactionSuccessful();
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                } finally {
                    // Stops the spinner and clears syncing even if the other requests are still
                    // running.
                    progressDialog.cancel();
                    syncing = false;
                    db.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                syncing = false;
                final InformationDialog dialog = new InformationDialog();

                try {
                    // The error body is read as bytes and parsed as an ErrorResponse. A network
                    // error with no response, or a body of another type, throws and lands in the
                    // contact-support branch.
                    TypedByteArray responseBodyBytes = (TypedByteArray) error.getResponse().getBody();
                    String responseString = new String(responseBodyBytes.getBytes());
                    final ErrorResponse errorResponse = new Gson().fromJson(responseString, ErrorResponse.class);

                    if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().getMessage() != null) {
                        // A 401 is treated as an ended session: a generic error is shown in place
                        // of the server's message, the tables are wiped and login opens.
                        if (error.getResponse().getStatus() == 401) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                            try {
                                DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                                NVNinjaStationApplication.isLoggedIn = false;
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            } catch (java.sql.SQLException e1) {
                                e1.printStackTrace();
                            }

                            return;
                        }

                        // Any other status with a parsed message shows that message.
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorResponse.getError().getMessage());
                    } else {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                    }

                } catch (Exception e) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                }
            }
        });


        // Reservation codes are added with createIfNotExists, so rows already stored are kept and
        // only new ids are inserted; nothing is deleted here.
        restClient.getApiService().getReservationConfirmationCodes(new retrofit.Callback<DpPickupsResponse>() {
            @Override
            public void success(DpPickupsResponse dpPickupsResponse, Response response) {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    final Dao<ReservationPassword, Long> reservationPasswordDao = databaseHelper.getReservationPasswordDao();
                    for (ReservationPassword reservationPassword : dpPickupsResponse.getData()) {
                        reservationPasswordDao.createIfNotExists(reservationPassword);
                    }
                    db.setTransactionSuccessful();
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                syncing = false;
                final InformationDialog dialog = new InformationDialog();

                // Same body parsing as the route request, but with no 401 logout.
                try {
                    TypedByteArray responseBodyBytes = (TypedByteArray) error.getResponse().getBody();
                    String responseString = new String(responseBodyBytes.getBytes());

                    final ErrorResponse errorResponse = new Gson().fromJson(responseString, ErrorResponse.class);

                    if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().getMessage() != null) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorResponse.getError().getMessage());
                    } else {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                    }

                } catch (Exception e) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                }
            }
        });

        // Orders: this callback replaces the stored orders with the server's list, sorts them into
        // the dashboard lists, and only then queues the orders-from-base request.
        restClient.getApiService().getOrdersV2(new retrofit.Callback<DpPendingReservationsResponse>() {
            @Override
            public void success(DpPendingReservationsResponse dpPendingReservationsResponse, Response response) {
                InformationDialog dialog = new InformationDialog();
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    Dao orderDao = databaseHelper.getOrderDao();
                    Dao<Status, Long> statusDao = databaseHelper.getStatusDao();
                    Dao<ParcelSize, Long> psizeDao = databaseHelper.getParcelSizeDao();
                    Dao<Order.ParcelType, Long> ptypeDao = databaseHelper.getParcelTypeDao();
                    databaseHelper.getShipperDao();
                    databaseHelper.getPreferenceDao();

                    // With a null response nothing is deleted or written, and only the finally
                    // block runs.
                    if (dpPendingReservationsResponse != null) {
                        // Clear table, and the status, size and type rows that only orders refer to
                        List<Order> ordersFromDb = orderDao.queryForAll();
                        for (Order orderFromDb : ordersFromDb) {
                            orderDao.delete(orderFromDb);
                        }
                        statusDao.deleteBuilder().delete();
                        psizeDao.deleteBuilder().delete();
                        ptypeDao.deleteBuilder().delete();

                        // Sort the data
                        for (Order order : dpPendingReservationsResponse.getData()) {

                            // Status code 1 goes straight to the in-store list, and the continue
                            // skips the inserts below, so such an order is not stored. Otherwise,
                            // type 1 with status 3 goes to lodge-in and in-store. Type 2 goes to
                            // collection and in-store with status 2, to lodge-in and in-store with
                            // status 3, and to in-store only with any other status. Any other
                            // combination joins no list but is still stored.
                            if (order.getStatus().getCode() == 1) {
                                allInstore.add(order);
                                continue;
                            } else {
                                if (order.getParcelType().getCode() == 1) {
                                    if (order.getStatus().getCode() == 3) {
                                        lodgeinOrders.add(order);
                                        allInstore.add(order);
                                    }
                                } else if (order.getParcelType().getCode() == 2) {
                                    if (order.getStatus().getCode() == 2) {
                                        collectionOrders.add(order);
                                    } else if (order.getStatus().getCode() == 3) {
                                        lodgeinOrders.add(order);
                                    }

                                    allInstore.add(order);
                                }
                            }

                            // The size, status and type rows are inserted before the order that
                            // refers to them.
                            psizeDao.create(order.getParcelSize());
                            statusDao.create(order.getStatus());
                            ptypeDao.create(order.getParcelType());
                            orderDao.create(order);
                        }

                        // Sent only after the stored orders have been replaced. If this request
                        // fails, orderListMap stays empty and the tabs are not rebuilt.
                        restClient.getApiService().getOrdersFromBase(dpInfo.getId(), new retrofit.Callback<DpDeliveriesResponse>() {
                            @Override
                            public void success(DpDeliveriesResponse dpDeliveriesResponse, Response response) {
                                try {
                                    for (Order order : dpDeliveriesResponse.getData()) {
                                        // Orders from base are inserted without sorting and are
                                        // kept only in their own list.
                                        orderDao.create(order);
                                        ordersFromBase.add(order);
                                    }

                                    orderListMap.put("lodgein", lodgeinOrders);
                                    orderListMap.put("collection", collectionOrders);
                                    orderListMap.put("instore", allInstore);
                                    orderListMap.put("ordersFromBase", ordersFromBase);
                                    // The only place where the map is filled and the tabs are
                                    // rebuilt, opening on the requested page.
                                    progressDialog.cancel();
                                    setupTabs(pageNumber);
                                } catch (java.sql.SQLException e) {
                                    e.printStackTrace();
                                    // The outer transaction has already ended here, so the error
                                    // is shown rather than the transaction ended again.
                                    DialogManager.showInformation(new InformationDialog(), getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                syncing = false;
                                final InformationDialog dialog = new InformationDialog();

                                try {
                                    TypedByteArray responseBodyBytes = (TypedByteArray) error.getResponse().getBody();
                                    String responseString = new String(responseBodyBytes.getBytes());
                                    final ErrorResponse errorResponse = new Gson().fromJson(responseString, ErrorResponse.class);

                                    if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().getMessage() != null) {
                                        // A 401 here shows a generic error without logging out.
                                        if (error.getResponse().getStatus() == 401) {
                                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                                            return;
                                        }

                                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorResponse.getError().getMessage());
                                    } else {
                                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                                    }

                                } catch (Exception e) {
                                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                                }
                            }
                        });
                        // Marked successful right after the request is queued, so the deletions
                        // and inserts commit when the finally block ends the transaction, without
                        // waiting for the orders-from-base reply.
                        db.setTransactionSuccessful();
                    }
                } catch (java.sql.SQLException e) {
                    // Any SQL error rolls the whole replacement back, leaving the old orders in
                    // place.
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    e.printStackTrace();
                } finally {
                    // Ends the spinner and syncing before the chained request has answered; that
                    // request's success cancels the same dialog again.
                    progressDialog.cancel();
                    syncing = false;
                    db.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the route and reservation failures, this failure path also stops the
                // spinner.
                progressDialog.cancel();
                syncing = false;
                InformationDialog dialog = new InformationDialog();

                String errorMessage;

                try {
                    TypedByteArray responseBodyBytes = (TypedByteArray) error.getResponse().getBody();
                    String responseString = new String(responseBodyBytes.getBytes());
                    // Reads an errorMessage field from the raw JSON instead of parsing an
                    // ErrorResponse; a missing body or a missing field throws and shows contact
                    // support.
                    JSONObject responseJObj = new JSONObject(responseString);

                    errorMessage = responseJObj.get("errorMessage").toString();
                } catch (Exception e) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                if (error == null) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                if (error.getResponse() == null) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                // A 401 shows the server's message, clears the login flag, wipes the tables and
                // opens login; any other status shows contact support.
                if (error.getResponse().getStatus() == 401) {
                    DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), errorMessage);

                    ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                    try {
                        NVNinjaStationApplication.isLoggedIn = false;
                        DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    } catch (java.sql.SQLException e1) {
                        e1.printStackTrace();
                    }

                    return;
                }

                DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            }
        });
    }

    /**
     * Builds the pager and the tab strip from the lists in orderListMap. All four keys must be
     * set, as the orders-from-base success does before calling here.
     */
    private void setupTabs(Integer pageNumber) {
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);

        List<String> tabViewTitles = new ArrayList<>();
        // These titles are formatted with fixed counts; the custom views set below replace what
        // each tab shows with the real list size.
        tabViewTitles.add(String.format(getResources().getString(R.string.tab_layout_one), 42));
        tabViewTitles.add(String.format(getResources().getString(R.string.tab_layout_two), 2));
        tabViewTitles.add(String.format(getResources().getString(R.string.tab_layout_three), 47));
        tabViewTitles.add(String.format(getResources().getString(R.string.tab_layout_four), 3));
        CharSequence tabCharSequence[] = tabViewTitles.toArray(new CharSequence[tabViewTitles.size()]);

        // The 4 matches the four titles and the four fragments from getFragments.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabCharSequence, 4, getFragments());

        mViewPager.setAdapter(adapter);
        // Creates one tab per adapter page, so getTabAt(0) through getTabAt(3) exist below.
        mSlidingTabLayout.setupWithViewPager(mViewPager);

        // Time in 24-hour form, then the day, the full month name and the year.
        String date = DateFormat.format("HH:mm:ss dd MMMM yyyy ", cal).toString();
        String lastUpdateText = String.format(getResources().getString(R.string.text_view_last_update), date);
        mLastUpdate.setText(lastUpdateText);

        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        // Html.fromHtml renders any markup in the title string; tab 0 counts the collection list
        // and sits over the ToCustomerTab fragment at index 0.
        tabOne.setText(Html.fromHtml(String.format(getResources().getString(R.string.tab_layout_one), orderListMap.get("collection").size())));
        mSlidingTabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        // Tab 1 counts the lodge-in list and sits over ToBaseTab.
        tabTwo.setText(Html.fromHtml(String.format(getResources().getString(R.string.tab_layout_two), orderListMap.get("lodgein").size())));
        mSlidingTabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        // Tab 2 shows the size of the in-store list, the rows that tab lists.
        tabThree.setText(Html.fromHtml(String.format(getResources().getString(R.string.tab_layout_three), orderListMap.get("instore").size())));
        mSlidingTabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        // Tab 3 counts the orders from base and sits over FromBaseTab.
        tabFour.setText(Html.fromHtml(String.format(getResources().getString(R.string.tab_layout_four), orderListMap.get("ordersFromBase").size())));
        mSlidingTabLayout.getTabAt(3).setCustomView(tabFour);

        // Switches to the page the caller asked for once the new adapter is in place.
        mViewPager.setCurrentItem(pageNumber);
    }

    /**
     * Order matters: index i must match tab i in setupTabs. Reordering this list without changing
     * the titles would put the wrong counts over the fragments.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<>();

        ToBaseTab toBaseTab = new ToBaseTab();
        ToCustomerTab toCustomerTab = new ToCustomerTab();
        TotalInStoreTab totalInStoreTab = new TotalInStoreTab();
        FromBaseTab fromBaseTab = new FromBaseTab();

        fList.add(toCustomerTab);
        fList.add(toBaseTab);
        fList.add(totalInStoreTab);
        fList.add(fromBaseTab);

        return fList;
    }

    private void startScanActivity() {
        Intent scanIntent = new Intent(HomeActivity.this, ScanActivity.class);
        scanIntent.putExtra("FROM_ACTIVITY", ACTIVITY_NAME);
        startActivity(scanIntent);
    }

    private void startSearchActivity() {
        startActivity(new Intent(HomeActivity.this, LodgedListActivity.class));
    }

    private void startAcceptParcelActivity() {
        startActivity(new Intent(HomeActivity.this, AcceptParcelActivity.class));
    }

    private void startGiveToDriverActivity() {
        startActivity(new Intent(HomeActivity.this, PickupVerificationActivity.class));
    }

    private void startParcelFromCustomerOptionActivity() {
        startActivity(new Intent(HomeActivity.this, ParcelFromCustomerOptionActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The return_order_creation extra marks a resume that follows the creation of a return
        // order.
        Intent intent = getIntent();
        boolean returnOrderCreation = intent.getBooleanExtra("return_order_creation", false);

        if (returnOrderCreation) {
            // Removed so that later resumes take the normal path; on this path no sync runs and
            // the token service is not checked.
            intent.removeExtra("return_order_creation");
            InformationDialog dialog = new InformationDialog();
            DialogManager.showCompletionInformation(dialog, getSupportFragmentManager(), getString(R.string.return_order_creation_info_header),
                    getString(R.string.return_order_creation_body), "returnOrderCreation");
        } else {
            if (databaseHelper == null) {
                databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            }

            // Skips the reload while a sync is running, as on the first resume right after
            // onCreate.
            if (!syncing) {
                reloadDashboardData(0);
            }

            // Restarts the token expiry service if it is not running, for example after
            // onTokenExpiring stopped it.
            if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
                startService(new Intent(this, TokenExpirationService.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the reference taken in onCreate or onResume, and nulls the field so it is not
        // released twice.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because of this, token events posted while the screen is hidden are not delivered to it.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    //stop closing via hw back button
    @Override
    public void onBackPressed() {
    }

    /**
     * These getters return null until a sync's orders-from-base request succeeds, and again from
     * the start of each new sync.
     */
    public List<Order> getCollectionOrders() {
        return orderListMap.get("collection");
    }

    public List<Order> getLodgeinOrders() {
        return orderListMap.get("lodgein");
    }

    public List<Order> getAllInStore() {
        return orderListMap.get("instore");
    }

    public List<Order> getOrdersFromBase() {
        return orderListMap.get("ordersFromBase");
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent) {
        // The expiry service is stopped on every event. Only a TOKEN_REFRESH event that reports
        // success starts it again here; otherwise it stays off until the next onResume or
        // finishReturnOrderCreation restarts it.
        stopService(new Intent(this, TokenExpirationService.class));

        // TOKEN_EXPIRING shows the expiring dialog only when the event also reports that the token
        // is expiring; without that flag, the event falls through to the checks below.
        if (tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")) {
            TokenExpiringDialog expiring = new TokenExpiringDialog();
            expiring.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")) {
            TokenExpiredDialog expired = new TokenExpiredDialog();
            expired.show(getSupportFragmentManager(), "tokenExpired");

            stopService(new Intent(this, TokenExpirationService.class));
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH")) {
            if (tokenRefreshEvent.getIsTokenRefreshed()) {
                startService(new Intent(this, TokenExpirationService.class));
            }
        }
    }

    @Override
    public void executeTokenRefreshService() {
        startService(new Intent(this, TokenRefreshService.class));
    }

    @Override
    public void forceLogout() {
        // Clears the login flag, wipes the tables and opens login. A SQL failure leaves the user
        // on this screen with only a logged trace, because the redirect is inside the try.
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            startActivity(new Intent(this, LoginActivity.class));
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishCollection() {
        //stub
    }

    @Override
    public void finishLodgeIn() {
        //stub
    }

    @Override
    public void finishReturnOrderCreation() {
        // Runs the same sync and service checks as onResume, but opens tab 1, the lodge-in list,
        // once the sync finishes.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        if (!syncing) {
            reloadDashboardData(1);
        }

        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            startService(new Intent(this, TokenExpirationService.class));
        }
    }
}
