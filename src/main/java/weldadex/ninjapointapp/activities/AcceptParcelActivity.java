/*
 * Shows the route passwords of the current distribution point. Stored rows come from the local
 * ORMLite database on create, and tapping the refresh area reloads them from the REST API. A
 * successful reply replaces every stored row and re-renders the list, and every attempt stamps the
 * "last update" labels with the current time. The activity also takes part in token expiry. It is
 * registered on the shared Otto bus between onStart and onStop, starts TokenExpirationService on
 * resume if it isn't running, and answers TokenRefreshEvents with dialogs or a service restart.
 * The dialogs call back into executeTokenRefreshService or forceLogout.
 */
package weldadex.ninjapointapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import weldadex.ninjapointapp.adapters.RoutePasswordListAdapter;
import weldadex.ninjapointapp.dialogs.TokenExpiredDialog;
import weldadex.ninjapointapp.dialogs.TokenExpiringDialog;
import weldadex.ninjapointapp.events.TokenRefreshEvent;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.RoutePassword;
import weldadex.ninjapointapp.models.response.DpRouteResponse;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.services.TokenRefreshService;
import weldadex.ninjapointapp.utilities.ServiceUtil;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcceptParcelActivity extends AppCompatActivity implements TokenExpiringDialog.TokenExpiringDialogListener,
        TokenExpiredDialog.TokenExpiredDialogListener{

    /**
     * Obtained from OpenHelperManager in onCreate and released in onDestroy; every getHelper must
     * be matched by one releaseHelper.
     */
    DatabaseHelper databaseHelper;
    RestClient restClient = NVNinjaStationApplication.getInstance();
    ProgressDialog progressDialog;
    private RoutePasswordListAdapter adapter;

    @BindView(R.id.list_view_route_passwords) ListView mListViewRoutePasswords;
    @BindView(R.id.linear_layout_refresh_list) LinearLayout mLinearLayoutRefreshList;
    @BindView(R.id.linear_layout_empty_list) LinearLayout mLinearlayoutEmptyList;
    @BindView(R.id.scroll_view_container) ScrollView mScrollViewContainer;
    @BindView(R.id.text_view_last_update_label) TextView mTextViewLastUpdateLabel;
    @BindView(R.id.text_view_last_update_on_empty) TextView mTextViewLastUpdateLabelOnEmpty;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarAction;
    @BindView(R.id.toolbar_dpInfo) TextView toolbarTitle;

    private Bus bus = NVNinjaStationApplication.getBusInstance();

    /**
     * The list currently rendered; it is replaced wholesale by a local query or by the server's
     * data, never merged.
     */
    private List<RoutePassword> routePasswords = new ArrayList<>();

    @OnClick(R.id.linear_layout_refresh_list)
    void onClickRefreshList(View view){
        getRoutePasswords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accept_parcel);
        ButterKnife.bind(this);
        // The null check keeps the helper from being taken twice, which would need two releases.
        if(databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.accept_parcel_bg));
        toolbarAction.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getResources().getString(R.string.text_view_accept_parcel_header));
        toolbarTitle.setAllCaps(false);
        toolbarTitle.setTextSize(14);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Start-up shows only the local cache; the network is contacted only when the user taps
        // refresh.
        getRoutePasswordsLocally();
    }

    private void getRoutePasswordsLocally(){
        try {
            long now = System.currentTimeMillis();
            Calendar calDate = Calendar.getInstance();
            calDate.setTimeInMillis(now);

            // The pattern gives 24-hour time, then day, full month name and year, with a trailing
            // space; it is the time of display, not of when the rows were fetched.
            String timeDay = DateFormat.format("HH:mm:ss dd MMMM yyyy ", calDate).toString();

            String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), timeDay);
            mTextViewLastUpdateLabel.setText(lastUpdate);
            mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);

            // An empty table yields an empty list, which renderList shows as the empty-state
            // layout.
            routePasswords = databaseHelper.getRoutePasswordDao().queryForAll();
            renderList();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void getRoutePasswords() {
        try {
            // The progress dialog is cancelled on success, on failure, and in the SQLException
            // handler, so every exit of the request removes it.
            progressDialog = ProgressDialog.show(
                    this,
                    getResources().getString(R.string.home_refresh),
                    getResources().getString(R.string.one_moment)
            );
            Dao<Preference, String> preferenceDao = databaseHelper.getPreferenceDao();
            final Dao<RoutePassword, Long> routePasswordDao = databaseHelper.getRoutePasswordDao();

            // The distribution point id is kept as a string preference row and must be decimal
            // text for Long.valueOf to parse it.
            String dpId = preferenceDao.queryForId("distribution_point_id").getValue();
            // The callback form of the Retrofit call returns at once; success or failure runs
            // later, after this method has finished.
            restClient.getApiService().getRoutePasswords(Long.valueOf(dpId), new Callback<DpRouteResponse>() {
                @Override
                public void success(final DpRouteResponse dpRouteResponse, Response response) {
                    progressDialog.cancel();
                    routePasswords = new ArrayList<>();

                    long now = System.currentTimeMillis();
                    Calendar calDate = Calendar.getInstance();
                    calDate.setTimeInMillis(now);

                    String timeDay = DateFormat.format("HH:mm:ss dd MMMM yyyy ", calDate).toString();

                    String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), timeDay);
                    mTextViewLastUpdateLabel.setText(lastUpdate);
                    mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);

                    // The screen shows exactly the server's list, independent of whether the
                    // database writes below succeed.
                    routePasswords = dpRouteResponse.getData();

                    // Local route passwords are replaced only once the server has answered, so a
                    // failed request keeps them.
                    try {
                        // Rows are deleted one at a time; if a delete throws, the loop stops and
                        // the remaining old rows stay alongside the new ones.
                        for(RoutePassword routePassword : routePasswordDao.queryForAll()) {
                            routePasswordDao.delete(routePassword);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    for (RoutePassword routePassword : dpRouteResponse.getData()) {
                        try {
                            // Each insert has its own try, so one failing row is logged and
                            // skipped while the others are still stored.
                            routePasswordDao.create(routePassword);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    renderList();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The label is still updated here, so it shows the time of the attempt even
                    // though no data arrived.
                    progressDialog.cancel();

                    long now = System.currentTimeMillis();
                    Calendar calDate = Calendar.getInstance();
                    calDate.setTimeInMillis(now);

                    String timeDay = DateFormat.format("HH:mm:ss dd MMMM yyyy ", calDate).toString();

                    String lastUpdate = String.format(getResources().getString(R.string.text_view_last_update), timeDay);
                    mTextViewLastUpdateLabel.setText(lastUpdate);
                    mTextViewLastUpdateLabelOnEmpty.setText(lastUpdate);
                }
            });
        }
        catch (SQLException e) {
            e.printStackTrace();
            // Reached only if a DAO lookup fails before the request is sent; no callback will
            // follow to cancel the dialog.
            progressDialog.cancel();
        }
    }

    private void renderList() {
        // A non-empty list shows the scroll container and hides the empty layout; an empty one
        // does the reverse.
        if(routePasswords.size() != 0 && routePasswords != null){
            mScrollViewContainer.setVisibility(View.VISIBLE);
            mLinearlayoutEmptyList.setVisibility(View.GONE);
        }
        else {
            mScrollViewContainer.setVisibility(View.GONE);
            mLinearlayoutEmptyList.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is set on every render, even for an empty list, so the old rows are
        // always cleared.
        mListViewRoutePasswords.setAdapter(new RoutePasswordListAdapter(this, routePasswords));
        // Gives the ListView a fixed height covering all its rows, so every row is shown at once
        // without the list scrolling itself.
        setListViewHeightBasedOnChildren(mListViewRoutePasswords);
    }

    /**
     * Sums the measured height of every row from the adapter plus the dividers between them and
     * sets that as the list's height. For example, 3 rows of 100px with a 2px divider give 300 + 2
     * × 2 = 304px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Get list adapter of the listview
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) return;

        // Set listAdapter items total height
        int totalHeight = 0;
        // Uses the list's current width; before the list is laid out that width is 0.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);

        View listItem = null;

        // Iterate listAdapter and get each listAdapter item height
        for(int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so the adapter may reuse
            // one view; each row is measured before the next call reuses it.
            listItem = listAdapter.getView(i, listItem, listView);
            if( i == 0 ) {
                // Sets equal parent listview width for content cell so that its height is calculated.
                listItem.setLayoutParams(
                        new ViewGroup.LayoutParams( widthMeasureSpec,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The height mode is UNSPECIFIED, so each row reports its full content height.
            listItem.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            // Add child listAdapter item height to listAdapter items total height
            totalHeight += listItem.getMeasuredHeight();
        }
        // Get Divider Height
        int dividerHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // Set listview height based on listAdapter item's total height + divider height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Writing the height into the existing layout params and setting them again makes the list
        // request a new layout.
        params.height = totalHeight + dividerHeight;
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            // Clearing the field means a later onDestroy won't release the helper twice.
            databaseHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering in onStop means bus events are delivered only while the activity is
        // started; register and unregister must stay paired.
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

        // The running check keeps a second copy of the expiration service from being started on
        // every resume.
        if(!ServiceUtil.isMyServiceRunning(TokenExpirationService.class, this)) {
            Intent service = new Intent(this, TokenExpirationService.class);
            startService(service);
        }
    }

    @Subscribe
    public void onTokenExpiring(TokenRefreshEvent tokenRefreshEvent) {
        // The expiration service is stopped for every event, so any event type not handled below
        // leaves it stopped.
        stopService(new Intent(this, TokenExpirationService.class));

        // "TOKEN_EXPIRING" needs the expiring flag as well; "TOKEN_EXPIRED" shows the expired
        // dialog whatever the flags; "TOKEN_REFRESH" restarts the service only when the refreshed
        // flag is set.
        if (tokenRefreshEvent.getIsExpiring() && tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRING")) {
            DialogFragment tokenExpiringDialogFragment = new TokenExpiringDialog();
            tokenExpiringDialogFragment.show(getSupportFragmentManager(), "tokenRefresh");
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_EXPIRED")) {
            DialogFragment tokenExpiredDialogFragment = new TokenExpiredDialog();
            tokenExpiredDialogFragment.show(getSupportFragmentManager(), "tokenExpired");
            stopService(new Intent(this, TokenExpirationService.class));
        } else if (tokenRefreshEvent.getEvent().equals("TOKEN_REFRESH") && tokenRefreshEvent.getIsTokenRefreshed()) {
            //Request is successful, execute the service again
            Intent service = new Intent(this, TokenExpirationService.class);
            startService(service);
        }
    }

    @Override
    public void executeTokenRefreshService() {
        // Called by TokenExpiringDialog through its listener interface.
        Intent tokenRefreshServiceIntent = new Intent(this, TokenRefreshService.class);
        startService(tokenRefreshServiceIntent);
    }

    @Override
    public void forceLogout() {
        try {
            NVNinjaStationApplication.isLoggedIn = false;
            ConnectionSource connectionSource = this.databaseHelper.getConnectionSource();

            // clear all tables on logout
            DatabaseHelper.dropAndRecreateTables(connectionSource, "LOGOUT");

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
