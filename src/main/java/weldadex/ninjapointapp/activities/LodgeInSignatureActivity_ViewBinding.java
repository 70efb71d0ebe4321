/*
 * Connects LodgeInSignatureActivity's annotated fields to the views found in a source view, and
 * sends clicks on the confirm and back buttons to captureSignature and onClickBack. The
 * one-argument constructor uses the activity window's decor view as the source. unbind clears
 * every bound field and both click listeners, and can run only once.
 */
package weldadex.ninjapointapp.activities;

import android.gesture.GestureOverlayView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class LodgeInSignatureActivity_ViewBinding implements Unbinder {
  private LodgeInSignatureActivity target;

  /**
   * Kept so that unbind can remove the confirm button's click listener.
   */
  private View view2131296326;

  /**
   * Kept so that unbind can remove the back button's click listener.
   */
  private View view2131296294;

  @UiThread
  public LodgeInSignatureActivity_ViewBinding(LodgeInSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LodgeInSignatureActivity_ViewBinding(final LodgeInSignatureActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the source view or the view has the
    // wrong type, so every bound field is non-null once the constructor finishes.
    target.signBg = Utils.findRequiredViewAsType(source, R.id.sign_bg_sign_here, "field 'signBg'", TextView.class);
    target.signPad = Utils.findRequiredViewAsType(source, R.id.sign_pad, "field 'signPad'", GestureOverlayView.class);
    view = Utils.findRequiredView(source, R.id.confirm_parcel_button, "field 'confirmParcelBtn' and method 'captureSignature'");
    target.confirmParcelBtn = Utils.castView(view, R.id.confirm_parcel_button, "field 'confirmParcelBtn'", Button.class);
    view2131296326 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one; the activity's own one-second guard adds to this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.captureSignature(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backBtn' and method 'onClickBack'");
    target.backBtn = Utils.castView(view, R.id.back_button, "field 'backBtn'", Button.class);
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.mSignLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'mSignLayout'", LinearLayout.class);
    target.mEditTextIc = Utils.findRequiredViewAsType(source, R.id.edit_text_ic, "field 'mEditTextIc'", EditText.class);
    target.mParcelCountText = Utils.findRequiredViewAsType(source, R.id.parcel_count_text, "field 'mParcelCountText'", TextView.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LodgeInSignatureActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signBg = null;
    target.signPad = null;
    target.confirmParcelBtn = null;
    target.backBtn = null;
    target.toolbar = null;
    target.toolbarAction = null;
    target.mSignLayout = null;
    target.mEditTextIc = null;
    target.mParcelCountText = null;
    target.mToolbarDpInfo = null;

    // The stored button references let the listeners be detached even though the target's fields
    // are already null.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
  }
}
