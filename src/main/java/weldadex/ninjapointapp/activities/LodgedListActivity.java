/*
 * Fetches the distribution point's pending orders from the server, stores them in the local
 * database and lists them with search and refresh. onCreate binds views, opens the database helper
 * and calls executeGetLodgedOrders. Its success callback replaces the stored orders and updates
 * the counter and empty-state views; renderUI then reloads the orders from the database, moves
 * status-code-3 orders last and attaches the adapter. Token events arrive over the Otto bus
 * between onStart and onStop and drive the expiry dialogs and TokenExpirationService, while the
 * logout, 401 and forced-logout paths drop the tables and open LoginActivity.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.adapters.LodgedListAdapter;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.Status;
import weldadex.ninjapointapp.models.response.DpPendingReservationsResponse;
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
 * This Activity shows the list of lodged orders.
 */

public class LodgedListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener {

  /**
   * Obtained from OpenHelperManager in onCreate or onResume and released and set to null in
   * onDestroy; the null checks let either lifecycle method acquire it again without taking a
   * second reference.
   */
  DatabaseHelper databaseHelper;

  @BindView(R.id.lodged_list_recycler_view)
  RecyclerView lodgedListRecyclerView;

  @BindView(R.id.app_bar)
  Toolbar toolbar;

  @BindView(R.id.toolbar_action)
  Button toolbarAction;

  @BindView(R.id.toolbar_dpInfo)
  TextView toolbarTitle;

  // Search tool
  @BindView(R.id.search_text_edit)
  SearchView searchTextEdit;
  @BindView(R.id.no_items_text)
  TextView noItemsText;
  @BindView(R.id.no_items_image)
  ImageView noItemsImage;
  @BindView(R.id.collection_counter_integer)
  TextView collectionCountInteger;


  /**
   * Replaced on every executeGetLodgedOrders call; renderUI or the null-body, SQL-error and
   * failure paths cancel it.
   */
  ProgressDialog progressDialog;

  // Misc


  @BindView(R.id.sliding_content)
  LinearLayout slidingContent;
  @BindView(R.id.lodged_list_header)
  RelativeLayout lodgedListHeader;
  @BindView(R.id.searchFrameLayout)
  FrameLayout searchFrameLayout;

  // Rest
  RestClient restClient = NVNinjaStationApplication.getInstance();

  /**
   * Full unfiltered list built by renderUI; filter always reads from this list, so clearing the
   * search restores every loaded order.
   */
  private List<Order> lodgedOrders;
  /**
   * Each string becomes an Order with only its tracking id set, appended to lodgedOrders in
   * renderUI.
   */
  private List<String> missingParcelString = new ArrayList<>();
  private DistributionPoint dpInfo;
  private LodgedListAdapter adapter;

  /**
   * Data of the last successful response; its size drives the collection counter.
   */
  private List<Order> mOrders = new ArrayList<>();
  /**
   * Elapsed-realtime milliseconds of the last accepted refresh tap, used to drop taps that come
   * within 1000 ms of it.
   */
  private long mLastClickTime = 0;

  /**
   * Registered in onStart and unregistered in onStop, so onTokenExpiring only receives events
   * while the activity is started.
   */
  private Bus bus = NVNinjaStationApplication.getBusInstance();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lodged_list);
    ButterKnife.bind(this);

    // A vertical, non-reversed manager is set here so the list can lay out before data arrives;
    // renderUI later swaps in a default LinearLayoutManager.
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    lodgedListRecyclerView.setLayoutManager(layoutManager);
    lodgedListRecyclerView.setHasFixedSize(true);

    // Database
    if (databaseHelper == null) {
      databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    }

    // Rest call to fetch and store lodged orders.
    executeGetLodgedOrders(restClient.getApiService());

  }

  /**
   * Runs from the fetch success callback after the new orders are written, and builds the list
   * from the database rather than from the response.
   */
  public void renderUI() {


    setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(getResources().getColor(R.color.give_parcel_background));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    searchTextEdit.setOnQueryTextListener(this);
    toolbarAction.setVisibility(View.GONE);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    lodgedListRecyclerView.setLayoutManager(linearLayoutManager);

    try {
      Dao<Preference, String> preferenceDao = databaseHelper.getPreferenceDao();
      Dao<DistributionPoint, Long> distributionPointDao = databaseHelper.getDistributionPointDao();
      Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
      Preference dpId = preferenceDao.queryForId("distribution_point_id");
      // The stored preference value is parsed as a decimal long to look up the distribution point
      // row.
      dpInfo = distributionPointDao.queryForId(Long.parseLong(dpId.getValue()));

      lodgedOrders = orderDao.queryForAll();

      // Appended after queryForAll, so these placeholder orders join the same sort and filter as
      // stored ones.
      if (missingParcelString != null) {
        // Converting String to order object
        for (String orderItem : missingParcelString) {
          Order order = new Order();
          order.setTrackingId(orderItem);
          lodgedOrders.add(order);
        }
      }
      toolbarTitle.setVisibility(View.VISIBLE);
      toolbarTitle.setText(R.string.activity_lodged_list_toolbar_title);

    } catch (SQLException e) {
      e.printStackTrace();
    }

    // Stays null if the order query never ran, in which case no adapter is attached.
    if (lodgedOrders != null) {

      lodgedOrders = sortLodgedOrder(lodgedOrders);
      adapter = new LodgedListAdapter(this, lodgedOrders);
      lodgedListRecyclerView.setAdapter(adapter);
    }

    // Cancelled even when the database reads failed, so the dialog does not stay on screen.
    progressDialog.cancel();
  }

  /**
   * Stable partition that keeps the relative order within each group: status codes [3, 1, 3, 2]
   * for orders A, B, C, D come out as B, D, A, C.
   */
  private List<Order> sortLodgedOrder(List<Order> orders) {
    List<Order> toReorder = new ArrayList<>();
    List<Order> orderRest = new ArrayList<>();
    for(Order order: orders) {
      if (order.getStatus().getCode() == 3) {
        orderRest.add(order);
      } else {
         toReorder.add(order);
      }
    }
    toReorder.addAll(orderRest);
    return toReorder;
  }

  //Creating action bar
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.blue_path_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    switch (item.getItemId()) {
      case R.id.action_search:
        showSearch();
        break;
      case R.id.action_refresh:
        // Remove spamming by putting a delay after each click.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
          return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        executeGetLodgedOrders(restClient.getApiService());
        break;

      case R.id.logout:
        try {
          ConnectionSource connectionSource = this.databaseHelper.getConnectionSource();
          // The login screen is started even if dropping the tables fails, since the exception is
          // only printed.
          databaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
        } catch (SQLException e) {
          e.printStackTrace();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Toggles between the search panel and the list header, expanding or collapsing the SearchView
   * with them.
   */
  public void showSearch() {
    if (slidingContent.getVisibility() == View.GONE) {
      slidingContent.setVisibility(View.VISIBLE);
      lodgedListHeader.setVisibility(View.GONE);
      searchTextEdit.onActionViewExpanded();
    } else {
      slidingContent.setVisibility(View.GONE);
      lodgedListHeader.setVisibility(View.VISIBLE);
      searchTextEdit.onActionViewCollapsed();
    }
  }

  @Override
  public boolean onQueryTextChange(String query) {
    List<Order> filteredOrders = filter(lodgedOrders, query);
    // Called on every keystroke; the adapter animates from its current items to the subset, and
    // the list scrolls back to the top.
    adapter.animateTo(filteredOrders);
    lodgedListRecyclerView.scrollToPosition(0);
    return true;
  }

  /**
   * Case-insensitive substring match on tracking id, recipient name or recipient contact; for
   * example query "AB" matches tracking id "xyab12". An empty query matches every order that has a
   * recipient name.
   */
  private List<Order> filter(List<Order> baseOrders, String query) {
    query = query.toLowerCase();

    final List<Order> filteredOrderList = new ArrayList<>();
    for (Order order : baseOrders) {
      final String text = order.getTrackingId().toLowerCase();
      final String receipientName;
      // Orders without a recipient name are left out even when their tracking id matches.
      if (order.getToName() == null) {
        continue;
      } else {
        receipientName = order.getToName().toLowerCase();
      }

      String receipientContact;
      if (order.getToContact() == null) {
        // A missing contact becomes an empty string, so only an empty query could match on it.
        receipientContact = "";
      } else {
        receipientContact = order.getToContact().toLowerCase();
      }

      if (text.contains(query)) {
        filteredOrderList.add(order);
      } else if (receipientName.contains(query)) {
        filteredOrderList.add(order);
      } else if (receipientContact.contains(query)) {
        filteredOrderList.add(order);
      }
    }
    return filteredOrderList;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit to SearchView's default handling; filtering already happens on
    // each change.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Database
    if (databaseHelper == null) {
      databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    }

    // Start the token expiration service if it isn't running yet.
    boolean tokenExpirationServiceRunning = ServiceUtil.isMyServiceRunning(TokenExpirationService.class, LodgedListActivity.this);
    // ServiceUtil decides whether the service is already running, so returning to the screen does
    // not start it again.
    if (!tokenExpirationServiceRunning) {
      Intent startExpirationService = new Intent(this, TokenExpirationService.class);
      startService(startExpirationService);
    }
  }

  /**
   * Fetches the pending orders, replaces every locally stored order with them, and then redraws
   * the list from the database. The progress dialog shown here is closed by renderUI, or by the
   * empty-body, failure and SQL-error paths.
   */
  public void executeGetLodgedOrders(ApiService apiService) {
    progressDialog = ProgressDialog.show(this, getResources().getString(R.string.get_lodged_orders_dialog), "One moment!");


    apiService.getOrders(new Callback<DpPendingReservationsResponse>() {
      @Override
      public void success(DpPendingReservationsResponse dpPendingReservationsResponse, Response response) {
        try {
          Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
          Dao<Status, Long> statusDao = databaseHelper.getStatusDao();
          Dao<ParcelSize, Long> parcelSizeDao = databaseHelper.getParcelSizeDao();
          // Shown before the request so the callbacks always have a dialog to cancel.
          databaseHelper.getShipperDao();

          // Nothing to do if response is null.

          if(dpPendingReservationsResponse == null){
            // A null body closes the progress dialog and returns without clearing the stored
            // orders.
            progressDialog.cancel();
            return;
          }

          // Every stored order row is deleted one by one before the response is written; a null
          // body returns earlier and keeps them.
          List<Order> ordersFromDb = orderDao.queryForAll();
          for(Order order: ordersFromDb) {
            orderDao.delete(order);
          }

          mOrders = dpPendingReservationsResponse.getData();

          // An empty list shows the empty-state views and "0"; otherwise the counter shows the
          // size, for example "4" for four orders.
          if (mOrders.size() < 1) {
            noItemsText.setVisibility(View.VISIBLE);
            noItemsImage.setVisibility(View.VISIBLE);
            collectionCountInteger.setText("0");
          } else {
            collectionCountInteger.setText(String.valueOf(mOrders.size()));
            noItemsText.setVisibility(View.GONE);
            noItemsImage.setVisibility(View.GONE);
          }

          // Each order's parcel size and status rows are created before the order row itself.
          for (Order order : mOrders) {
            parcelSizeDao.create(order.getParcelSize());
            statusDao.create(order.getStatus());
            orderDao.create(order);
          }

          renderUI();
        } catch (SQLException e) {
          // An SQL error closes the dialog, shows a toast and leaves for the parent activity.
          progressDialog.cancel();
          safeGuardCrash();
          e.printStackTrace();
        }
      }

      // The error body is read as JSON and its "message" field becomes the dialog text; any
      // exception while reading it shows the contact-support dialog and returns before the status
      // checks.
      @Override
      public void failure(RetrofitError error) {

        progressDialog.cancel();

        String responseString;
        InformationDialog informationDialog = new InformationDialog();
        try {
          TypedByteArray body = (TypedByteArray) error.getResponse().getBody();
          responseString = new String(body.getBytes());
          JSONObject jsonObject = new JSONObject(responseString);
          responseString = jsonObject.get("message").toString();
        } catch (Exception e) {
          DialogManager.showInformation(informationDialog, getSupportFragmentManager(),
                  LodgedListActivity.this.getString(R.string.error_header),
                  LodgedListActivity.this.getString(R.string.contact_support));
          return;
        }

        if (error == null) {
          safeGuardCrash();
          return;
        } else if (error.getResponse() == null) {
          safeGuardCrash();
          return;
        } else if (error.getResponse().getStatus() == 401) {

          DialogManager.showInformation(informationDialog, getSupportFragmentManager(),
                  LodgedListActivity.this.getString(R.string.error_header),
                  responseString);

          ConnectionSource connectionSource = databaseHelper.getConnectionSource();
          try {
            NVNinjaStationApplication.isLoggedIn = false;
            databaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
            Intent intent = new Intent(LodgedListActivity.this, LoginActivity.class);
            startActivity(intent);
          } catch (SQLException e) {
            e.printStackTrace();
          }
          return;
        }

        // Any other status shows the toast and navigates up, then shows the server message in a
        // dialog.
        safeGuardCrash();

        DialogManager.showInformation(informationDialog, getSupportFragmentManager(),
                LodgedListActivity.this.getString(R.string.error_header),
                responseString);
      }

    });

  }

  /**
   * Shows a long toast and navigates to the parent activity that NavUtils resolves for this
   * activity.
   */
  public void safeGuardCrash() {
    Toast.makeText(LodgedListActivity.this, "Can't load this page, contact support", Toast.LENGTH_LONG).show();
    NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The helper is released once and set to null, so a later onResume would acquire a fresh one.
    if (databaseHelper != null) {
      OpenHelperManager.releaseHelper();
      databaseHelper = null;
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
  public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent){
    // The expiration service is stopped on every event; only a TOKEN_REFRESH event with a
    // refreshed token starts it again.
    Intent stopExpirationService = new Intent(this, TokenExpirationService.class);
    stopService(stopExpirationService);
    // TOKEN_EXPIRING shows its dialog only when the event also reports isExpiring; other event
    // names do nothing beyond stopping the service.
    if (tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")){
      DialogFragment dialogFragment = new TokenExpiringDialog();
      dialogFragment.show(getSupportFragmentManager(), "tokenRefresh");
    } else if (tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")){
      DialogFragment dialogFragment = new TokenExpiredDialog();
      dialogFragment.show(getSupportFragmentManager(), "tokenExpired");
      Intent stopTokenService = new Intent(this, TokenExpirationService.class);
      stopService(stopTokenService);
    } else if (tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH")) {
      if (tokenRefreshEvent.getIsTokenRefreshed()){
        Intent startExpirationService = new Intent(this, TokenExpirationService.class);
        startService(startExpirationService);
      }
    }
  }

  @Override
  public void executeTokenRefreshService() {
    Intent tokenRefreshService = new Intent(this, TokenRefreshService.class);
    startService(tokenRefreshService);
  }

  @Override
  public void forceLogout() {
    try {
      NVNinjaStationApplication.isLoggedIn = false;
      ConnectionSource connectionSource = databaseHelper.getConnectionSource();
      databaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
