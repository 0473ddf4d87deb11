/*
 * Connects an OperationalFragment to the views of its inflated layout by id and releases them on
 * unbind, so the fragment keeps no view references once it has let them go.
 */
package com.valdelia.zxsy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

/**
 * Binds the toolbar, title and the three figures of OperationalFragment's view.
 */
public class OperationalFragment_ViewBinding implements Unbinder {
  private OperationalFragment target;

  @UiThread
  public OperationalFragment_ViewBinding(OperationalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts; the quoted field name is used only in the
    // exception text when the view is missing or of another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationalFragment target = this.target;
    // A second unbind ends here, because the next line sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.tvTitle = null;
  }
}
