/*
 * ButterKnife binding for AcceptParcelActivity. The constructor looks up each annotated view under
 * a root view (the window's decor view by default), assigns it to the activity's fields, and
 * routes clicks on the refresh area to onClickRefreshList through a debouncing listener. unbind
 * undoes this: it nulls every bound field and removes the click listener. A second call to unbind
 * throws.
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

public class AcceptParcelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that it has already run.
   */
  private AcceptParcelActivity target;

  /**
   * Holds the refresh view itself so unbind can detach its listener after the activity's field has
   * been nulled.
   */
  private View view2131296441;

  @UiThread
  public AcceptParcelActivity_ViewBinding(AcceptParcelActivity target) {
    // Searching from the decor view covers the whole window, so this constructor only works after
    // setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcceptParcelActivity_ViewBinding(final AcceptParcelActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.mListViewRoutePasswords = Utils.findRequiredViewAsType(source, R.id.list_view_route_passwords, "field 'mListViewRoutePasswords'", ListView.class);
    // The description names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.linear_layout_refresh_list, "field 'mLinearLayoutRefreshList' and method 'onClickRefreshList'");
    target.mLinearLayoutRefreshList = Utils.castView(view, R.id.linear_layout_refresh_list, "field 'mLinearLayoutRefreshList'", LinearLayout.class);
    view2131296441 = view;
    // The debouncing listener drops a further click that arrives before the first has been
    // handled, so a double tap starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshList(p0);
      }
    });
    target.mLinearlayoutEmptyList = Utils.findRequiredViewAsType(source, R.id.linear_layout_empty_list, "field 'mLinearlayoutEmptyList'", LinearLayout.class);
    target.mScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'mScrollViewContainer'", ScrollView.class);
    target.mTextViewLastUpdateLabel = Utils.findRequiredViewAsType(source, R.id.text_view_last_update_label, "field 'mTextViewLastUpdateLabel'", TextView.class);
    target.mTextViewLastUpdateLabelOnEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_last_update_on_empty, "field 'mTextViewLastUpdateLabelOnEmpty'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptParcelActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view below.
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

    // Removing the listener drops the view's reference to the anonymous listener, which in turn
    // holds the activity.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
  }
}
