/*
 * Connects AddOrEditUserActivity's three EditText fields to the views with ids et_name, et_account
 * and et_pwd, and releases them when the screen is torn down. The one-argument constructor
 * searches the activity's whole window, so it must run after the layout is set. unbind() may
 * follow only once.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the name, account and password fields by id and clears them on unbind.
 */
public class AddOrEditUserActivity_ViewBinding implements Unbinder {
  private AddOrEditUserActivity target;

  @UiThread
  public AddOrEditUserActivity_ViewBinding(AddOrEditUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrEditUserActivity_ViewBinding(AddOrEditUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not an EditText, and the
    // message names the field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditUserActivity target = this.target;
    // The first unbind() sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etAccount = null;
    target.etPwd = null;
  }
}
