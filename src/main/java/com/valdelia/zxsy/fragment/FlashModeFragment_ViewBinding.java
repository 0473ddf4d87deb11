/*
 * Binds FlashModeFragment's tabLayout_1 to the tl_1 view of the given root, which must contain it.
 * unbind clears that field and the target, and a second unbind throws IllegalStateException.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.valdelia.zxsy.R;

public class FlashModeFragment_ViewBinding implements Unbinder {
  private FlashModeFragment target;

  @UiThread
  public FlashModeFragment_ViewBinding(FlashModeFragment target, View source) {
    this.target = target;

    target.tabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tabLayout_1'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its field, so any later unbind sees the bindings as already
    // cleared.
    this.target = null;

    target.tabLayout_1 = null;
  }
}
