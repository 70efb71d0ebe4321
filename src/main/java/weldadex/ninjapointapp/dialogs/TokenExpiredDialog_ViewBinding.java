/*
 * Sets TokenExpiredDialog's logout button field from the inflated layout and clears it on unbind.
 * The lookup throws if the id is missing or the view is not a LinearLayout, and a second unbind
 * throws IllegalStateException because target is already cleared.
 */
package weldadex.ninjapointapp.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class TokenExpiredDialog_ViewBinding implements Unbinder {
  private TokenExpiredDialog target;

  @UiThread
  public TokenExpiredDialog_ViewBinding(TokenExpiredDialog target, View source) {
    this.target = target;

    target.mButtonForceLogout = Utils.findRequiredViewAsType(source, R.id.button_proceed_to_force_logout, "field 'mButtonForceLogout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenExpiredDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonForceLogout = null;
  }
}
