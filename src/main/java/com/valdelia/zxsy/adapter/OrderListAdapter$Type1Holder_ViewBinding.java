/*
 * Connects the fields of OrderListAdapter.Type1Holder to the views in one inflated row and later
 * clears them. The constructor looks up each required view by its resource id inside the source
 * view, checks its type and stores it in the matching holder field. unbind releases the holder and
 * sets every field back to null. It must run after the constructor and only once, because a second
 * call finds the target already null and throws IllegalStateException.
 */
package com.valdelia.zxsy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

public class OrderListAdapter$Type1Holder_ViewBinding implements Unbinder {
  /**
   * This holds the holder from construction until unbind, and null here marks bindings that are
   * already cleared.
   */
  private OrderListAdapter.Type1Holder target;

  @UiThread
  public OrderListAdapter$Type1Holder_ViewBinding(OrderListAdapter.Type1Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // class, and the quoted text names the field in that error; ids and classes must match the
    // layout item_order_list_1.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvStates = Utils.findRequiredViewAsType(source, R.id.tv_states, "field 'tvStates'", TextView.class);
    target.tvQsPhone = Utils.findRequiredViewAsType(source, R.id.tv_qs_phone, "field 'tvQsPhone'", TextView.class);
    target.tvSumCost = Utils.findRequiredViewAsType(source, R.id.tv_sum_cost, "field 'tvSumCost'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSubOrderCnt = Utils.findRequiredViewAsType(source, R.id.tv_subOrderCnt, "field 'tvSubOrderCnt'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.bt_ok_dtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_dtm, "field 'bt_ok_dtm'", Button.class);
    target.bt_ok_jtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_jtm, "field 'bt_ok_jtm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.Type1Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call to unbind hits the null check
    // above and fails fast.
    this.target = null;

    // The nine fields nulled here are the same nine assigned in the constructor, so the two lists
    // must change together.
    target.tvNo = null;
    target.tvStates = null;
    target.tvQsPhone = null;
    target.tvSumCost = null;
    target.tvTime = null;
    target.tvSubOrderCnt = null;
    target.btCancel = null;
    target.bt_ok_dtm = null;
    target.bt_ok_jtm = null;
  }
}
