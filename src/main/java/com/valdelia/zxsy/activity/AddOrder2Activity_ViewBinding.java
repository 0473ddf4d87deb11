/*
 * Attaches the eight views of AddOrder2Activity's order form to the activity's fields by id: the
 * rgBuildingName and rgOriginalWay RadioGroups, the floor FrameLayout and its TextView, and four
 * EditTexts. The binding must be built after the layout is in the window. unbind() then nulls
 * every field so the activity holds no views, and it can run just once.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the view fields of AddOrder2Activity and clears them again in unbind().
 */
public class AddOrder2Activity_ViewBinding implements Unbinder {
  private AddOrder2Activity target;

  @UiThread
  public AddOrder2Activity_ViewBinding(AddOrder2Activity target) {
    // Uses the decor view as the search root, so any view in the window can match the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrder2Activity_ViewBinding(AddOrder2Activity target, View source) {
    this.target = target;

    // Lookups run one after another, so the first missing id aborts the constructor with the
    // earlier fields already assigned and the later ones still unset.
    target.rgBuildingName = Utils.findRequiredViewAsType(source, R.id.rg_building_name, "field 'rgBuildingName'", RadioGroup.class);
    target.flFloor = Utils.findRequiredViewAsType(source, R.id.fl_floor, "field 'flFloor'", FrameLayout.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.rgOriginalWay = Utils.findRequiredViewAsType(source, R.id.rg_original_way, "field 'rgOriginalWay'", RadioGroup.class);
    target.etOriginalNum = Utils.findRequiredViewAsType(source, R.id.et_original_num, "field 'etOriginalNum'", EditText.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrder2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind() fails fast instead of nulling
    // the fields twice.
    this.target = null;

    target.rgBuildingName = null;
    target.flFloor = null;
    target.etNumber = null;
    target.etPhone = null;
    target.etName = null;
    target.rgOriginalWay = null;
    target.etOriginalNum = null;
    target.tvFloor = null;
  }
}
