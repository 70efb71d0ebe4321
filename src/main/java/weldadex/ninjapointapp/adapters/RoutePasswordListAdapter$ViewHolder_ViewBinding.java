/*
 * Connects each field of a route password row holder to its view in an inflated row and later
 * releases those references, refusing a second release.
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

public class RoutePasswordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it so that a repeat call can be
   * detected.
   */
  private RoutePasswordListAdapter.ViewHolder target;

  @UiThread
  public RoutePasswordListAdapter$ViewHolder_ViewBinding(RoutePasswordListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookup by id with a type check; if the id is missing from source or the view is of the wrong
    // class, an exception naming the field is thrown.
    target.cardViewSender = Utils.findRequiredViewAsType(source, R.id.item_sender_card, "field 'cardViewSender'", CardView.class);
    target.mLinearLayoutSenderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'mLinearLayoutSenderRelativeLayout'", LinearLayout.class);
    target.mTextViewDriverName = Utils.findRequiredViewAsType(source, R.id.text_view_driver_name, "field 'mTextViewDriverName'", TextView.class);
    target.mTextViewWaypointId = Utils.findRequiredViewAsType(source, R.id.text_view_waypoint_id, "field 'mTextViewWaypointId'", TextView.class);
    target.mTextViewOneTimePassword = Utils.findRequiredViewAsType(source, R.id.text_view_one_time_password, "field 'mTextViewOneTimePassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePasswordListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException rather than clearing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewSender = null;
    target.mLinearLayoutSenderRelativeLayout = null;
    target.mTextViewDriverName = null;
    target.mTextViewWaypointId = null;
    target.mTextViewOneTimePassword = null;
  }
}
