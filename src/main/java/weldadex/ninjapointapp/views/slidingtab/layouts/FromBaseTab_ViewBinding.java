/*
 * Connects FromBaseTab's three view fields to the inflated tab view by resource ID, and sets them
 * back to null in unbind. The constructor runs when FromBaseTab calls ButterKnife.bind.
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

public class FromBaseTab_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private FromBaseTab target;

  @UiThread
  public FromBaseTab_ViewBinding(FromBaseTab target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException if the ID is missing or has the wrong type,
    // and the quoted field name appears in that message. The optional lookup for the swipe layout
    // yields null instead.
    target.mRecyclerViewFromBaseList = Utils.findRequiredViewAsType(source, R.id.recycler_view_from_base_list, "field 'mRecyclerViewFromBaseList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.from_base_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewFromBaseEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_from_base_empty, "field 'mTextViewFromBaseEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FromBaseTab target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewFromBaseList = null;
    target.mSwipeRefreshLayout = null;
    target.mTextViewFromBaseEmpty = null;
  }
}
