/*
 * Attaches ScanActivity's annotated fields to views in its layout and routes submit-button clicks
 * to onClickManualSubmit; unbind reverses all of it.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public final class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View view2131296455;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or of another type, naming the field
    // in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);
    target.manualInputText = Utils.findRequiredViewAsType(source, R.id.manual_edit_text, "field 'manualInputText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.manual_submit_button, "field 'manualSubmitButton' and method 'onClickManualSubmit'");
    target.manualSubmitButton = Utils.castView(view, R.id.manual_submit_button, "field 'manualSubmitButton'", Button.class);
    // Kept so unbind can remove the click listener from the submit button.
    view2131296455 = view;
    // The debouncing listener turns a quick double tap into a single onClickManualSubmit call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickManualSubmit(clicked);
      }
    });
    target.mParcelCountStatus = Utils.findRequiredViewAsType(source, R.id.parcel_count_text, "field 'mParcelCountStatus'", TextView.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarButton = null;
    target.manualInputText = null;
    target.manualSubmitButton = null;
    target.mParcelCountStatus = null;
    target.mToolbarDpInfo = null;

    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
