/*
 * Binds ReviewActivity's annotated fields to views in its layout and routes clicks on
 * toolbar_action to onClickConfirmation, then undoes all of it in unbind. The one-argument
 * constructor uses the window's decor view as the root to search. Each lookup throws if the view
 * is missing or has the wrong type, so the layout must contain every bound id. unbind clears the
 * fields and the click listener and may run only once.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View toolbarActionView;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // The decor view holds the whole layout set by setContentView, so setContentView must run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_action, "field 'toolbarAction' and method 'onClickConfirmation'");
    target.toolbarAction = Utils.castView(view, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    toolbarActionView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled; onClickConfirmation applies its own one-second check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickConfirmation(clickedView);
      }
    });
    target.scanIdText = Utils.findRequiredViewAsType(source, R.id.tracking_id_text, "field 'scanIdText'", TextView.class);
    target.reviewTitle = Utils.findRequiredViewAsType(source, R.id.review_title, "field 'reviewTitle'", TextView.class);
    target.senderNameText = Utils.findRequiredViewAsType(source, R.id.sender_name_text_id, "field 'senderNameText'", TextView.class);
    target.senderAddressText = Utils.findRequiredViewAsType(source, R.id.sender_address_text_id, "field 'senderAddressText'", TextView.class);
    target.senderEmailText = Utils.findRequiredViewAsType(source, R.id.sender_email_text_id, "field 'senderEmailText'", TextView.class);
    target.senderMobileText = Utils.findRequiredViewAsType(source, R.id.sender_mobile_text_id, "field 'senderMobileText'", TextView.class);
    target.receiverNameText = Utils.findRequiredViewAsType(source, R.id.receiver_name_text_id, "field 'receiverNameText'", TextView.class);
    target.receiverAddressText = Utils.findRequiredViewAsType(source, R.id.receiver_address_text_id, "field 'receiverAddressText'", TextView.class);
    target.receiverEmailText = Utils.findRequiredViewAsType(source, R.id.receiver_email_text_id, "field 'receiverEmailText'", TextView.class);
    target.receiverMobileText = Utils.findRequiredViewAsType(source, R.id.receiver_mobile_text_id, "field 'receiverMobileText'", TextView.class);
    target.stampIdText = Utils.findRequiredViewAsType(source, R.id.stamp_id_text, "field 'stampIdText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarAction = null;
    target.scanIdText = null;
    target.reviewTitle = null;
    target.senderNameText = null;
    target.senderAddressText = null;
    target.senderEmailText = null;
    target.senderMobileText = null;
    target.receiverNameText = null;
    target.receiverAddressText = null;
    target.receiverEmailText = null;
    target.receiverMobileText = null;
    target.stampIdText = null;

    // Removing the listener stops later clicks from calling the activity after unbinding.
    toolbarActionView.setOnClickListener(null);
    toolbarActionView = null;
  }
}
