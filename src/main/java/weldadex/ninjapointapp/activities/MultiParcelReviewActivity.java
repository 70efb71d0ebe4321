/*
 * Shows the parcels scanned so far, listing every order stored in the local ORMLite database
 * newest first, with a count label. The three buttons move on from here: add more reopens the
 * scanner with the current count, checkout opens the signature screen, and cancel deletes the
 * newest stored order, then goes back to scanning or home. While the screen is visible it listens
 * on the Otto bus for token events and shows expiring or expired dialogs, restarting the
 * expiration service after a successful refresh. Logout, from the menu or forced, clears the login
 * flag, drops and recreates the tables and opens login. The database helper is taken in onCreate
 * or onResume and released in onDestroy.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.adapters.MultiParcelListAdapter;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.interfaces.IMultiParcelReview;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import ormlite.DatabaseHelper;

public class MultiParcelReviewActivity extends AppCompatActivity implements IMultiParcelReview,
        TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener {
    /**
     * Sent as the FROM_ACTIVITY extra to the scan and signature screens so they can tell which
     * screen started them.
     */
    private static final String ACTIVITY_NAME = "MULTI_PARCEL_REVIEW_ACTIVITY";
    /**
     * Null means no helper is held; every getHelper here is paired with the single releaseHelper
     * in onDestroy.
     */
    DatabaseHelper databaseHelper;
    RestClient restClient = NVNinjaStationApplication.getInstance();
    private Bus bus = NVNinjaStationApplication.getBusInstance();
    private DistributionPoint dpInfo;
    /**
     * In-memory copy of the order table, newest id first; its size feeds both the count label and
     * the PARCEL_COUNT extra.
     */
    private List<Order> mScannedOrders = new ArrayList<>();
    // UI Elements
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_action)
    Button toolbarAction;
    @BindView(R.id.multi_parcel_review_list)
    RecyclerView multiParcelRecyclerView;
    @BindView(R.id.parcel_count_text)
    TextView mParcelCountStatus;
    @BindView(R.id.toolbar_dpInfo)
    TextView mToolbarDpInfo;
    ActionBar actionBar;
    ProgressDialog progressDialog;
    private MultiParcelListAdapter adapter;

    @OnClick(R.id.button_cancel)
    public void onClickCancel(View view) {
        _removeLatestScan();
    }

    @OnClick(R.id.button_add_more)
    public void onClickAdd(View view) {
        startScanActivity();
    }

    @OnClick(R.id.button_checkout)
    public void onClickCheckout(View view) {
        startLodgeInSignatureActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_parcel_review);
        // Binding must follow setContentView, because the binder looks views up in the window that
        // layout fills.
        ButterKnife.bind(this);

        // Initialize RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        multiParcelRecyclerView.setLayoutManager(mLayoutManager);
        multiParcelRecyclerView.setHasFixedSize(true);

        // Initialize database helper
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        // Initialize toolbar
        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));
        toolbarAction.setBackgroundResource(R.drawable.toolbar_button_green);
        toolbarAction.setVisibility(View.GONE);
        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        mParcelCountStatus.setVisibility(View.VISIBLE);
        // Runs after the helper is taken above, since renderUI reads every table through it.
        renderUI();
    }

    // initialize UI elements
    public void renderUI() {
        // Replaces the layout manager set in onCreate with a default vertical one.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        multiParcelRecyclerView.setLayoutManager(mLayoutManager);
        try {
            Dao<Preference, String> preferenceDao = databaseHelper.getPreferenceDao();
            Dao<DistributionPoint, Long> distributionPointDao = databaseHelper.getDistributionPointDao();
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
            Preference dpPreference = preferenceDao.queryForId("distribution_point_id");
            Long dpId = Long.parseLong(dpPreference.getValue());

            dpInfo = distributionPointDao.queryForId(dpId);
            // Descending by id puts the latest scan first: ids 3, 7 and 5 come back as 7, 5, 3.
            mScannedOrders = orderDao.queryBuilder().orderBy("id", false).query();
            mParcelCountStatus.setText(String.valueOf(mScannedOrders.size()));
            // With no orders left, the screen navigates up to its parent activity; the adapter is
            // still set below.
            if(mScannedOrders.size()<=0){
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                NavUtils.navigateUpTo(this,upIntent);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // init scannedParcelAdapter
        if (mScannedOrders != null) {
            this.adapter = new MultiParcelListAdapter(this, mScannedOrders);
            multiParcelRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the helper again if onDestroy released it; otherwise the one from onCreate stays.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        // The service is started only when not already running, so resuming the screen doesn't
        // start it again.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            Intent tokenExpirationServiceIntent = new Intent(this, TokenExpirationService.class);
            startService(tokenExpirationServiceIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // Nulling the field after release lets onResume know to take a new helper.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // back button is disabled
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

        if (id == R.id.logout) {
            try {
                ConnectionSource connectionSource = databaseHelper.getConnectionSource();
                // The flag is cleared before the drop, and login opens even if the drop throws.
                NVNinjaStationApplication.isLoggedIn = false;
                DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        // The super call still runs for logout, so the item falls through to default handling.
        return super.onOptionsItemSelected(item);
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private void startScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_ACTIVITY", ACTIVITY_NAME);
        // Passed as a string: three stored orders give "3".
        bundle.putString("PARCEL_COUNT", String.valueOf(mScannedOrders.size()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startLodgeInSignatureActivity() {
        Intent intent = new Intent(this, LodgeInSignatureActivity.class);
        intent.putExtra("FROM_ACTIVITY", ACTIVITY_NAME);
        startActivity(intent);
    }

    /**
     * Deletes the newest stored order: the query returns rows newest first, so element 0 holds the
     * highest id.
     */
    private void _removeLatestScan() {
        try {
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();

            Order order = null;
            PreparedQuery<Order> preparedQuery = orderDao.queryBuilder().orderBy("id", false).prepare();
            List<Order> temp = orderDao.query(preparedQuery);
            // An emptied table (a logout elsewhere clears it) leaves nothing to take out.
            if (temp.isEmpty()) {
                startHomeActivity();
                return;
            }
            Order latestOrder = temp.get(0);

            long orderId = latestOrder.getId();
            // Looks for the in-memory entry with the same id, so that entry is the one removed
            // from the list; with no match, order stays null.
            for (Order latestScanOrder : mScannedOrders) {
                if (latestScanOrder.getId() == orderId) {
                    order = latestScanOrder;
                }
            }
            mScannedOrders.remove(order);
            // The row is deleted by the queried object, not the list entry.
            orderDao.delete(latestOrder);

            // With scans left it returns to the scanner, otherwise home: two scans, cancel once,
            // one remains and the scanner opens.
            if (mScannedOrders.size() > 0 && mScannedOrders != null) {
                startScanActivity();
            } else {
                startHomeActivity();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {
        // Must run before cancelProgressDialog, which cancels whatever dialog this stored.
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.get_order_dialog), getResources().getString(R.string.one_moment));
    }

    @Override
    public void cancelProgressDialog() {
        progressDialog.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart, so bus events reach this screen only while it is visible.
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent event) {
        stopService(new Intent(this, TokenExpirationService.class));

        if (event.getIsExpiring() && event.getEvent().equals("TOKEN_EXPIRING")) {
            TokenExpiringDialog tokenExpiringDialog = new TokenExpiringDialog();
            tokenExpiringDialog.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (event.getEvent().equals("TOKEN_EXPIRED")) {
            TokenExpiredDialog tokenExpiredDialog = new TokenExpiredDialog();
            tokenExpiredDialog.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (event.getEvent().equals("TOKEN_REFRESH")) {
            if (event.getIsTokenRefreshed()) {
                Intent intent = new Intent(this, TokenExpirationService.class);
                startService(intent);
            }
        }
    }

    @Override
    public void executeTokenRefreshService() {
        // Starts the refresh service; nothing in this method reads its result.
        Intent refreshTokenService = new Intent(this, TokenRefreshService.class);
        startService(refreshTokenService);
    }

    @Override
    public void forceLogout() {
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
