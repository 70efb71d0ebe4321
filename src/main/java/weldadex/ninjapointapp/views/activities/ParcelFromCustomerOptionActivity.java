/*
 * Shows a screen with two options for a parcel brought in by a customer: drop it off for delivery,
 * or create a return order. onCreate inflates the layout, binds the views and click handlers
 * through ButterKnife, creates the presenter and styles the toolbar. Each click opens the matching
 * next screen. The presenter is used only to pass on the destroy event.
 */
package weldadex.ninjapointapp.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.presenters.impl.ParcelFromCustomerOptionPresenterImpl;
import weldadex.ninjapointapp.views.interfaces.IParcelFromCustomerOptionView;

public class ParcelFromCustomerOptionActivity extends AppCompatActivity implements IParcelFromCustomerOptionView {
    /**
     * Passed as the "FROM_ACTIVITY" extra when ScanActivity is opened, identifying this screen as
     * the caller.
     */
    private static final String ACTIVITY_NAME = "PARCEL_FROM_CUSTOMER_OPTION_ACTIVITY";
    private ParcelFromCustomerOptionPresenterImpl mPresenter;

    @OnClick(R.id.linear_layout_drop_off_parcel_for_delivery)
    public void onClickDropOffParcelForDelivery(View view) {
        startScanActivity();
    }

    @OnClick(R.id.linear_layout_create_return_order)
    public void onClickCreateReturnOrder(View view) {
        startShipperSelectionActivity();
    }

    @BindView(R.id.toolbar_dpInfo) TextView mToolbarDpInfo;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parcel_from_customer);
        // Must follow setContentView, because binding looks up views in the inflated layout. The
        // toolbar calls below rely on these fields being filled.
        ButterKnife.bind(this);

        mPresenter = new ParcelFromCustomerOptionPresenterImpl(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.take_parcel_background));
        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so these calls
        // must stay in this order.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
    }

    /**
     * Starts the drop-off flow, tagging the intent with this screen's name.
     */
    private void startScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("FROM_ACTIVITY", ACTIVITY_NAME);
        startActivity(intent);
    }

    /**
     * Starts the return-order flow with no extras; the shipper is chosen on the next screen.
     */
    private void startShipperSelectionActivity() {
        Intent intent = new Intent(this, ShipperSelectionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its state once the activity is gone.
        mPresenter.onDestroy();
    }
}
