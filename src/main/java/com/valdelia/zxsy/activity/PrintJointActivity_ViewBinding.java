/*
 * Binds the four views of PrintJointActivity: the constructor looks each up by id in the given
 * root (the window's decor view by default) and stores it in the activity's fields, and unbind()
 * clears those fields and the target. findRequiredViewAsType throws if a view is missing or of the
 * wrong type, so the layout must hold all four ids.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

public class PrintJointActivity_ViewBinding implements Unbinder {
  private PrintJointActivity target;

  @UiThread
  public PrintJointActivity_ViewBinding(PrintJointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintJointActivity_ViewBinding(PrintJointActivity target, View source) {
    this.target = target;

    target.unbondDevicesListView = Utils.findRequiredViewAsType(source, R.id.unbondDevices, "field 'unbondDevicesListView'", ListView.class);
    target.bondDevicesListView = Utils.findRequiredViewAsType(source, R.id.bondDevices, "field 'bondDevicesListView'", ListView.class);
    target.close_connetion_tv = Utils.findRequiredViewAsType(source, R.id.close_connetion_tv, "field 'close_connetion_tv'", TextView.class);
    target.search_connetion_tv = Utils.findRequiredViewAsType(source, R.id.search_connetion_tv, "field 'search_connetion_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintJointActivity target = this.target;
    // unbind() may run only once per binding; a second call throws, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what the activity's receiver checks for before touching any view.
    target.unbondDevicesListView = null;
    target.bondDevicesListView = null;
    target.close_connetion_tv = null;
    target.search_connetion_tv = null;
  }
}
