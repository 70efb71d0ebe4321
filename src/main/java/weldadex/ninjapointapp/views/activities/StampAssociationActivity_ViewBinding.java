/*
 * Binds StampAssociationActivity's view fields by resource id and routes Next button clicks to
 * onClickNext. The constructors fill the fields and set the listener; unbind reverses both, and
 * calling it a second time throws.
 */
package weldadex.ninjapointapp.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class StampAssociationActivity_ViewBinding implements Unbinder {
  private StampAssociationActivity target;

  /**
   * Holds the Next button so unbind can detach its click listener.
   */
  private View view2131296303;

  @UiThread
  public StampAssociationActivity_ViewBinding(StampAssociationActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StampAssociationActivity_ViewBinding(final StampAssociationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type, and the quoted field name appears in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    view2131296303 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onClickNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNext(clicked);
      }
    });
    target.mTrackingIdInput = Utils.findRequiredViewAsType(source, R.id.edit_text_tracking_id_input, "field 'mTrackingIdInput'", EditText.class);
    target.mRelativeLayoutCameraPreview = Utils.findRequiredViewAsType(source, R.id.relative_layout_camera_preview, "field 'mRelativeLayoutCameraPreview'", RelativeLayout.class);
    target.mTextViewStampError = Utils.findRequiredViewAsType(source, R.id.text_view_stamp_error, "field 'mTextViewStampError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StampAssociationActivity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarButton = null;
    target.mToolbarDpInfo = null;
    target.mButtonNext = null;
    target.mTrackingIdInput = null;
    target.mRelativeLayoutCameraPreview = null;
    target.mTextViewStampError = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
