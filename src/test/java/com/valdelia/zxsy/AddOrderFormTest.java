/*
 * Drives the order-entry screens end to end. AddOrderActivity starts AddOrder2Activity for each
 * new or tapped row; the test builds that form from the started intent, fills it, confirms it
 * through the toolbar action and hands the form's result back to the parent. It checks the
 * refusals for an empty list and for a missing floor, and the lookup by member phone that fills in
 * floor, room and building. It also checks editing an existing row's floor, the order the server
 * receives, and a fresh form's refusal when the cached building list is empty.
 */
package com.valdelia.zxsy;

import static com.valdelia.zxsy.AddAllOrderTest.pickFloor;
import static com.valdelia.zxsy.AddAllOrderTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdelia.zxsy.activity.AddOrder2Activity;
import com.valdelia.zxsy.activity.AddOrderActivity;
import com.valdelia.zxsy.server.ShopServer;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Rows added and edited in AddOrder2Activity's form (member lookup by phone), submitted from AddOrderActivity. */
public class AddOrderFormTest extends AppTestBase {

    /**
     * Taps the view on the parent, then builds whatever activity the parent started last, so the
     * tap must start AddOrder2Activity or there is no intent to build from.
     */
    private static AddOrder2Activity form(Activity a, View tap) {
        click(tap);
        return Robolectric.buildActivity(AddOrder2Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /**
     * Fires the toolbar's OK menu item directly, as a tap on it would.
     */
    private static void ok(Activity f) {
        ((Toolbar) f.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ac_toolbar_ok, 0);
    }

    /**
     * The form's result code and intent exist only after ok has run, so they are read afterwards
     * and passed to the parent as its activity result.
     */
    private static void done(Activity a, Activity f) {
        ok(f);
        shadowOf(a).receiveResult(f.getIntent(), shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    private static void type(Activity f, int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }

    @Test
    public void rowsAddedAndEditedInTheFormAreSubmitted() {
        loggedIn();
        floorsCached();
        // One order already exists on the server, so the submitted order is read from index 1
        // further down.
        AddAllOrderTest.order("13800000001", "fb2");
        AddOrderActivity a = Robolectric.buildActivity(AddOrderActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.sv_phone)).setQuery("13800000002", false);
        View add = a.findViewById(R.id.tv_add);
        // Confirming before any row exists only shows a toast.
        click(a.findViewById(R.id.tv_ok));
        assertEquals("请至少添加一条记录", lastToast());

        AddOrder2Activity f = form(a, add);
        // The typed member phone triggers a lookup whose reply arrives off the main thread, so the
        // test polls until the floor label is filled before it reads the room and the building.
        type(f, R.id.et_phone, "13700000001");
        TextView floor = f.findViewById(R.id.tv_floor);
        waitFor(() -> "2层".equals(floor.getText().toString()));
        assertEquals("305", ((TextView) f.findViewById(R.id.et_number)).getText().toString());
        assertEquals(1, ((RadioGroup) f.findViewById(R.id.rg_building_name)).getCheckedRadioButtonId());
        done(a, f);

        f = form(a, add);
        // A blank form refuses confirmation until a floor is chosen.
        ok(f);
        assertEquals("请选择楼层", lastToast());
        // Selects the second building radio button, then opens the floor picker and takes its
        // first floor.
        click(((ViewGroup) f.findViewById(R.id.rg_building_name)).getChildAt(1));
        click(f.findViewById(R.id.fl_floor));
        pickFloor(f, 0);
        type(f, R.id.et_name, "李四");
        type(f, R.id.et_number, "101");
        done(a, f);

        // Tapping the second row reopens the form for that row, and picking floor index 1 replaces
        // its floor; the row then reads 2层101.
        f = form(a, row(a, 1));
        click(f.findViewById(R.id.fl_floor));
        pickFloor(f, 1);
        done(a, f);
        assertEquals("2层101", ((TextView) AddAllOrderTest.in(a, 1, R.id.tv_address)).getText().toString());
        assertEquals("张三 13700000001", ((TextView) AddAllOrderTest.in(a, 0, R.id.tv_member)).getText().toString());

        click(a.findViewById(R.id.tv_ok));
        // Submitting finishes the activity, and the last toast is the Bluetooth-off message.
        waitFor(a::isFinishing);
        assertEquals("蓝牙未开启！", lastToast());
        ShopServer.Order o = server.orders().get(1);
        assertEquals("13800000002", o.riderPhone);
        assertEquals(Arrays.asList("fb22层305张三", "fb22层101李四"), AddAllOrderTest.subs(o));

        // With an empty building list in the cache, a fresh form refuses to confirm and shows a
        // toast.
        SharedPreUtils.putString(SharedPreUtils.BUILDING_FLOORS, "{\"code\":0,\"data\":[]}");
        f = Robolectric.buildActivity(AddOrder2Activity.class).setup().get();
        ok(f);
        assertEquals("栋数信息请求失败，请退出重新打开", lastToast());
    }
}
