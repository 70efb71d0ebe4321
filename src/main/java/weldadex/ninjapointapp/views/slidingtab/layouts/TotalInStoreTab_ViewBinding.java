/*
 * Fills TotalInStoreTab's RecyclerView, swipe layout and empty text fields from the inflated tab
 * by resource ID, and nulls them in unbind. It is instantiated when TotalInStoreTab calls
 * ButterKnife.bind.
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

public class TotalInStoreTab_ViewBinding implements Unbinder {
  /**
   * Refers to the fragment until unbind sets it to null, which flags the bindings as cleared.
   */
  private TotalInStoreTab target;

  @UiThread
  public TotalInStoreTab_ViewBinding(TotalInStoreTab target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the quoted field if the view is missing
    // or has the wrong class. The optional swipe layout lookup returns null in that case.
    target.mRecyclerViewTotalInStore = Utils.findRequiredViewAsType(source, R.id.recycler_view_in_store_list, "field 'mRecyclerViewTotalInStore'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.in_store_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewTotalInStoreEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_total_in_store_empty, "field 'mTextViewTotalInStoreEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalInStoreTab target = this.target;
    // A second unbind throws, so the fields are nulled at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewTotalInStore = null;
    target.mSwipeRefreshLayout = null;
    target.mTextViewTotalInStoreEmpty = null;
  }
}
