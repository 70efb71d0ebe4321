/*
 * Connects MultiParcelReviewActivity's annotated fields and click handlers to its layout. The
 * constructor looks up each view by id, fails if one is missing or of the wrong type, stores the
 * views in the activity's fields, and attaches click listeners that call onClickCancel, onClickAdd
 * or onClickCheckout. Unbind reverses all of this and may run only once.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class MultiParcelReviewActivity_ViewBinding implements Unbinder {
  private MultiParcelReviewActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View buttonCancel;
  private View buttonAddMore;
  private View buttonCheckout;

  @UiThread
  public MultiParcelReviewActivity_ViewBinding(MultiParcelReviewActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiParcelReviewActivity_ViewBinding(final MultiParcelReviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the view is missing or has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.multiParcelRecyclerView = Utils.findRequiredViewAsType(source, R.id.multi_parcel_review_list, "field 'multiParcelRecyclerView'", RecyclerView.class);
    target.mParcelCountStatus = Utils.findRequiredViewAsType(source, R.id.parcel_count_text, "field 'mParcelCountStatus'", TextView.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClickCancel'");
    buttonCancel = view;
    // Debouncing drops a rapid second tap, so a double tap on cancel doesn't delete two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_more, "method 'onClickAdd'");
    buttonAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_checkout, "method 'onClickCheckout'");
    buttonCheckout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiParcelReviewActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarAction = null;
    target.multiParcelRecyclerView = null;
    target.mParcelCountStatus = null;
    target.mToolbarDpInfo = null;

    // Detaching the listeners stops the views from keeping the activity reachable.
    buttonCancel.setOnClickListener(null);
    buttonCancel = null;
    buttonAddMore.setOnClickListener(null);
    buttonAddMore = null;
    buttonCheckout.setOnClickListener(null);
    buttonCheckout = null;
  }
}
