/*
 * Connects a MultiParcelListAdapter.OrderViewHolder to the fifteen views in its review card, and
 * releases them again. The constructor looks up each view by resource id and stores it in the
 * matching holder field: tracking id, the sender and receiver name, address, mobile and email,
 * four size buttons, and two layouts. unbind clears all fifteen fields and may run only once.
 * ButterKnife.bind in the holder's constructor reaches this binding.
 */
package weldadex.ninjapointapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class MultiParcelListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private MultiParcelListAdapter.OrderViewHolder target;

  @UiThread
  public MultiParcelListAdapter$OrderViewHolder_ViewBinding(MultiParcelListAdapter.OrderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout or the view has another
    // type, so every view listed here must exist in the card layout.
    target.mTrackingId = Utils.findRequiredViewAsType(source, R.id.text_view_tracking_id, "field 'mTrackingId'", TextView.class);
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.item_sender_name, "field 'mSenderName'", TextView.class);
    target.mSenderAddress = Utils.findRequiredViewAsType(source, R.id.item_sender_address, "field 'mSenderAddress'", TextView.class);
    target.mSenderMobile = Utils.findRequiredViewAsType(source, R.id.item_sender_mobile, "field 'mSenderMobile'", TextView.class);
    target.mSenderEmail = Utils.findRequiredViewAsType(source, R.id.item_sender_email, "field 'mSenderEmail'", TextView.class);
    target.mReceiverName = Utils.findRequiredViewAsType(source, R.id.item_receiver_name, "field 'mReceiverName'", TextView.class);
    target.mReceiverAddress = Utils.findRequiredViewAsType(source, R.id.item_receiver_address, "field 'mReceiverAddress'", TextView.class);
    target.mReceiverMobile = Utils.findRequiredViewAsType(source, R.id.item_receiver_mobile, "field 'mReceiverMobile'", TextView.class);
    target.mReceiverEmail = Utils.findRequiredViewAsType(source, R.id.item_receiver_email, "field 'mReceiverEmail'", TextView.class);
    // The four size buttons are looked up as Button, so the layout must declare them as Button or
    // a subclass of it.
    target.mBtnSmall = Utils.findRequiredViewAsType(source, R.id.button_size_selector_s, "field 'mBtnSmall'", Button.class);
    target.mBtnMedium = Utils.findRequiredViewAsType(source, R.id.button_size_selector_m, "field 'mBtnMedium'", Button.class);
    target.mBtnLarge = Utils.findRequiredViewAsType(source, R.id.button_size_selector_l, "field 'mBtnLarge'", Button.class);
    target.mBtnExtraLarge = Utils.findRequiredViewAsType(source, R.id.button_size_selector_xl, "field 'mBtnExtraLarge'", Button.class);
    target.mParcelSizeLayout = Utils.findRequiredViewAsType(source, R.id.parcel_size_layout, "field 'mParcelSizeLayout'", LinearLayout.class);
    target.mSenderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'mSenderRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiParcelListAdapter.OrderViewHolder target = this.target;
    // target is nulled just below, so a second unbind throws here instead of clearing fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. Every field set in the constructor
    // must appear here.
    target.mTrackingId = null;
    target.mSenderName = null;
    target.mSenderAddress = null;
    target.mSenderMobile = null;
    target.mSenderEmail = null;
    target.mReceiverName = null;
    target.mReceiverAddress = null;
    target.mReceiverMobile = null;
    target.mReceiverEmail = null;
    target.mBtnSmall = null;
    target.mBtnMedium = null;
    target.mBtnLarge = null;
    target.mBtnExtraLarge = null;
    target.mParcelSizeLayout = null;
    target.mSenderRelativeLayout = null;
  }
}
