/*
 * Looks up the activity's toolbar views, return-shipper spinner, reference field and Next button
 * in a view tree and stores each one in the activity's field. It also routes Next clicks to
 * onClickNext. All binding happens in the constructor. unbind reverses it and works only once: it
 * sets target to null, so a second call finds null and throws.
 */
package weldadex.ninjapointapp.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

/**
 * Binds the toolbar views, the shipper spinner, the reference field and the Next click handler of
 * ShipperSelectionActivity; unbind clears them all.
 */
public class ShipperSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value here means the bindings are already
   * cleared.
   */
  private ShipperSelectionActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after it has nulled the
   * activity's mButtonNext field.
   */
  private View buttonNextView;

  @UiThread
  public ShipperSelectionActivity_ViewBinding(ShipperSelectionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; otherwise the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipperSelectionActivity_ViewBinding(final ShipperSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);
    target.mSpinnerReturnShipper = Utils.findRequiredViewAsType(source, R.id.spinner_return_shipper, "field 'mSpinnerReturnShipper'", Spinner.class);
    target.mOrderReferenceInput = Utils.findRequiredViewAsType(source, R.id.edit_text_order_reference_input, "field 'mOrderReferenceInput'", EditText.class);
    // Looked up once as a plain View because the same view serves as the field and as the click
    // source. The description names both uses so the error message covers either.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // rapid double tap calls onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipperSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarDpInfo = null;
    target.toolbar = null;
    target.toolbarButton = null;
    target.mSpinnerReturnShipper = null;
    target.mOrderReferenceInput = null;
    target.mButtonNext = null;

    // The listener captures target, so it is removed from the saved view to drop that reference.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
