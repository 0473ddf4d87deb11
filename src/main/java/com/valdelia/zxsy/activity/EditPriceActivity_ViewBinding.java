/*
 * Hands EditPriceActivity its tvEdit and tvAdd TextViews, the etPrice field and the RecyclerView,
 * looked up by id in the given root, and takes them back in unbind(). All four ids must exist in
 * that root when the binding is created. After unbind() the activity's fields stay null until a
 * new binding is made.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the default fee row, the add button and the fee group list by id and clears them on unbind.
 */
public class EditPriceActivity_ViewBinding implements Unbinder {
  private EditPriceActivity target;

  @UiThread
  public EditPriceActivity_ViewBinding(EditPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPriceActivity_ViewBinding(EditPriceActivity target, View source) {
    this.target = target;

    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // etPrice must be an EditText; any other view type under et_price makes the constructor throw.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPriceActivity target = this.target;
    // A second unbind() throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.etPrice = null;
    target.recyclerView = null;
    target.tvAdd = null;
  }
}
