/*
 * Binds SignatureActivity's views by id and wires the confirm button to captureSignature, which is
 * the work ButterKnife.bind(this) performs in onCreate; unbind reverses every assignment.
 */
package weldadex.ninjapointapp.activities;

import android.gesture.GestureOverlayView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

/**
 * SignatureActivity Binding class for ButterKnife.
 *
 *
 */

public class SignatureActivity_ViewBinding implements Unbinder {
    private SignatureActivity target;

    private View confirmParcelView;

    @UiThread
    public SignatureActivity_ViewBinding(SignatureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
        this.target = target;

        target.confirmationTrackingId = Utils.findRequiredViewAsType(source, R.id.confirmation_tracking_id, "field 'confirmationTrackingId'", TextView.class);
        target.confirmationName = Utils.findRequiredViewAsType(source, R.id.confirmation_name, "field 'confirmationName'", TextView.class);
        target.signBg = Utils.findRequiredViewAsType(source, R.id.sign_bg_sign_here, "field 'signBg'", TextView.class);
        target.signPad = Utils.findRequiredViewAsType(source, R.id.sign_pad, "field 'signPad'", GestureOverlayView.class);
        // Required lookups throw when the id is missing or of the wrong type; edit_text_ic alone
        // is looked up optionally and may stay null.
        View view = Utils.findRequiredView(source, R.id.confirm_parcel_button, "field 'confirmParcelBtn' and method 'captureSignature'");
        target.confirmParcelBtn = Utils.castView(view, R.id.confirm_parcel_button, "field 'confirmParcelBtn'", Button.class);

        confirmParcelView = view;
        // The debouncing listener drops rapid repeat clicks before captureSignature applies its
        // own 1000 ms check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.captureSignature(clicked);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
        target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
        target.mSignLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'mSignLayout'", LinearLayout.class);
        target.imageViewDpBanner = Utils.findRequiredViewAsType(source, R.id.image_view_dp_banner, "field 'imageViewDpBanner'", ImageView.class);
        target.mLinearLayoutAdHolder = Utils.findRequiredViewAsType(source, R.id.linear_layout_ad_holder, "field 'mLinearLayoutAdHolder'", LinearLayout.class);
        target.mEditTextIc = Utils.findOptionalViewAsType(source, R.id.edit_text_ic, "field 'mEditTextIc'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignatureActivity target = this.target;
        // Unbinding is allowed only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmationTrackingId = null;
        target.confirmationName = null;
        target.signBg = null;
        target.signPad = null;
        target.confirmParcelBtn = null;
        target.toolbar = null;
        target.toolbarAction = null;
        target.mSignLayout = null;
        target.imageViewDpBanner = null;
        target.mLinearLayoutAdHolder = null;
        target.mEditTextIc = null;


        // Removing the listener drops the click handler's reference to the activity.
        confirmParcelView.setOnClickListener(null);
        confirmParcelView = null;
    }
}
