/*
 * Fills a CabinetListFragment's view fields from its inflated layout with one required lookup per
 * id, and unbind sets them back to null. The constructor must run on the UI thread with the fully
 * inflated view, since an absent id or a view of another class throws there and leaves the
 * fragment half bound.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdelia.zxsy.R;

public class CabinetListFragment_ViewBinding implements Unbinder {
  private CabinetListFragment target;

  @UiThread
  public CabinetListFragment_ViewBinding(CabinetListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local before the null check, so the fields can still be cleared after
    // this.target is dropped.
    CabinetListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.editText = null;
    target.button = null;
  }
}
