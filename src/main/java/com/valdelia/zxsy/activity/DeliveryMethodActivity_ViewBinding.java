/*
 * Butter Knife binding for DeliveryMethodActivity. The constructor looks up eight views by id
 * under the given root and assigns them to the activity's fields, and unbind sets those fields
 * back to null. The one-argument constructor uses the window's decor view as the root. A view that
 * is missing or of the wrong type makes the lookup throw, and the message names the field.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;
import com.suke.widget.SwitchButton;

public class DeliveryMethodActivity_ViewBinding implements Unbinder {
  private DeliveryMethodActivity target;

  @UiThread
  public DeliveryMethodActivity_ViewBinding(DeliveryMethodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryMethodActivity_ViewBinding(DeliveryMethodActivity target, View source) {
    this.target = target;

    target.swb1 = Utils.findRequiredViewAsType(source, R.id.swb_1, "field 'swb1'", SwitchButton.class);
    target.frameLayout12 = Utils.findRequiredViewAsType(source, R.id.frameLayout1_2, "field 'frameLayout12'", FrameLayout.class);
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    target.frameLayout13 = Utils.findRequiredViewAsType(source, R.id.frameLayout1_3, "field 'frameLayout13'", FrameLayout.class);
    target.swb2 = Utils.findRequiredViewAsType(source, R.id.swb_2, "field 'swb2'", SwitchButton.class);
    target.frameLayout22 = Utils.findRequiredViewAsType(source, R.id.frameLayout2_2, "field 'frameLayout22'", FrameLayout.class);
    target.tvZtgTimeout = Utils.findRequiredViewAsType(source, R.id.tv_ztg_timeout, "field 'tvZtgTimeout'", TextView.class);
    target.frameLayout23 = Utils.findRequiredViewAsType(source, R.id.frameLayout2_3, "field 'frameLayout23'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryMethodActivity target = this.target;
    // target is cleared before the fields, so each binding can be unbound only once. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swb1 = null;
    target.frameLayout12 = null;
    target.tvTimeout = null;
    target.frameLayout13 = null;
    target.swb2 = null;
    target.frameLayout22 = null;
    target.tvZtgTimeout = null;
    target.frameLayout23 = null;
  }
}
