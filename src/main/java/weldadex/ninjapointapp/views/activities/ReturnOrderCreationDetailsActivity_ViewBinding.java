/*
 * Looks up each view the activity needs in the source view by id and assigns it to the activity's
 * fields. It routes taps on Next to the activity's onClickNext and reads the validation strings
 * from resources. It keeps only the target and the Next view, so that unbind can later release
 * them. Unbind may run once per binding, and a second call throws.
 */
package weldadex.ninjapointapp.views.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

/**
 * Binds the four input fields, the toolbar views, the Next click handler and the four validation
 * messages of ReturnOrderCreationDetailsActivity; unbind clears the views.
 */
public class ReturnOrderCreationDetailsActivity_ViewBinding implements Unbinder {
  private ReturnOrderCreationDetailsActivity target;

  private View buttonNextView;

  @UiThread
  public ReturnOrderCreationDetailsActivity_ViewBinding(ReturnOrderCreationDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnOrderCreationDetailsActivity_ViewBinding(final ReturnOrderCreationDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has another type, so layout changes surface at bind time rather than as a later null.
    target.mEditTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_mobile_number_input, "field 'mEditTextMobileNumber'", EditText.class);
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name_input, "field 'mEditTextName'", EditText.class);
    target.mEditTextReason = Utils.findRequiredViewAsType(source, R.id.edit_text_reason_input, "field 'mEditTextReason'", EditText.class);
    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email_input, "field 'mEditTextEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    // Held separately so unbind can still detach the listener after the activity's mButtonNext
    // field has been cleared.
    buttonNextView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // reaches onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarButton = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarButton'", Button.class);

    // The strings are read once at bind time, and unbind leaves these four fields set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.resStringNameRequired = res.getString(R.string.text_name_required);
    target.resStringMobileRequired = res.getString(R.string.text_mobile_number_required);
    target.resStringMobileInvalid = res.getString(R.string.text_mobile_number_not_valid);
    target.resStringEmailInvalid = res.getString(R.string.text_email_not_valid);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnOrderCreationDetailsActivity target = this.target;
    // Clearing the target first marks this binding as spent, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextMobileNumber = null;
    target.mEditTextName = null;
    target.mEditTextReason = null;
    target.mEditTextEmail = null;
    target.mButtonNext = null;
    target.mToolbarDpInfo = null;
    target.toolbar = null;
    target.toolbarButton = null;

    // The listener is removed from the view as well, so a tap arriving after unbind cannot call
    // into the activity.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
