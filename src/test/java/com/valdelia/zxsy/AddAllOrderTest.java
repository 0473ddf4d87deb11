/*
 * Robolectric tests that drive AddAllOrderActivity through taps and text input, answer each floor
 * pick through FloorSelectorActivity, then check the toasts, the QR screen it opens and the order
 * the server records. The helpers lay out the RecyclerView so rows exist, pull one view out of a
 * row, and flatten an order's sub-orders into comparable strings.
 */
package com.valdelia.zxsy;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdelia.zxsy.activity.AddAllOrderActivity;
import com.valdelia.zxsy.activity.FloorSelectorActivity;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.activity.QRCodeActivity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.server.ShopServer;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** New orders for one rider through AddAllOrderActivity, and its address and order rules. */
public class AddAllOrderTest extends AppTestBase {
    /**
     * The rider every order here is placed for; the first test finds it by typing its first four
     * digits.
     */
    static final String RIDER = "13800000001";

    /** An earlier order on the stand-in (member 13700000001 张三, room 305); gives its pay URL. */
    static String order(String rider, String floorId) {
        // Builds an AddOrderBody with one sub-order and pay choice 1, posts it through the
        // Retrofit server and blocks for the first reply.
        Order2 o = new Order2();
        o.floorId = floorId;
        o.memberPhone = "13700000001";
        o.memberName = "张三";
        o.number = "305";
        AddOrderBody b = new AddOrderBody();
        b.riderPhone = rider;
        b.payChoice = 1;
        b.list = Collections.singletonList(o);
        return RetrofitFactory.getInstance().getServer().addOrder(b).blockingFirst().data.unifiedOrderUrl;
    }

    static View row(Activity a, int p) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Measuring and laying out at 480×2000 makes the list bind its rows;
        // findViewHolderForAdapterPosition returns null for a row that was never laid out.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    static View in(Activity a, int p, int id) {
        return row(a, p).findViewById(id);
    }

    static List<String> subs(ShopServer.Order o) {
        // Each sub-order becomes floorId + address + memberName in one string, so a whole order is
        // checked against one list.
        return o.subs.stream().map(s -> s.floorId + s.address + s.memberName).collect(Collectors.toList());
    }

    /** Taps a cell of the FloorSelectorActivity that a started and hands its result back. */
    static void pickFloor(Activity a, int cell) {
        // The selector is built from the very intent a started, so it sees the same extras, and
        // receiveResult delivers its result code and intent back to a.
        Intent i = shadowOf(a).getNextStartedActivity();
        FloorSelectorActivity f = Robolectric.buildActivity(FloorSelectorActivity.class, i).setup().get();
        click(row(f, cell));
        shadowOf(a).receiveResult(i, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    private static void building(Activity a, int b) {
        // Row 0 is always the one edited; tapping building b and then the floor cell starts the
        // selector that pickFloor answers.
        click(((ViewGroup) in(a, 0, R.id.rg_building)).getChildAt(b));
        click(in(a, 0, R.id.ll_select_floor));
    }

    @Test
    public void ordersForOneRiderFromTheDragButton() {
        loggedIn();
        floorsCached();
        SharedPreUtils.putInt(SharedPreUtils.ARK_SEND, 0);
        order(RIDER, "fa1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.drag_float_ab));
        AddAllOrderActivity a = Robolectric.buildActivity(AddAllOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText phone = a.findViewById(R.id.search_src_text);
        phone.requestFocus();
        phone.setText("1380");
        waitFor(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null);
        ListPopupWindow pop = ShadowListPopupWindow.getLatestListPopupWindow();
        // Typing 1380 must give exactly one suggestion, which the next line picks.
        assertEquals(1, pop.getListView().getCount());
        pop.performItemClick(0);
        View dtm = a.findViewById(R.id.bt_ok_dtm);
        // Picking the rider switches bt_ok_dtm to shape_edit_bg4, while bt_ok_jtm keeps
        // shape_edit_bg3.
        waitFor(() -> shadowOf(dtm.getBackground()).getCreatedFromResId() == R.drawable.shape_edit_bg4);
        assertEquals(R.drawable.shape_edit_bg3,
                shadowOf(a.findViewById(R.id.bt_ok_jtm).getBackground()).getCreatedFromResId());

        building(a, 0);
        pickFloor(a, 1);
        ((EditText) in(a, 0, R.id.et_number)).setText("101");
        // Adding inserts a new empty row at position 0, which is why the next edits again target
        // row 0.
        click(a.findViewById(R.id.bt_add));
        click(dtm);
        // Submitting while the new row still has no floor is refused with this toast.
        assertEquals("请选择楼层", lastToast());
        building(a, 1);
        pickFloor(a, 0);
        ((EditText) in(a, 0, R.id.et_number)).setText("202");
        click(a.findViewById(R.id.bt_add));
        // The newest, empty row is deleted once the dialog is confirmed, leaving B above A.
        click(in(a, 0, R.id.tv_del));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("B栋1层", ((TextView) in(a, 0, R.id.tv_floor)).getText().toString());
        assertEquals("A栋2层", ((TextView) in(a, 1, R.id.tv_floor)).getText().toString());

        click(dtm);
        waitFor(a::isFinishing);
        Intent qr = shadowOf(a).getNextStartedActivity();
        // Index 1, because order() recorded the earlier order at index 0.
        ShopServer.Order o = server.orders().get(1);
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(server.payUrl(o.orderId), qr.getStringExtra(QRCodeActivity.EXTRA_URL));
        assertEquals(RIDER, o.riderPhone);
        assertEquals("蓝牙未开启！", lastToast());
        // Sub-orders follow entry order, A then B, the reverse of the rows on screen.
        assertEquals(Arrays.asList("fa2A栋2层—101", "fb1B栋1层—202"), subs(o));
    }

    /** Rules: with one building the address is the floor; "—" and the number once; add order kept on a retry; pay choice 2. */
    @Test
    public void oneBuildingAddressesKeepAddOrderAcrossARetry() {
        loggedIn();
        // Dropping the second building from the cached list leaves a single one, so the floor pick
        // needs no building tap and the address is just the floor.
        BuildingFloorListEntity e = RetrofitFactory.getInstance().getServer().buildingFloorList(new HashMap<>()).blockingFirst();
        e.data.remove(1);
        SharedPreUtils.putString(SharedPreUtils.BUILDING_FLOORS, new Gson().toJson(e));
        AddAllOrderActivity a = Robolectric.buildActivity(AddAllOrderActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.sv_phone)).setQuery(RIDER, false);
        click(in(a, 0, R.id.ll_select_floor));
        // Cell 2 of the lone building is 3层, with floorId fa3.
        pickFloor(a, 2);
        assertEquals("3层", ((TextView) in(a, 0, R.id.tv_floor)).getText().toString());
        ((EditText) in(a, 0, R.id.et_number)).setText("301");
        click(a.findViewById(R.id.bt_add));
        // The second row only gets a floor (cell 0) and no number, so its address has no —.
        pickFloor(a, 0);
        boolean[] pushed = {false};
        // Records whether the local "push" broadcast is sent while the order goes through.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                pushed[0] = true;
            }
        }, new IntentFilter("push"));
        // The first jtm submit runs under refused; the second must go through and finish the
        // activity.
        refused(() -> click(a.findViewById(R.id.bt_ok_jtm)));
        click(a.findViewById(R.id.bt_ok_jtm));
        waitFor(a::isFinishing);
        assertTrue(pushed[0]);
        // bt_ok_jtm submits with pay choice 2, unlike the 1 that order() uses.
        assertEquals(2, server.orders().get(0).payChoice);
        assertEquals(Arrays.asList("fa3" + "3层—301", "fa1" + "1层"), subs(server.orders().get(0)));
    }
}
