/*
 * Fills InformationDialog's three view fields from an inflated root and clears them again;
 * ButterKnife.bind creates this object and unbind undoes its work. findRequiredViewAsType throws
 * if an id is missing or the view has the wrong class, and the message names the field. unbind
 * works once; a second call throws IllegalStateException because target is already null.
 */
package weldadex.ninjapointapp.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class InformationDialog_ViewBinding implements Unbinder {
  private InformationDialog target;

  @UiThread
  public InformationDialog_ViewBinding(InformationDialog target, View source) {
    this.target = target;

    target.mTextViewHeader = Utils.findRequiredViewAsType(source, R.id.text_view_information_header, "field 'mTextViewHeader'", TextView.class);
    target.mTextViewMessage = Utils.findRequiredViewAsType(source, R.id.text_view_information_message, "field 'mTextViewMessage'", TextView.class);
    target.mButtonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'mButtonProceed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewHeader = null;
    target.mTextViewMessage = null;
    target.mButtonProceed = null;
  }
}
