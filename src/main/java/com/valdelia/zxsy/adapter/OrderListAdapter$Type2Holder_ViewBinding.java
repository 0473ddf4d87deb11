/*
 * Connects the fields of OrderListAdapter.Type2Holder to the views in one inflated row and later
 * clears them. The constructor finds each required view by resource id inside the source view and
 * assigns it, typed as a CheckBox, TextView, Button or LinearLayout, to the holder field of the
 * same purpose. OrderListAdapter then shows or hides these views, including the three LinearLayout
 * groups, while binding an order. unbind drops the holder reference first and then nulls all
 * fields, so using the binding again after that throws. The constructor must run once per holder,
 * before any field is read, and unbind at most once.
 */
package com.valdelia.zxsy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

public class OrderListAdapter$Type2Holder_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and the null value is how a repeat unbind is
   * detected.
   */
  private OrderListAdapter.Type2Holder target;

  /**
   * This runs on the UI thread as the holder is created, so every field is set before
   * onBindViewHolder reads it.
   */
  @UiThread
  public OrderListAdapter$Type2Holder_ViewBinding(OrderListAdapter.Type2Holder target,
      View source) {
    this.target = target;

    // Every lookup is required: if an id is missing from item_order_list_2, or its view is not of
    // the given class, the constructor throws with the quoted field name in the message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTimeCost = Utils.findRequiredViewAsType(source, R.id.tv_time_cost, "field 'tvTimeCost'", TextView.class);
    target.tvGkPhone = Utils.findRequiredViewAsType(source, R.id.tv_gk_phone, "field 'tvGkPhone'", TextView.class);
    target.tvGkName = Utils.findRequiredViewAsType(source, R.id.tv_gk_name, "field 'tvGkName'", TextView.class);
    target.tvQsPhone = Utils.findRequiredViewAsType(source, R.id.tv_qs_phone, "field 'tvQsPhone'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.btQs = Utils.findRequiredViewAsType(source, R.id.bt_qs, "field 'btQs'", Button.class);
    target.btYh = Utils.findRequiredViewAsType(source, R.id.bt_yh, "field 'btYh'", Button.class);
    target.btScr = Utils.findRequiredViewAsType(source, R.id.bt_scr, "field 'btScr'", Button.class);
    // ll1, ll2 and ll3 are containers that the adapter switches between VISIBLE and GONE, so they
    // must stay LinearLayouts in the layout for this cast to pass.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.btQs2 = Utils.findRequiredViewAsType(source, R.id.bt_qs2, "field 'btQs2'", Button.class);
    target.btDy = Utils.findRequiredViewAsType(source, R.id.bt_dy, "field 'btDy'", Button.class);
    target.btPs = Utils.findRequiredViewAsType(source, R.id.bt_ps, "field 'btPs'", Button.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.tvUnusualReason = Utils.findRequiredViewAsType(source, R.id.tv_unusual_reason, "field 'tvUnusualReason'", TextView.class);
    target.tvBackMoneyReason = Utils.findRequiredViewAsType(source, R.id.tv_back_money_reason, "field 'tvBackMoneyReason'", TextView.class);
    target.tvBackMoney = Utils.findRequiredViewAsType(source, R.id.tv_back_money, "field 'tvBackMoney'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    // The field tvRemake binds to the id tv_remake, and the two names must stay in step with the
    // holder and layout exactly as written.
    target.tvRemake = Utils.findRequiredViewAsType(source, R.id.tv_remake, "field 'tvRemake'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.Type2Holder target = this.target;
    // A second unbind ends here with IllegalStateException instead of nulling fields on a holder
    // that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is released even while
    // the assignments below run.
    this.target = null;

    // These 22 assignments mirror the 22 lookups in the constructor one for one, and a field added
    // there must also be cleared here.
    target.checkBox = null;
    target.tvNo = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvTimeCost = null;
    target.tvGkPhone = null;
    target.tvGkName = null;
    target.tvQsPhone = null;
    target.tvPayTime = null;
    target.btQs = null;
    target.btYh = null;
    target.btScr = null;
    target.ll1 = null;
    target.btQs2 = null;
    target.btDy = null;
    target.btPs = null;
    target.ll2 = null;
    target.tvUnusualReason = null;
    target.tvBackMoneyReason = null;
    target.tvBackMoney = null;
    target.ll3 = null;
    target.tvRemake = null;
  }
}
