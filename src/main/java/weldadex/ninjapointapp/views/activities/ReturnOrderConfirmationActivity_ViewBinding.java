/*
 * Wires ReturnOrderConfirmationActivity's fields and its proceed handler to the views of the
 * layout. The constructor fills thirteen fields through required lookups. The next button is
 * looked up once; it fills mButtonNext and also gets a debouncing listener that calls
 * onClickProceed. That view is kept in a field so unbind can remove the listener later. unbind
 * nulls the target, every bound field and the stored view, and throws if called again.
 */
package weldadex.ninjapointapp.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class ReturnOrderConfirmationActivity_ViewBinding implements Unbinder {
  private ReturnOrderConfirmationActivity target;

  private View view2131296303;

  @UiThread
  public ReturnOrderConfirmationActivity_ViewBinding(ReturnOrderConfirmationActivity target) {
    // The decor view is the root of the activity's window, so any view in the layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnOrderConfirmationActivity_ViewBinding(final ReturnOrderConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    target.mTextViewRecipient = Utils.findRequiredViewAsType(source, R.id.text_view_recipient, "field 'mTextViewRecipient'", TextView.class);
    target.mTextViewSender = Utils.findRequiredViewAsType(source, R.id.text_view_sender, "field 'mTextViewSender'", TextView.class);
    target.mTextViewMobileNumber = Utils.findRequiredViewAsType(source, R.id.text_view_mobile_number, "field 'mTextViewMobileNumber'", TextView.class);
    target.mTextViewShipperRef = Utils.findRequiredViewAsType(source, R.id.text_view_shipper_ref, "field 'mTextViewShipperRef'", TextView.class);
    target.mTextViewWeldaDexId = Utils.findRequiredViewAsType(source, R.id.text_view_weldadex_id, "field 'mTextViewWeldaDexId'", TextView.class);
    target.mTextViewReason = Utils.findRequiredViewAsType(source, R.id.text_view_reason, "field 'mTextViewReason'", TextView.class);
    target.mTextViewEmail = Utils.findRequiredViewAsType(source, R.id.text_view_email, "field 'mTextViewEmail'", TextView.class);
    target.mTextViewOrderRefNo = Utils.findRequiredViewAsType(source, R.id.text_view_order_ref_no, "field 'mTextViewOrderRefNo'", TextView.class);
    target.mImageViewShipperLogo = Utils.findRequiredViewAsType(source, R.id.image_view_shipper_logo, "field 'mImageViewShipperLogo'", ImageView.class);
    // One lookup serves both the field and the click method. castView then fails with an error if
    // the view is not a Button, naming the field in the message.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickProceed'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    view2131296303 = view;
    // Debouncing keeps a quick double tap from calling onClickProceed twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProceed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnOrderConfirmationActivity target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, and any later use of these
    // fields in the activity raises a NullPointerException.
    target.toolbar = null;
    target.toolbarButton = null;
    target.mToolbarDpInfo = null;
    target.mTextViewRecipient = null;
    target.mTextViewSender = null;
    target.mTextViewMobileNumber = null;
    target.mTextViewShipperRef = null;
    target.mTextViewWeldaDexId = null;
    target.mTextViewReason = null;
    target.mTextViewEmail = null;
    target.mTextViewOrderRefNo = null;
    target.mImageViewShipperLogo = null;
    target.mButtonNext = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
