/*
 * Binds BuildingManageFragment's fields to views found under the given root, failing at once if
 * one is missing or of the wrong type. Clicks on four frame layouts and the exit button all go to
 * the one onViewClicked method. Each clickable view is also kept in a field of its own so that
 * unbind can remove its listener. An instance is used once: unbind clears the target and throws
 * IllegalStateException if called a second time.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the view fields of BuildingManageFragment and wires its @OnClick views to onViewClicked;
 * unbind() clears both.
 */
public class BuildingManageFragment_ViewBinding implements Unbinder {
  private BuildingManageFragment target;

  /**
   * These fields keep the clickable views apart from the target's fields, so the listeners can
   * still be removed after the target's references have been set to null.
   */
  private View viewFrameLayout1;

  private View viewFrameLayout2;

  private View viewFrameLayout3;

  private View viewFrameLayout4;

  private View viewBtExit;

  @UiThread
  public BuildingManageFragment_ViewBinding(final BuildingManageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type. The quoted description names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBuildingName = Utils.findRequiredViewAsType(source, R.id.tv_building_name, "field 'tvBuildingName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    // For click targets the view is found once and then cast, so a single lookup serves both the
    // field and the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.frameLayout1, "field 'frameLayout1' and method 'onViewClicked'");
    target.frameLayout1 = Utils.castView(view, R.id.frameLayout1, "field 'frameLayout1'", FrameLayout.class);
    viewFrameLayout1 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap calls onViewClicked once. One handler receives all five views and has to tell
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout2, "field 'frameLayout2' and method 'onViewClicked'");
    target.frameLayout2 = Utils.castView(view, R.id.frameLayout2, "field 'frameLayout2'", FrameLayout.class);
    viewFrameLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout3, "field 'frameLayout3' and method 'onViewClicked'");
    target.frameLayout3 = Utils.castView(view, R.id.frameLayout3, "field 'frameLayout3'", FrameLayout.class);
    viewFrameLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout4, "field 'frameLayout4' and method 'onViewClicked'");
    target.frameLayout4 = Utils.castView(view, R.id.frameLayout4, "field 'frameLayout4'", FrameLayout.class);
    viewFrameLayout4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "field 'btExit' and method 'onViewClicked'");
    target.btExit = Utils.castView(view, R.id.bt_exit, "field 'btExit'", Button.class);
    viewBtExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildingManageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the other fields are reset.
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvBuildingName = null;
    target.tvPhone = null;
    target.tvTimeout = null;
    target.tvUrl = null;
    target.frameLayout1 = null;
    target.frameLayout2 = null;
    target.frameLayout3 = null;
    target.frameLayout4 = null;
    target.btExit = null;

    // Removing each listener drops the anonymous classes' reference to the fragment, since each of
    // them captures target.
    viewFrameLayout1.setOnClickListener(null);
    viewFrameLayout1 = null;
    viewFrameLayout2.setOnClickListener(null);
    viewFrameLayout2 = null;
    viewFrameLayout3.setOnClickListener(null);
    viewFrameLayout3 = null;
    viewFrameLayout4.setOnClickListener(null);
    viewFrameLayout4 = null;
    viewBtExit.setOnClickListener(null);
    viewBtExit = null;
  }
}
