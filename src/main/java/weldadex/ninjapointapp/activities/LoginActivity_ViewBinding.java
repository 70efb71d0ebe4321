/*
 * Attaches LoginActivity's layout views to its fields by id and routes login button clicks to
 * onClickLogin; unbind clears the fields and the listener.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the login button so unbind can detach its click listener.
   */
  private View view2131296450;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws when a view with that id is missing or of another type, naming the field in the
    // message.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.login_username_editText, "field 'usernameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_password_editText, "field 'passwordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClickLogin'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    view2131296450 = view;
    // DebouncingOnClickListener drops clicks arriving before the previous one has been handled, so
    // a double tap calls onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version_string, "field 'appVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.appVersion = null;

    view2131296450.setOnClickListener(null);
    view2131296450 = null;
  }
}
