/*
 * Collects the customer's name, mobile number, optional email and optional reason for a return
 * order. It then passes them to StampAssociationActivity together with the shipper and scan values
 * received from the previous screen. A shared TextWatcher re-checks name and mobile number on each
 * edit and toggles the next button. onClickNext runs the full validation and shows a Snackbar for
 * the first failing rule. The presenter's validatePhoneNumber gives the number to send onward, or
 * null if it is not valid.
 */
package weldadex.ninjapointapp.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.beans.ReturnShipperBean;
import weldadex.ninjapointapp.presenters.impl.ReturnOrderCreationDetailsPresenterImpl;
import weldadex.ninjapointapp.views.interfaces.IReturnOrderCreationDetailsView;

public class ReturnOrderCreationDetailsActivity extends AppCompatActivity implements IReturnOrderCreationDetailsView {
    private ReturnOrderCreationDetailsPresenterImpl mPresenter;

    @BindView(R.id.edit_text_mobile_number_input) EditText mEditTextMobileNumber;
    @BindView(R.id.edit_text_name_input) EditText mEditTextName;
    @BindView(R.id.edit_text_reason_input) EditText mEditTextReason;
    @BindView(R.id.edit_text_email_input) EditText mEditTextEmail;
    @BindView(R.id.button_next) Button mButtonNext;
    @BindView(R.id.toolbar_dpInfo) TextView mToolbarDpInfo;
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.toolbar_action) Button toolbarButton;
    /**
     * Error messages loaded from string resources by ButterKnife, each shown in a Snackbar by
     * onClickNext.
     */
    @BindString(R.string.text_name_required) String resStringNameRequired;
    @BindString(R.string.text_mobile_number_required) String resStringMobileRequired;
    @BindString(R.string.text_mobile_number_not_valid) String resStringMobileInvalid;
    @BindString(R.string.text_email_not_valid) String resStringEmailInvalid;

    /**
     * Read from the launching intent in getIntents and forwarded unchanged to the next screen.
     */
    private ReturnShipperBean returnShipper;
    private String scan;

    @OnClick(R.id.button_next)
    public void onClickNext(View view) {
        // Name and mobile number are trimmed, but reason and email are not, so their surrounding
        // spaces are kept and passed on.
        String name = mEditTextName.getText().toString().trim();
        String mobileNumber = mEditTextMobileNumber.getText().toString().trim();
        String reason = mEditTextReason.getText().toString();
        String email = mEditTextEmail.getText().toString();


        // Email is optional and is checked only when non-empty. The checks run in the order email,
        // name, mobile, so an invalid email with an empty name shows the email message first.
        if(email.isEmpty() == false) {
            if(isValidEmail(email) == false ) {
                Snackbar
                        .make(view, resStringEmailInvalid, Snackbar.LENGTH_LONG)
                        .show();
                return;
            }
        }
        if(name.isEmpty()) {
            Snackbar
                    .make(view, resStringNameRequired, Snackbar.LENGTH_LONG)
                    .show();
            return;
        }
        if(mobileNumber.isEmpty()) {
            Snackbar
                    .make(view, resStringMobileRequired, Snackbar.LENGTH_LONG)
                    .show();
            return;
        }

        // The presenter's returned value, not the typed text, is what goes forward.
        String validMobileNumber = mPresenter.validatePhoneNumber(mobileNumber);
        if(validMobileNumber == null) {
            Snackbar
                    .make(view, resStringMobileInvalid, Snackbar.LENGTH_LONG)
                    .show();
            return;
        }

        startStampAssociationActivity(name, validMobileNumber, reason, email);
    }

    /**
     * Every value goes into one Bundle under the keys "name", "mobileNumber", "email", "reason",
     * "scan" and "selectedReturnShipper"; no "stamp_id" is set here.
     */
    private void startStampAssociationActivity(String name, String mobileNumber, String reason, String email) {
        Intent i = new Intent(this, StampAssociationActivity.class);
        Bundle b = new Bundle();
        b.putString("name",name);
        b.putString("mobileNumber",mobileNumber);
        b.putString("email",email);
        b.putString("reason",reason);
        b.putString("scan",scan);
        b.putSerializable("selectedReturnShipper", returnShipper);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order_creation_details);
        ButterKnife.bind(this);

        mPresenter = new ReturnOrderCreationDetailsPresenterImpl(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.rounded_brown_bg));
        mToolbarDpInfo.setVisibility(View.VISIBLE);
        mToolbarDpInfo.setText(getResources().getString(R.string.lodge_in_toolbar_title));
        toolbarButton.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Until the first edit fires the watcher, the button keeps the state the layout gives it.
        setEditTextListeners();
        // Reads the shipper and scan extras once, at creation, and stores them for
        // startStampAssociationActivity.
        getIntents();
    }

    private void setEditTextListeners() {
        // Reason has no watcher. Email triggers the same check, although that check ignores email.
        mEditTextMobileNumber.addTextChangedListener(textWatcher);
        mEditTextName.addTextChangedListener(textWatcher);
        mEditTextEmail.addTextChangedListener(textWatcher);
    }

    private void getIntents() {
        this.returnShipper = (ReturnShipperBean)getIntent().getSerializableExtra("selectedReturnShipper");
        this.scan = getIntent().getStringExtra("scan");
    }

    /**
     * The button is enabled only when the trimmed name and the trimmed mobile number are both
     * non-empty. For example, a name of "  " counts as empty and keeps the button off.
     */
    private void checkFieldsForEmptyValues() {
        String s1 = mEditTextName.getText().toString();
        String s2 = mEditTextMobileNumber.getText().toString();

        if( s1.trim().isEmpty() == false && s2.trim().isEmpty() == false){
            mButtonNext.setSelected(true);
            mButtonNext.setClickable(true);
        } else {
            mButtonNext.setSelected(false);
            mButtonNext.setClickable(false);
        }
    }

    /**
     * One instance is shared by three fields; it ignores which field changed and re-reads both
     * required fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every character change, so the button state follows the fields as the user
            // types.
            checkFieldsForEmptyValues();
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("test");

        }
    };

    /**
     * matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, so text that
     * only contains an address is rejected.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
