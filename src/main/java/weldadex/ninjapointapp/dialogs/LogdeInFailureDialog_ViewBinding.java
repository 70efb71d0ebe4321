/*
 * Binds LogdeInFailureDialog's two text views, sends clicks on the okay view to onClickOkay, and
 * loads the failure-count string from resources; unbind reverses the view work. The string is read
 * here, so resStringFailureCount is set only after ButterKnife.bind runs, which is why
 * onCreateDialog binds before it formats the count.
 */
package weldadex.ninjapointapp.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class LogdeInFailureDialog_ViewBinding implements Unbinder {
  private LogdeInFailureDialog target;

  /**
   * The reference is kept so unbind can remove the click listener, because the dialog holds no
   * field for this view.
   */
  private View textActionOkayView;

  @UiThread
  public LogdeInFailureDialog_ViewBinding(final LogdeInFailureDialog target, View source) {
    this.target = target;

    target.mTextOrderCount = Utils.findRequiredViewAsType(source, R.id.text_order_count, "field 'mTextOrderCount'", TextView.class);
    target.mTextTrackingIdList = Utils.findRequiredViewAsType(source, R.id.text_tracking_id_list, "field 'mTextTrackingIdList'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_action_okay, "method 'onClickOkay'");
    textActionOkayView = view;
    // DebouncingOnClickListener drops any further clicks until the main thread runs its next
    // posted task, so a fast double tap calls onClickOkay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOkay();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.resStringFailureCount = res.getString(R.string.lodgein_failure_count);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogdeInFailureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextOrderCount = null;
    target.mTextTrackingIdList = null;

    textActionOkayView.setOnClickListener(null);
    textActionOkayView = null;
  }
}
