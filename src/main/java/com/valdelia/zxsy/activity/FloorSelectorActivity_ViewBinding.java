/*
 * Gives FloorSelectorActivity its RecyclerView from the window's view tree and removes the
 * reference in unbind(), throwing if unbind() has already run.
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
 * Binds the floor grid of FloorSelectorActivity and clears it again in unbind().
 */
public class FloorSelectorActivity_ViewBinding implements Unbinder {
  private FloorSelectorActivity target;

  @UiThread
  public FloorSelectorActivity_ViewBinding(FloorSelectorActivity target) {
    // Passing the decor view lets the lookup reach the content view whatever layout wraps it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread because it reads the view hierarchy and writes view fields.
   */
  @UiThread
  public FloorSelectorActivity_ViewBinding(FloorSelectorActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
