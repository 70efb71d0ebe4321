/*
 * Finds the dialog's two button views in the inflated layout and assigns them to its fields, and
 * clears those fields again on unbind. ButterKnife.bind in the dialog reaches this class by its
 * TargetName_ViewBinding name.
 */
package weldadex.ninjapointapp.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class TokenExpiringDialog_ViewBinding implements Unbinder {
  private TokenExpiringDialog target;

  @UiThread
  public TokenExpiringDialog_ViewBinding(TokenExpiringDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout. The
    // quoted field name goes into that error message.
    target.mButtonYes = Utils.findRequiredViewAsType(source, R.id.button_yes, "field 'mButtonYes'", LinearLayout.class);
    target.mButtonNo = Utils.findRequiredViewAsType(source, R.id.button_no, "field 'mButtonNo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenExpiringDialog target = this.target;
    // Nulling target first makes a second unbind call throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonYes = null;
    target.mButtonNo = null;
  }
}
