/*
 * Looks up the tab strip and the pager in a CabinetAllFragment's inflated view and stores them in
 * its fields; unbind later sets both fields back to null so the fragment stops holding those
 * views.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.view.SlidingTabLayout;

public class CabinetAllFragment_ViewBinding implements Unbinder {
  private CabinetAllFragment target;

  @UiThread
  public CabinetAllFragment_ViewBinding(CabinetAllFragment target, View source) {
    this.target = target;

    // Throws at once if the layout has no view with this id or the view is not a SlidingTabLayout.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CabinetAllFragment target = this.target;
    // This check sits before target is nulled, so a second unbind call lands here and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
