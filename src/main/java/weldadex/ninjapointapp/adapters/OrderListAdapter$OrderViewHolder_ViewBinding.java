/*
 * Connects an OrderListAdapter.OrderViewHolder to its card, tracking id and name views by resource
 * id. unbind clears those fields and may run only once.
 */
package weldadex.ninjapointapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class OrderListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.OrderViewHolder target;

  @UiThread
  public OrderListAdapter$OrderViewHolder_ViewBinding(OrderListAdapter.OrderViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, when the holder is built, not later
    // when it is bound.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.item_route_card_view, "field 'cardView'", CardView.class);
    target.trackingId = Utils.findRequiredViewAsType(source, R.id.item_tracking_id, "field 'trackingId'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.OrderViewHolder target = this.target;
    // target is nulled just below, so calling unbind a second time throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.trackingId = null;
    target.name = null;
  }
}
