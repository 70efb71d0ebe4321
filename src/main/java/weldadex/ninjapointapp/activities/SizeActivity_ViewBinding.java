/*
 * Connects SizeActivity's fields and click handlers to its views. The constructor finds each
 * required view by id under the given root, assigns it to the activity's fields, and wraps each
 * size button's clicks in a debouncing listener that calls the matching handler. buttonSizes is
 * filled in small, medium, large, extra-large order, the order renderClickedHighliter's indices
 * rely on. unbind undoes all of this once; a second call throws IllegalStateException.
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

public class SizeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * cleared.
   */
  private SizeActivity target;

  /**
   * The clickable button views are kept so unbind can remove their listeners.
   */
  private View smallButtonView;
  private View mediumButtonView;
  private View largeButtonView;
  private View extraLargeButtonView;

  @UiThread
  public SizeActivity_ViewBinding(SizeActivity target) {
    // Searches from the window's decor view, so setContentView must run before binding, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SizeActivity_ViewBinding(final SizeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mParcelCountStatus = Utils.findRequiredViewAsType(source, R.id.parcel_count_text, "field 'mParcelCountStatus'", TextView.class);
    target.mToolbarDpInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'mToolbarDpInfo'", TextView.class);
    target.selectedSizeText = Utils.findRequiredViewAsType(source, R.id.selected_size_text, "field 'selectedSizeText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    view = Utils.findRequiredView(source, R.id.small_button, "method 'onClickSmall'");
    smallButtonView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before clicks are
    // re-enabled, so a quick double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSmall(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.medium_button, "method 'onClickMedium'");
    mediumButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMedium(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.large_button, "method 'onClickLarge'");
    largeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLarge(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_large_button, "method 'onClickExtraLarge'");
    extraLargeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickExtraLarge(clickedView);
      }
    });
    // The same four buttons are looked up again for the list; their argument order sets indices 0
    // to 3.
    target.buttonSizes = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.small_button, "field 'buttonSizes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.medium_button, "field 'buttonSizes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.large_button, "field 'buttonSizes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.extra_large_button, "field 'buttonSizes'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mParcelCountStatus = null;
    target.mToolbarDpInfo = null;
    target.selectedSizeText = null;
    target.toolbar = null;
    target.toolbarAction = null;
    target.buttonSizes = null;

    // Removing the listeners drops the anonymous listeners that hold a reference to the activity.
    smallButtonView.setOnClickListener(null);
    smallButtonView = null;
    mediumButtonView.setOnClickListener(null);
    mediumButtonView = null;
    largeButtonView.setOnClickListener(null);
    largeButtonView = null;
    extraLargeButtonView.setOnClickListener(null);
    extraLargeButtonView = null;
  }
}
