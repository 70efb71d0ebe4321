/*
 * Connects a LodgedListAdapter.OrderViewHolder to the views in its card layout, and releases them
 * again. The constructor looks up four views by resource id and stores them in the holder's
 * fields. unbind clears those fields and may run only once. ButterKnife.bind in the holder's
 * constructor reaches this binding.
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

public class LodgedListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private LodgedListAdapter.OrderViewHolder target;

  @UiThread
  public LodgedListAdapter$OrderViewHolder_ViewBinding(LodgedListAdapter.OrderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not the
    // given type, so a layout change fails here when the holder is built, not later when the
    // holder is bound.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.item_route_card_view, "field 'cardView'", CardView.class);
    target.trackingId = Utils.findRequiredViewAsType(source, R.id.item_tracking_id, "field 'trackingId'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.mTextViewOverstay = Utils.findRequiredViewAsType(source, R.id.text_view_overstay, "field 'mTextViewOverstay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LodgedListAdapter.OrderViewHolder target = this.target;
    // The first unbind nulls target on the next line, so a second call lands here and throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.trackingId = null;
    target.name = null;
    target.mTextViewOverstay = null;
  }
}
