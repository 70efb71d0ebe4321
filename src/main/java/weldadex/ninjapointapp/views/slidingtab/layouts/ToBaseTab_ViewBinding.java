/*
 * Assigns ToBaseTab's three view fields from the inflated tab by resource ID, and nulls them again
 * in unbind. An instance is created when ToBaseTab calls ButterKnife.bind.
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

public class ToBaseTab_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ToBaseTab target;

  @UiThread
  public ToBaseTab_ViewBinding(ToBaseTab target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the quoted field when the view is absent
    // or of another type. The swipe layout uses the optional lookup, which gives null instead.
    target.mRecyclerViewToBaseList = Utils.findRequiredViewAsType(source, R.id.recycler_view_to_base_list, "field 'mRecyclerViewToBaseList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.to_base_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewToBaseEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_to_base_empty, "field 'mTextViewToBaseEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToBaseTab target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewToBaseList = null;
    target.mSwipeRefreshLayout = null;
    target.mTextViewToBaseEmpty = null;
  }
}
