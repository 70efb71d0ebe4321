/*
 * Binds and unbinds the five view fields of a reservation password row holder: the constructor
 * looks each one up by id inside the given root view and stores it on the holder, and unbind
 * clears all of them exactly once.
 */
package weldadex.ninjapointapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class ReservationPasswordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which is how a later unbind knows
   * the bindings are already gone.
   */
  private ReservationPasswordListAdapter.ViewHolder target;

  @UiThread
  public ReservationPasswordListAdapter$ViewHolder_ViewBinding(ReservationPasswordListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the
    // found view has another type, so the row layout must contain all five ids.
    target.cardViewSender = Utils.findRequiredViewAsType(source, R.id.item_sender_card, "field 'cardViewSender'", CardView.class);
    target.mLinearLayoutSenderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'mLinearLayoutSenderRelativeLayout'", LinearLayout.class);
    target.mTextViewDriverName = Utils.findRequiredViewAsType(source, R.id.text_view_driver_name, "field 'mTextViewDriverName'", TextView.class);
    target.mTextViewWaypointId = Utils.findRequiredViewAsType(source, R.id.text_view_waypoint_id, "field 'mTextViewWaypointId'", TextView.class);
    target.mTextViewOneTimePassword = Utils.findRequiredViewAsType(source, R.id.text_view_one_time_password, "field 'mTextViewOneTimePassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationPasswordListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewSender = null;
    target.mLinearLayoutSenderRelativeLayout = null;
    target.mTextViewDriverName = null;
    target.mTextViewWaypointId = null;
    target.mTextViewOneTimePassword = null;
  }
}
