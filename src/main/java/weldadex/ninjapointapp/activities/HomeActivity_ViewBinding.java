/*
 * ButterKnife binding for HomeActivity. It assigns four view fields on the activity and wires five
 * container views to the activity's click methods, each through a debouncing listener. The
 * clickable containers are not stored on the activity; only this binding keeps them, so that
 * unbind can detach their listeners. unbind nulls the fields, removes the five listeners, and
 * throws if it is called a second time.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private HomeActivity target;

  /**
   * Each of the five view fields keeps one clickable container for unbind to detach; their names
   * are used as they stand.
   */
  private View view2131296436;

  private View view2131296425;

  private View view2131296431;

  private View view2131296440;

  private View view2131296437;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor-view root only holds the layout after setContentView, so this constructor must run
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field, if the layout lacks the id or the view has
    // another type.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLastUpdate = Utils.findRequiredViewAsType(source, R.id.text_view_last_update, "field 'mLastUpdate'", TextView.class);
    target.dpNameText = Utils.findRequiredViewAsType(source, R.id.distribution_point_name, "field 'dpNameText'", TextView.class);
    // The description names only the method, because this container is bound for its click alone
    // and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.linear_layout_lodgein_container, "method 'onCLickTakeParcel'");
    view2131296436 = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, including clicks on the other containers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickTakeParcel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_collection_container, "method 'onClickGiveParcel'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGiveParcel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_give_to_driver_container, "method 'onClickGiveToNVDriver'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGiveToNVDriver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_receive_from_driver_container, "method 'onClickReceiveFromNVDriver'");
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReceiveFromNVDriver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_logout, "method 'onClickLogout'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A repeated unbind throws here rather than failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mLastUpdate = null;
    target.dpNameText = null;

    // Detaching each listener drops the reference the views hold, through the anonymous listeners,
    // to the activity.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
