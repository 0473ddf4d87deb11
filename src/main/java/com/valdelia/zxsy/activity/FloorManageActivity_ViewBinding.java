/*
 * Binds FloorManageActivity's RecyclerView and the tvBuilding label from the window by id and
 * clears both references in unbind(). A second binding without unbinding simply overwrites the
 * fields, while a second unbind() throws.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the floor grid and the building name by id and clears them on unbind.
 */
public class FloorManageActivity_ViewBinding implements Unbinder {
  private FloorManageActivity target;

  @UiThread
  public FloorManageActivity_ViewBinding(FloorManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorManageActivity_ViewBinding(FloorManageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tvBuilding is looked up after recyclerView, so if recyclerView is missing the constructor
    // throws before tvBuilding is set.
    target.tvBuilding = Utils.findRequiredViewAsType(source, R.id.tv_building, "field 'tvBuilding'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvBuilding = null;
  }
}
