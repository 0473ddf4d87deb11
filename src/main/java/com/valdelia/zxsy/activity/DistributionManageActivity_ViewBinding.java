/*
 * Looks up DistributionManageActivity's single RecyclerView by id when constructed and nulls it in
 * unbind(), which may be called only once.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the staff list's RecyclerView by id and clears it on unbind.
 */
public class DistributionManageActivity_ViewBinding implements Unbinder {
  private DistributionManageActivity target;

  @UiThread
  public DistributionManageActivity_ViewBinding(DistributionManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionManageActivity_ViewBinding(DistributionManageActivity target, View source) {
    this.target = target;

    // Throws if the window has no view with id recyclerView, so the content view must be set
    // before binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributionManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
