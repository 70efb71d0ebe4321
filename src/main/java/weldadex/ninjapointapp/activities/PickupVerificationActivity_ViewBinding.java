/*
 * Fills the activity's view fields with the layout views that have matching ids and wires the
 * refresh area's click to onClickRefreshList; unbind undoes both. The one-argument constructor
 * searches the window's decor view, so it must run after setContentView. Each lookup fails when a
 * view is missing or has the wrong type, so the layout must contain all ten ids.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class PickupVerificationActivity_ViewBinding implements Unbinder {
  private PickupVerificationActivity target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131296441;

  @UiThread
  public PickupVerificationActivity_ViewBinding(PickupVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupVerificationActivity_ViewBinding(final PickupVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mListViewRoutePasswords = Utils.findRequiredViewAsType(source, R.id.list_view_route_passwords, "field 'mListViewRoutePasswords'", ListView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_refresh_list, "field 'mLinearLayoutRefreshList' and method 'onClickRefreshList'");
    target.mLinearLayoutRefreshList = Utils.castView(view, R.id.linear_layout_refresh_list, "field 'mLinearLayoutRefreshList'", LinearLayout.class);
    view2131296441 = view;
    // The debouncing listener ignores clicks that follow too closely, so quick repeated taps do
    // not start several server requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRefreshList(clicked);
      }
    });
    target.mLinearlayoutEmptyList = Utils.findRequiredViewAsType(source, R.id.linear_layout_empty_list, "field 'mLinearlayoutEmptyList'", LinearLayout.class);
    target.mScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'mScrollViewContainer'", ScrollView.class);
    target.mTextViewLastUpdateLabel = Utils.findRequiredViewAsType(source, R.id.text_view_last_update_label, "field 'mTextViewLastUpdateLabel'", TextView.class);
    target.mTextViewLastUpdateLabelOnEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_last_update_on_empty, "field 'mTextViewLastUpdateLabelOnEmpty'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'toolbarTitle'", TextView.class);
    target.mTextViewHeader = Utils.findRequiredViewAsType(source, R.id.text_view_header, "field 'mTextViewHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupVerificationActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewRoutePasswords = null;
    target.mLinearLayoutRefreshList = null;
    target.mLinearlayoutEmptyList = null;
    target.mScrollViewContainer = null;
    target.mTextViewLastUpdateLabel = null;
    target.mTextViewLastUpdateLabelOnEmpty = null;
    target.toolbar = null;
    target.toolbarAction = null;
    target.toolbarTitle = null;
    target.mTextViewHeader = null;

    // Removing the listener drops its reference to the activity.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
  }
}
