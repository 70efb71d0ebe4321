/*
 * Shows the reservation pickup passwords kept for this point, first from the local database and
 * then, on request, from the server. onCreate reads the local rows into reservationPasswords, and
 * renderList turns that list into either the visible list or the empty layout. Tapping the refresh
 * area calls the server; a reply replaces every local row, while a failure leaves the rows and
 * shows an error dialog. Between onStart and onStop the activity is registered on the shared Otto
 * bus, so token events can stop or restart the expiration service and show dialogs whose callbacks
 * refresh the token or log out. The database helper is taken in onCreate and released in
 * onDestroy, so every database call must fall between the two.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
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
import java.util.List;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.adapters.ReservationPasswordListAdapter;
import weldadex.ninjapointapp.adapters.RoutePasswordListAdapter;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.ReservationPassword;
import weldadex.ninjapointapp.models.response.DpPickupsResponse;
import weldadex.ninjapointapp.models.response.ErrorResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The two listener interfaces let the token dialogs shown in onTokenExpiring call back into
 * executeTokenRefreshService and forceLogout.
 */
public class PickupVerificationActivity extends AppCompatActivity implements TokenExpiringDialog.TokenExpiringDialogListener, TokenExpiredDialog.TokenExpiredDialogListener {


    @BindView(R.id.list_view_route_passwords) ListView mListViewRoutePasswords;
    @BindView(R.id.linear_layout_refresh_list) LinearLayout mLinearLayoutRefreshList;
    @BindView(R.id.linear_layout_empty_list) LinearLayout mLinearlayoutEmptyList;
    @BindView(R.id.scroll_view_container) ScrollView mScrollViewContainer;
    @BindView(R.id.text_view_last_update_label) TextView mTextViewLastUpdateLabel;
    @BindView(R.id.text_view_last_update_on_empty) TextView mTextViewLastUpdateLabelOnEmpty;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarAction;
    @BindView(R.id.toolbar_dpInfo) TextView toolbarTitle;
    @BindView(R.id.text_view_header) TextView mTextViewHeader;

    RestClient restClient = NVNinjaStationApplication.getInstance();

    private RoutePasswordListAdapter adapter;
    private Bus bus = NVNinjaStationApplication.getBusInstance();
    ProgressDialog progressDialog;
    /**
     * Holds whichever list was loaded last, from the database or from the server, and renderList
     * always reads this field.
     */
    private List<ReservationPassword> reservationPasswords = new ArrayList<>();
    /**
     * Null until onCreate and set back to null in onDestroy.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_parcel);
        ButterKnife.bind(this);

        // initialise database helper
        if (databaseHelper == null) {
            // OpenHelperManager counts the helpers handed out, so this getHelper must be matched
            // by the single releaseHelper in onDestroy.
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.give_to_driver_bg));
        toolbarAction.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getResources().getString(R.string.text_view_give_parcel_header));
        toolbarTitle.setAllCaps(false);
        toolbarTitle.setTextSize(14f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLinearLayoutRefreshList.setBackgroundColor(getResources().getColor(R.color.give_to_driver_bg));
        mTextViewHeader.setText(getResources().getString(R.string.reservation_pickup_header));

        // Only cached rows are shown on start; the network is used only when the refresh area is
        // tapped.
        getReservationPasswordsLocally();
    }

    private void getReservationPasswordsLocally() {
        try {
            long timestamp = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            // Uses a 24-hour clock and the full month name, and keeps the trailing space; the
            // stamp marks when this screen loaded, not when the data last came from the server.
            String date = DateFormat.format("HH:mm:ss dd MMMM yyyy ", cal).toString();
            String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), date);

            mTextViewLastUpdateLabel.setText(lastUpdate);
            mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);

            // An empty table gives an empty list, and renderList then shows the empty layout.
            reservationPasswords = databaseHelper.getReservationPasswordDao().queryForAll();
            renderList();
        } catch (SQLException e) {
            // If the query fails, the labels already carry the new time but the list is not
            // rendered.
            e.printStackTrace();
        }
    }

    private void getReservationPasswords() {
        try {
            // The dialog is cancelled in both callbacks and in the catch below, so each path must
            // close it.
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.home_refresh),
                    getResources().getString(R.string.one_moment));

            final Dao<Preference, String> preferenceDao = databaseHelper.getPreferenceDao();
            final Dao<ReservationPassword, Long> reservationPasswordDao = databaseHelper.getReservationPasswordDao();

            Preference preference = preferenceDao.queryForId("distribution_point_id");
            String dpId = preference.getValue();

            // Retrofit 1 runs these callbacks on the Android main thread, so they can touch views
            // directly.
            restClient.getApiService().getReservationConfirmationCodes(new Callback<DpPickupsResponse>() {
                @Override
                public void success(DpPickupsResponse dpPickupsResponse, Response response) {

                    progressDialog.cancel();
                    reservationPasswords = new ArrayList<ReservationPassword>();

                    long timestamp = System.currentTimeMillis();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    String date = DateFormat.format("HH:mm:ss dd MMMM yyyy ", cal).toString();
                    String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), date);

                    mTextViewLastUpdateLabel.setText(lastUpdate);
                    mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);

                    // The screen shows the server list itself, so it is complete even if some of
                    // the database writes below fail.
                    reservationPasswords = dpPickupsResponse.getData();
                    // Local rows are replaced only once the server has answered, so a failed
                    // request keeps them.
                    try {
                        // Each row is deleted on its own, and each create below has its own try,
                        // so one failed write is logged and the loop goes on; the table can then
                        // hold fewer rows than the screen shows.
                        List<ReservationPassword> reservationPasswordList = reservationPasswordDao.queryForAll();
                        for (ReservationPassword item: reservationPasswordList) {
                            reservationPasswordDao.delete(item);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    for (ReservationPassword reservationPassword: dpPickupsResponse.getData()) {
                        try {
                            // persist response locally
                            reservationPasswordDao.create(reservationPassword);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    renderList();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();

                    long timestamp = System.currentTimeMillis();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    String date = DateFormat.format("HH:mm:ss dd MMMM yyyy ", cal).toString();
                    String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), date);

                    mTextViewLastUpdateLabel.setText(lastUpdate);
                    mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);

                    InformationDialog dialog = new InformationDialog();
                    try {
                        // With no HTTP response, as on a network failure, or a body of another
                        // type, this line throws and the outer catch shows the contact-support
                        // message.
                        TypedByteArray byteArray = (TypedByteArray)error.getResponse().getBody();
                        String json = new String(byteArray.getBytes());
                        ErrorResponse response = new Gson().fromJson(json, ErrorResponse.class);

                        // The parsed body may lack the error object or its message, so each level
                        // is checked before the server text is shown.
                        if(response != null && response.getError() != null && response.getError().getMessage() != null) {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), response.getError().getMessage());
                        } else {
                            DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                        }
                    }
                    catch (Exception e) {
                        DialogManager.showInformation(dialog, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    }
                }
            });
        }
        catch (SQLException sqle) {
            // The server is not called on this path, so the dialog is closed here.
            sqle.printStackTrace();
            progressDialog.cancel();
        }
    }

    private void renderList() {
        // A non-empty list shows the scroll container; otherwise the empty layout is shown, and
        // the adapter is set in both cases.
        if(reservationPasswords.size() != 0 && reservationPasswords != null) {
            mScrollViewContainer.setVisibility(View.VISIBLE);
            mLinearlayoutEmptyList.setVisibility(View.GONE);
        } else {
            mScrollViewContainer.setVisibility(View.GONE);
            mLinearlayoutEmptyList.setVisibility(View.VISIBLE);
        }

        // A new adapter wraps the current list on each render.
        mListViewRoutePasswords.setAdapter(new ReservationPasswordListAdapter(this, reservationPasswords));
        // Sizes the list to all of its rows so it does not scroll on its own.
        setListViewHeightBasedOnChildren(mListViewRoutePasswords);
    }

    /**
     * Reloads the reservation passwords from the server when the refresh area is clicked
     */

    @OnClick(R.id.linear_layout_refresh_list)
    void onClickRefreshList(View v) {
        getReservationPasswords();
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them; with
     * no adapter it returns without change.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        // UNSPECIFIED mode lets each row take as much room as it needs when measured.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter may reuse one
            // view to measure every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows are separated by count minus one dividers: for example, 3 rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps releaseHelper to a single call for the one getHelper made in
        // onCreate.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the register in onStart, so bus events reach this activity only while it is
        // started.
        bus.unregister(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The expiration service is started on every resume unless it is already running.
        if (!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)){
            startService(new Intent(this, TokenExpirationService.class));
        }
    }
    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent e) {
        // The service is stopped on every event; only a successful refresh below starts it again.
        stopService(new Intent(this, TokenExpirationService.class));
        // TOKEN_EXPIRING also needs its flag set; the events are matched by their string names.
        if (e.getIsExpiring() && e.getEvent().equals("TOKEN_EXPIRING")) {

            //Show the dialog
            TokenExpiringDialog dialog = new TokenExpiringDialog();
            dialog.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (e.getEvent().equals("TOKEN_EXPIRED")) {
            TokenExpiredDialog dialog = new TokenExpiredDialog();
            dialog.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (e.getEvent().equals("TOKEN_REFRESH") && e.getIsTokenRefreshed()) {
            // After a successful refresh the expiration service starts again to watch the new
            // token.
            startService(new Intent(this, TokenExpirationService.class));
        }


    }

    //Start the token refresh service
    @Override
    public void executeTokenRefreshService() {
        // Called back by one of the token dialogs.
        startService(new Intent(this, TokenRefreshService.class));
    }
    //Log out and initialize app (delete all data)
    @Override
    public void forceLogout() {
        try {
            // Logout clears the logged-in flag, drops and recreates the tables, and opens the
            // login screen; this activity is not finished.
            NVNinjaStationApplication.isLoggedIn = false;

            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");

            startActivity(new Intent(this, LoginActivity.class));
        } catch(SQLException sqle) {
            // On a database error the login screen is not opened, although the logged-in flag is
            // already false.
            sqle.printStackTrace();
        }

    }
}
