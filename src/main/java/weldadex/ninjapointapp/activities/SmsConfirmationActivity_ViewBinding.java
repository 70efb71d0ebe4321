/*
 * Wires SmsConfirmationActivity to its layout. The constructor looks up each view under the given
 * root, stores it in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's handlers. All ten keypad keys share clickDialPad, each passing itself as a
 * TextView. Every view that gets a listener is also kept here, so unbind can detach those
 * listeners and drop the references after it nulls the activity's fields.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class SmsConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private SmsConfirmationActivity target;

  /**
   * These view fields are kept only so unbind can remove the click listeners set on them.
   */
  private View dialClearView;
  private View dialDoneView;
  private View resendVerificationView;
  private View dial0View;
  private View dial1View;
  private View dial2View;
  private View dial3View;
  private View dial4View;
  private View dial5View;
  private View dial6View;
  private View dial7View;
  private View dial8View;
  private View dial9View;

  @UiThread
  public SmsConfirmationActivity_ViewBinding(SmsConfirmationActivity target) {
    // Uses the window's decor view as the root, so lookups cover all the content the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsConfirmationActivity_ViewBinding(final SmsConfirmationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, naming the field and the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.dialclear, "field 'dialClear' and method 'clickDialPadClear'");
    // Checks that the found view is an ImageButton before storing it in the activity.
    target.dialClear = Utils.castView(view, R.id.dialclear, "field 'dialClear'", ImageButton.class);
    dialClearView = view;
    // DebouncingOnClickListener drops a click that follows another before clicks are re-enabled on
    // the main thread. For done, this adds to the one-second guard in confirmSms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPadClear(p0);
      }
    });
    // Stored as a plain View, since the activity uses it only as the Snackbar anchor.
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.myCoordinatorLayout, "field 'coordinatorLayout'");
    target.smsConfirmationName = Utils.findRequiredViewAsType(source, R.id.sms_confirmation_name, "field 'smsConfirmationName'", TextView.class);
    target.smsConfirmationTrackingId = Utils.findRequiredViewAsType(source, R.id.sms_confirmation_tracking_id, "field 'smsConfirmationTrackingId'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialdone, "field 'dialDone' and method 'clickDialDone'");
    target.dialDone = Utils.castView(view, R.id.dialdone, "field 'dialDone'", ImageButton.class);
    dialDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialDone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_verification_text, "field 'resendVerificationText' and method 'onClickResendVerification'");
    target.resendVerificationText = Utils.castView(view, R.id.resend_verification_text, "field 'resendVerificationText'", LinearLayout.class);
    resendVerificationView = view;
    // Clicks here reach onClickResendVerification, which also applies its own one-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendVerification(p0);
      }
    });
    // The keypad keys bind no field; each one only forwards clicks.
    view = Utils.findRequiredView(source, R.id.dial0, "method 'clickDialPad'");
    dial0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView so clickDialPad can read its digit
        // label.
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial1, "method 'clickDialPad'");
    dial1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial2, "method 'clickDialPad'");
    dial2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial3, "method 'clickDialPad'");
    dial3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial4, "method 'clickDialPad'");
    dial4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial5, "method 'clickDialPad'");
    dial5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial6, "method 'clickDialPad'");
    dial6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial7, "method 'clickDialPad'");
    dial7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial8, "method 'clickDialPad'");
    dial8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dial9, "method 'clickDialPad'");
    dial9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialPad(Utils.<TextView>castParam(p0, "doClick", 0, "clickDialPad", 0, TextView.class));
      }
    });
    // The list order, input1 to input6, fixes the index each box has in fillInput.
    target.inputBoxes = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input1, "field 'inputBoxes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input2, "field 'inputBoxes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input3, "field 'inputBoxes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input4, "field 'inputBoxes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input5, "field 'inputBoxes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sms_confirmation_code_input6, "field 'inputBoxes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsConfirmationActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity.
    this.target = null;

    // Nulls each activity field this binding set, including the input box list.
    target.dialClear = null;
    target.coordinatorLayout = null;
    target.smsConfirmationName = null;
    target.smsConfirmationTrackingId = null;
    target.toolbar = null;
    target.toolbarAction = null;
    target.toolbarTitle = null;
    target.dialDone = null;
    target.resendVerificationText = null;
    target.inputBoxes = null;

    // Removes each listener so the view stops forwarding clicks to the activity, then drops the
    // view.
    dialClearView.setOnClickListener(null);
    dialClearView = null;
    dialDoneView.setOnClickListener(null);
    dialDoneView = null;
    resendVerificationView.setOnClickListener(null);
    resendVerificationView = null;
    dial0View.setOnClickListener(null);
    dial0View = null;
    dial1View.setOnClickListener(null);
    dial1View = null;
    dial2View.setOnClickListener(null);
    dial2View = null;
    dial3View.setOnClickListener(null);
    dial3View = null;
    dial4View.setOnClickListener(null);
    dial4View = null;
    dial5View.setOnClickListener(null);
    dial5View = null;
    dial6View.setOnClickListener(null);
    dial6View = null;
    dial7View.setOnClickListener(null);
    dial7View = null;
    dial8View.setOnClickListener(null);
    dial8View = null;
    dial9View.setOnClickListener(null);
    dial9View = null;
  }
}
