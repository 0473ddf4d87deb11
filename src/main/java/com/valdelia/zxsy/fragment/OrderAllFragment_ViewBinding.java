/*
 * Attaches an OrderAllFragment's tab strip, pager and draggable floating button to its fields from
 * the inflated view and drops them again on unbind.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.view.DragFloatActionButton;
import com.valdelia.zxsy.view.SlidingTabLayout;

public class OrderAllFragment_ViewBinding implements Unbinder {
  private OrderAllFragment target;

  @UiThread
  public OrderAllFragment_ViewBinding(OrderAllFragment target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The layout id here is drag_float_ab, not the field's name, so a rename in the layout must be
    // matched on this line.
    target.dragFloatActionButton = Utils.findRequiredViewAsType(source, R.id.drag_float_ab, "field 'dragFloatActionButton'", DragFloatActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binding is spent and cannot be unbound a second time.
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.dragFloatActionButton = null;
  }
}
