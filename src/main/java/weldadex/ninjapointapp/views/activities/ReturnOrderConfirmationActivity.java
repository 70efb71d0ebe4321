/*
 * Shows a summary of a return order built from the extras passed by earlier screens and, once
 * confirmed, asks the presenter to create the order. onResume reads the extras into fields, and
 * renderUI fills the text views, loads the shipper logo with Ion and enables the next button.
 * Tapping next hands every stored value to the presenter, disables the button and shows a progress
 * dialog that cannot be cancelled. The presenter answers through orderCreationSuccess, which
 * returns to HomeActivity, or errorCreationReturnOrder, which shows a dismissable error and
 * re-enables the button. Lifecycle events from start to destroy are forwarded to the presenter.
 */
package weldadex.ninjapointapp.views.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.beans.ReturnShipperBean;
import weldadex.ninjapointapp.presenters.impl.ReturnOrderConfirmationPresenterImpl;
import weldadex.ninjapointapp.views.interfaces.IReturnOrderConfirmationView;

public class ReturnOrderConfirmationActivity extends AppCompatActivity implements IReturnOrderConfirmationView {
    private ReturnOrderConfirmationPresenterImpl mPresenter;
    /**
     * orderCreationDialog is the "Creating order..." dialog and progressDialog is the error
     * dialog. Both presenter callbacks cancel orderCreationDialog, so it must already have been
     * created by onClickProceed.
     */
    ProgressDialog progressDialog,orderCreationDialog;
    /**
     * stampId starts as "" so it is non-null even without a "stamp_id" extra; the other strings
     * stay null until their extra is read.
     */
    private String name,mobileNumber,scan,reason,stampId="",email;
    /**
     * While this is null, renderUI returns at once and leaves the screen and the button as the
     * layout defines them.
     */
    private ReturnShipperBean selectedReturnShipper=null;

    @BindView(R.id.text_view_recipient) TextView mTextViewRecipient;
    @BindView(R.id.text_view_sender) TextView mTextViewSender;
    @BindView(R.id.text_view_mobile_number) TextView mTextViewMobileNumber;
    @BindView(R.id.text_view_shipper_ref) TextView mTextViewShipperRef;
    @BindView(R.id.text_view_weldadex_id) TextView mTextViewWeldaDexId;
    @BindView(R.id.text_view_reason) TextView mTextViewReason;
    @BindView(R.id.text_view_email) TextView mTextViewEmail;
    @BindView(R.id.text_view_order_ref_no) TextView mTextViewOrderRefNo;
    @BindView(R.id.image_view_shipper_logo) ImageView mImageViewShipperLogo;
    @BindView(R.id.button_next) Button mButtonNext;
    @BindView(R.id.toolbar_dpInfo) TextView mToolbarDpInfo;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarButton;

    @OnClick(R.id.button_next)
    public void onClickProceed(View view) {
        // The result arrives later through orderCreationSuccess or errorCreationReturnOrder, not
        // as a return value.
        mPresenter.completeReturnOrder(name, mobileNumber, scan, stampId,reason, selectedReturnShipper,email);
        // Disabling the button blocks a second tap from starting another order while this one is
        // pending; the error callback enables it again.
        mButtonNext.setClickable(false);
        mButtonNext.setSelected(false);
        orderCreationDialog =new ProgressDialog(ReturnOrderConfirmationActivity.this);
        orderCreationDialog.setMessage("Creating order...");
        orderCreationDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        orderCreationDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order_confirmation);
        ButterKnife.bind(this);

        mPresenter = new ReturnOrderConfirmationPresenterImpl(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.rounded_brown_bg));
        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar has installed the toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extras are read on every resume, not just once in onCreate, so the views are
        // repainted whenever the screen returns to the foreground.
        getIntents();
    }

    /**
     * Each field is overwritten only when its key holds a non-null value, so a missing key keeps
     * the earlier value (for stampId, the initial "").
     */
    private void getIntents() {
        if( getIntent().getExtras().getString("name") != null) this.name = getIntent().getExtras().getString("name");
        if( getIntent().getExtras().getString("scan") != null) this.scan = getIntent().getExtras().getString("scan");
        if( getIntent().getExtras().getString("mobileNumber") != null) this.mobileNumber = getIntent().getExtras().getString("mobileNumber");
        if( getIntent().getExtras().getString("reason") != null) this.reason =  getIntent().getExtras().getString("reason");
        // The shipper arrives as a Serializable and is cast back to ReturnShipperBean.
        if( getIntent().getExtras().getSerializable("selectedReturnShipper") != null) this.selectedReturnShipper = (ReturnShipperBean)getIntent().getExtras().getSerializable("selectedReturnShipper");
        if( getIntent().getExtras().getString("stamp_id") != null) this.stampId =  getIntent().getExtras().getString("stamp_id");
        if( getIntent().getExtras().getString("email") != null) this.email =  getIntent().getExtras().getString("email");
        renderUI();
    }

    private void renderUI() {
        // Without a shipper, nothing is filled in and the next button is not enabled here.
        if(selectedReturnShipper == null) return;
        mTextViewRecipient.setText(selectedReturnShipper.getName());
        mTextViewSender.setText(name);
        mTextViewMobileNumber.setText(mobileNumber);
        mTextViewShipperRef.setText(scan);
        mTextViewWeldaDexId.setText(stampId);
        // A null or empty reason shows "N/A".
        mTextViewReason.setText(reason == null || reason.equals("") ? "N/A" : reason);
        // The same applies to email.
        mTextViewEmail.setText(email == null || email.equals("") ? "N/A" : email);
        // The logo is loaded only for a non-null, non-empty URL; otherwise the image view is
        // hidden.
        if(selectedReturnShipper.getMiscSettings().getLogoUrl() != null  && selectedReturnShipper.getMiscSettings().getLogoUrl().equals("") == false){
            Ion.with(mImageViewShipperLogo)
                    .load(selectedReturnShipper.getMiscSettings().getLogoUrl())
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView result) {
                            // A null exception means the image loaded, so the view is shown; on
                            // failure it is hidden, so no broken placeholder is left.
                            if(e == null) {
                                mImageViewShipperLogo.setVisibility(View.VISIBLE);
                            } else {
                                if(mImageViewShipperLogo == null) {
                                    return;
                                } else {
                                    mImageViewShipperLogo.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
        } else {
            mImageViewShipperLogo.setVisibility(View.GONE);
        }

        // Enabled only after a shipper is present, so proceeding requires the
        // "selectedReturnShipper" extra.
        mButtonNext.setClickable(true);
        mButtonNext.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void errorCreationReturnOrder() {
        // runOnUiThread makes sure the dialogs and the button are changed on the main thread,
        // whichever thread the presenter reports from.
        runOnUiThread(new Runnable() {
            public void run() {
                // The pending dialog is closed first, so the error dialog does not stack on top of
                // it.
                orderCreationDialog.cancel();
                progressDialog =new ProgressDialog(ReturnOrderConfirmationActivity.this);
                progressDialog.setMessage("Error creating order...");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                // The dialog cannot be cancelled by tapping outside, so this "Dismiss" button is
                // the only way to close it.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Dismiss",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });
                progressDialog.show();
                // Re-enabled so the user can retry with the same stored values.
                mButtonNext.setClickable(true);
                mButtonNext.setSelected(true);
            }
        });
    }

    @Override
    public void orderCreationSuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Closes the pending dialog before leaving the screen.
                orderCreationDialog.cancel();
                goHome();
            }
        });
    }

    private void goHome(){
        Intent intent = new Intent(this, HomeActivity.class);
        // Marks this launch of HomeActivity as following a successful return-order creation.
        intent.putExtra("return_order_creation",true);
        // CLEAR_TASK works only with FLAG_ACTIVITY_NEW_TASK; together they clear the screens of this
        // flow from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
