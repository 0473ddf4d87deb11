/*
 * Finds AddOrderActivity's tvOK and tvAdd TextViews, its order RecyclerView and the phone
 * SearchView by id and stores them on the activity. unbind() drops all four references again. Bind
 * once per inflated layout, after it is attached to the window, and unbind at most once.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the view fields of AddOrderActivity and clears them again in unbind().
 */
public class AddOrderActivity_ViewBinding implements Unbinder {
  private AddOrderActivity target;

  @UiThread
  public AddOrderActivity_ViewBinding(AddOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrderActivity_ViewBinding(AddOrderActivity target, View source) {
    this.target = target;

    target.tvOK = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOK'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view under sv_phone must be the support-library SearchView or a subclass; any other
    // class with this id fails the type check.
    target.svPhone = Utils.findRequiredViewAsType(source, R.id.sv_phone, "field 'svPhone'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrderActivity target = this.target;
    // Throws if unbind() already ran, because target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOK = null;
    target.tvAdd = null;
    target.recyclerView = null;
    target.svPhone = null;
  }
}
