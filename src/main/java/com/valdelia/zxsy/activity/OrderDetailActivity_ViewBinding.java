/*
 * Wires the eleven views of OrderDetailActivity to the activity fields of the same names by id:
 * two ImageViews, three TextViews, a FrameLayout, a RecyclerView and four Buttons. unbind() nulls
 * each one again. The binding sets no listeners on any of these views.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Holds the activity from construction until unbind(), and is null afterwards.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Binding from the decor view means these ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Lookups run in this order, so a missing id stops the constructor with the earlier fields
    // assigned and the later ones still unset.
    target.ivQsPhone = Utils.findRequiredViewAsType(source, R.id.iv_qs_phone, "field 'ivQsPhone'", ImageView.class);
    target.tvQsPhone = Utils.findRequiredViewAsType(source, R.id.tv_qs_phone, "field 'tvQsPhone'", TextView.class);
    target.frameLayout1 = Utils.findRequiredViewAsType(source, R.id.frameLayout1, "field 'frameLayout1'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivEwm = Utils.findRequiredViewAsType(source, R.id.iv_ewm, "field 'ivEwm'", ImageView.class);
    // The underscore-named fields are bound the same way; the string argument only labels the
    // field in the exception message.
    target.bt_ok_dtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_dtm, "field 'bt_ok_dtm'", Button.class);
    target.bt_ok_jtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_jtm, "field 'bt_ok_jtm'", Button.class);
    target.bt_ok_xj = Utils.findRequiredViewAsType(source, R.id.bt_ok_xj, "field 'bt_ok_xj'", Button.class);
    target.tvStates = Utils.findRequiredViewAsType(source, R.id.tv_states, "field 'tvStates'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Throws when called a second time, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQsPhone = null;
    target.tvQsPhone = null;
    target.frameLayout1 = null;
    target.recyclerView = null;
    target.btCancel = null;
    target.tvTime = null;
    target.ivEwm = null;
    target.bt_ok_dtm = null;
    target.bt_ok_jtm = null;
    target.bt_ok_xj = null;
    target.tvStates = null;
  }
}
