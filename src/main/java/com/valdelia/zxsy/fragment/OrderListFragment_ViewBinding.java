/*
 * Wires the views of an OrderListFragment's layout into its fields from one inflated view and
 * clears them all on unbind. The lookups run in the constructor, so the fields are usable only
 * after it returns and until unbind; an id missing from the layout, or bound to another class,
 * stops the constructor with an exception.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdelia.zxsy.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The layout ids use underscores (fl_yjps, cb_all, bt_yjps) while the fields use camel case;
    // renaming either side means changing this line too.
    target.flYjps = Utils.findRequiredViewAsType(source, R.id.fl_yjps, "field 'flYjps'", FrameLayout.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    target.btYjps = Utils.findRequiredViewAsType(source, R.id.bt_yjps, "field 'btYjps'", Button.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.tvBuilding = Utils.findRequiredViewAsType(source, R.id.tv_building, "field 'tvBuilding'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing the fields again.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.flYjps = null;
    target.cbAll = null;
    target.btYjps = null;
    target.llFilter = null;
    target.tvBuilding = null;
    target.tvFloor = null;
  }
}
