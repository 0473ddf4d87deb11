/*
 * Fills AddAllOrderActivity's five bound view fields by looking up their ids under a root view,
 * and sets them back to null when unbind is called.
 */
package com.valdelia.zxsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelia.zxsy.R;

public class AddAllOrderActivity_ViewBinding implements Unbinder {
    private AddAllOrderActivity target;

    @UiThread
    public AddAllOrderActivity_ViewBinding(AddAllOrderActivity target) {
        // With no root given, the lookups run under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAllOrderActivity_ViewBinding(AddAllOrderActivity target, View source) {
        this.target = target;

        // The field name in each call labels the lookup when a view is missing or has another
        // type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.svPhone = Utils.findRequiredViewAsType(source, R.id.sv_phone, "field 'svPhone'", SearchView.class);
        target.btAdd = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'btAdd'", Button.class);
        target.bt_ok_dtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_dtm, "field 'bt_ok_dtm'", Button.class);
        target.bt_ok_jtm = Utils.findRequiredViewAsType(source, R.id.bt_ok_jtm, "field 'bt_ok_jtm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAllOrderActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.svPhone = null;
        target.btAdd = null;
        target.bt_ok_dtm = null;
        target.bt_ok_jtm = null;
    }
}
