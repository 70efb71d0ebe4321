/*
 * Wires LodgedListActivity's view fields to the views of its layout in ButterKnife's Unbinder
 * form. The constructor looks up each id in the source view and assigns it to the matching field,
 * and unbind sets those fields back to null. The target reference is cleared on unbind, so binding
 * happens once per instance and a second unbind fails.
 */
package weldadex.ninjapointapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weldadex.ninjapointapp.R;

public class LodgedListActivity_ViewBinding implements Unbinder {
  private LodgedListActivity target;

  @UiThread
  public LodgedListActivity_ViewBinding(LodgedListActivity target) {
    // With no view given, lookups search the activity window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LodgedListActivity_ViewBinding(LodgedListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has a different type; the
    // quoted field name appears in that error message.
    target.lodgedListRecyclerView = Utils.findRequiredViewAsType(source, R.id.lodged_list_recycler_view, "field 'lodgedListRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarAction = Utils.findRequiredViewAsType(source, R.id.toolbar_action, "field 'toolbarAction'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_dpInfo, "field 'toolbarTitle'", TextView.class);
    target.searchTextEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'searchTextEdit'", SearchView.class);
    target.noItemsText = Utils.findRequiredViewAsType(source, R.id.no_items_text, "field 'noItemsText'", TextView.class);
    target.noItemsImage = Utils.findRequiredViewAsType(source, R.id.no_items_image, "field 'noItemsImage'", ImageView.class);
    target.collectionCountInteger = Utils.findRequiredViewAsType(source, R.id.collection_counter_integer, "field 'collectionCountInteger'", TextView.class);
    target.slidingContent = Utils.findRequiredViewAsType(source, R.id.sliding_content, "field 'slidingContent'", LinearLayout.class);
    target.lodgedListHeader = Utils.findRequiredViewAsType(source, R.id.lodged_list_header, "field 'lodgedListHeader'", RelativeLayout.class);
    target.searchFrameLayout = Utils.findRequiredViewAsType(source, R.id.searchFrameLayout, "field 'searchFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LodgedListActivity target = this.target;
    // A second unbind throws IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the activity's references to its views.
    target.lodgedListRecyclerView = null;
    target.toolbar = null;
    target.toolbarAction = null;
    target.toolbarTitle = null;
    target.searchTextEdit = null;
    target.noItemsText = null;
    target.noItemsImage = null;
    target.collectionCountInteger = null;
    target.slidingContent = null;
    target.lodgedListHeader = null;
    target.searchFrameLayout = null;
  }
}
