/*
 * Looks up ToCustomerTab's RecyclerView, swipe layout and empty text in the inflated view and
 * stores them on the fragment, then nulls those fields on unbind. It is constructed when
 * ToCustomerTab calls ButterKnife.bind.
 */
package weldadex.ninjapointapp.views.slidingtab.layouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class ToCustomerTab_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that bindings are gone.
   */
  private ToCustomerTab target;

  @UiThread
  public ToCustomerTab_ViewBinding(ToCustomerTab target, View source) {
    this.target = target;

    // A missing or mistyped required view raises IllegalStateException, and the quoted field name
    // appears in the message. The swipe layout is an optional lookup and becomes null when absent.
    target.mRecyclerViewToCustomerList = Utils.findRequiredViewAsType(source, R.id.recycler_view_to_customer_list, "field 'mRecyclerViewToCustomerList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.to_customer_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewToCustomerEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_to_customer_empty, "field 'mTextViewToCustomerEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToCustomerTab target = this.target;
    // A repeat unbind throws here, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewToCustomerList = null;
    target.mSwipeRefreshLayout = null;
    target.mTextViewToCustomerEmpty = null;
  }
}
