/*
 * Connects the five annotated view fields of AddOrEditPriceActivity to views in its layout and
 * clears them later. The constructors look up each view by id under a root view and cast it to the
 * field's type. unbind sets the same fields to null and makes the binding single-use.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

public class AddOrEditPriceActivity_ViewBinding implements Unbinder {
  private AddOrEditPriceActivity target;

  @UiThread
  public AddOrEditPriceActivity_ViewBinding(AddOrEditPriceActivity target) {
    // With only the activity given, lookup starts at the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrEditPriceActivity_ViewBinding(AddOrEditPriceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.tvBuilding = Utils.findRequiredViewAsType(source, R.id.tv_building, "field 'tvBuilding'", TextView.class);
    target.flBuilding = Utils.findRequiredViewAsType(source, R.id.fl_building, "field 'flBuilding'", FrameLayout.class);
    target.tvFloors = Utils.findRequiredViewAsType(source, R.id.tv_floors, "field 'tvFloors'", TextView.class);
    target.flFloors = Utils.findRequiredViewAsType(source, R.id.fl_floors, "field 'flFloors'", FrameLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the null check above.
    this.target = null;

    target.tvBuilding = null;
    target.flBuilding = null;
    target.tvFloors = null;
    target.flFloors = null;
    target.etPrice = null;
  }
}
