/*
 * Connects ParcelFromCustomerOptionActivity's annotated fields and click methods to the views of
 * its layout. The constructor looks up three required views into the activity's fields. It
 * attaches debouncing click listeners to two layout rows, and those listeners forward to the
 * activity's handlers. The two rows are kept in fields so unbind can detach their listeners.
 * unbind clears the target, the fields and the listeners, and a second call throws.
 */
package weldadex.ninjapointapp.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class ParcelFromCustomerOptionActivity_ViewBinding implements Unbinder {
  private ParcelFromCustomerOptionActivity target;

  private View view2131296427;

  private View view2131296426;

  @UiThread
  public ParcelFromCustomerOptionActivity_ViewBinding(ParcelFromCustomerOptionActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParcelFromCustomerOptionActivity_ViewBinding(final ParcelFromCustomerOptionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error if the view is absent or of another type; the quoted text
    // names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_drop_off_parcel_for_delivery, "method 'onClickDropOffParcelForDelivery'");
    view2131296427 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not fire the
    // handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropOffParcelForDelivery(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_create_return_order, "method 'onClickCreateReturnOrder'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateReturnOrder(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParcelFromCustomerOptionActivity target = this.target;
    // target is nulled on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarButton = null;
    target.mToolbarDpInfo = null;

    // Removing the listeners stops these views from keeping references back to the activity.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
  }
}
