/*
 * Runs the order lists inside MainActivity against the server. The flash-mode fragment's second
 * tab shows OrderAllFragment, whose view-pager pages and tab counts the helpers reach by fragment
 * tag and child position. Orders are created through the app's own Retrofit service and paid by
 * opening the server's pay URL. The tests cover list counts, paging, the building and floor filter
 * and reload on a push broadcast; cancel, repay and opening the detail from the list; and
 * OrderDetailActivity's dial, repay and cancel buttons. closeMain tears down after each test.
 */
package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.valdelia.zxsy.activity.FloorSelectorActivity;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.activity.OrderDetailActivity;
import com.valdelia.zxsy.activity.QRCodeActivity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.fragment.FlashModeFragment;
import com.valdelia.zxsy.fragment.OrderAllFragment;
import com.valdelia.zxsy.server.ShopServer;
import com.valdelia.zxsy.service.RetrofitFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The order lists, an unpaid order's actions, the order detail. */
public class OrderListsTest extends AppTestBase {

    /**
     * Set by openOrders; closeMain destroys the controller only when openOrders has run.
     */
    private ActivityController<MainActivity> mc;
    private MainActivity main;
    private Fragment all;

    /** Tab counts, rows of lists 1 and 4, paging, building/floor filter, push refresh. */
    @Test
    public void listsCountPageFilterAndRefreshOnPush() throws Exception {
        loggedIn();
        floorsCached();
        // Two unpaid orders, the second with two entries, and one paid order with twelve entries.
        // The first list therefore shows two rows, and the second tab counts 12.
        order("13811110001", "fa1");
        String b = order("13811110002", "fb1", "fb2");
        pay(order("13822220000", "fa1", "fa1", "fa1", "fa1", "fa1", "fa1", "fa1", "fa1", "fb1", "fb2", "fb2", "fb2"));
        openOrders();
        RecyclerView l1 = page(0).findViewById(R.id.recyclerView);
        // Polls until both loads have landed: two rows in the first list and 12 on the second tab.
        until(() -> l1.getAdapter().getItemCount() == 2 && "12".equals(count(1)));
        assertEquals("2", count(0));
        // The newest order comes first: b, with two entries costing 4.0 in all, which is 2.0 each.
        assertEquals("#" + server.order(b).orderNumber, text(l1, 0, R.id.tv_no));
        assertEquals("骑手电话：13811110002", text(l1, 0, R.id.tv_qs_phone));
        assertEquals("2单", text(l1, 0, R.id.tv_subOrderCnt));
        assertEquals("￥4.0", text(l1, 0, R.id.tv_sum_cost));
        assertEquals("1单", text(l1, 1, R.id.tv_subOrderCnt));

        order("13811110003", "fa2");
        // A local broadcast with action "push" makes the list reload, which picks up the third
        // unpaid order.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("push"));
        until(() -> l1.getAdapter().getItemCount() == 3 && "3".equals(count(0)));

        click(tab(1));
        View page = page(1);
        RecyclerView l4 = page.findViewById(R.id.recyclerView);
        // The second tab lists the paid order's entries one per row. The first page holds 10 of
        // the 12, starting at A栋1层.
        until(() -> l4.getAdapter().getItemCount() == 10);
        assertEquals("A栋1层", text(l4, 0, R.id.tv_address));
        // A negative dy drags up to load the next page. The first attempt runs with an expired
        // token and is refused; the second brings the list to 12, ending at B栋2层.
        refused(() -> pull(l4, -300));
        pull(l4, -300);
        until(() -> l4.getAdapter().getItemCount() == 12);
        assertEquals("B栋2层", text(l4, 11, R.id.tv_address));

        // The floor filter demands a building first and only shows a toast.
        click(page.findViewById(R.id.tv_floor));
        assertEquals("请先选择栋数!", lastToast());
        click(page.findViewById(R.id.tv_building));
        // Choosing dialog item 2 as the building leaves four rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        until(() -> l4.getAdapter().getItemCount() == 4);
        click(page.findViewById(R.id.tv_floor));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The floor picker is built from the intent main started for a result and laid out so its
        // cells exist. Cell 0 is 全部 and cell 2 is 2层.
        FloorSelectorActivity floors = Robolectric.buildActivity(FloorSelectorActivity.class, pick).setup().get();
        RecyclerView cells = floors.findViewById(R.id.recyclerView);
        layout(cells);
        assertEquals("全部 2层", text(cells, 0, R.id.tv_floor) + " " + text(cells, 2, R.id.tv_floor));
        click(cells.findViewHolderForAdapterPosition(2).itemView);
        // The picker's result is handed to main by hand, which narrows the list to three B栋2层
        // rows.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(floors).getResultIntent());
        until(() -> l4.getAdapter().getItemCount() == 3);
        assertEquals("2楼", ((TextView) page.findViewById(R.id.tv_floor)).getText().toString());
        assertEquals("B栋2层", text(l4, 0, R.id.tv_address));
        // A positive dy drags down to refresh, which adds the newly paid fb2 entry.
        pay(order("13822220001", "fb2"));
        pull(l4, 300);
        until(() -> l4.getAdapter().getItemCount() == 4);
    }

    /** Cancel after confirm, pay again by static and dynamic code, open the detail. */
    @Test
    public void unpaidOrderCancelRepayAndDetail() {
        loggedIn();
        String a = order("13811110001", "fa1"), b = order("13811110002", "fb1");
        openOrders();
        RecyclerView l1 = page(0).findViewById(R.id.recyclerView);
        until(() -> l1.getAdapter().getItemCount() == 2);

        // The first cancel opens a confirm dialog; its negative button dismisses it, and the
        // server keeps both orders.
        click(row(l1, 1, R.id.bt_cancel));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, server.orders().size());
        // The second cancel's dialog stays open while a push reload puts order c on top.
        // Confirming still deletes a, the order tapped, not whatever row 1 now holds.
        click(row(l1, 1, R.id.bt_cancel));
        String c = order("13811110003", "fa2");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("push"));
        until(() -> l1.getAdapter().getItemCount() == 3);
        layout(l1);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> l1.getAdapter().getItemCount() == 2);
        assertNull(server.order(a));
        click(row(l1, 0, R.id.bt_ok_jtm));
        until(() -> l1.getAdapter().getItemCount() == 2);
        assertEquals(2, server.order(b).payChoice);

        // The dynamic-code button on b's row sets its pay choice to 1 and, once the server
        // replies, starts QRCodeActivity with b's pay URL and rider phone.
        click(row(l1, 1, R.id.bt_ok_dtm));
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(server.payUrl(b), qr.getStringExtra(QRCodeActivity.EXTRA_URL));
        assertEquals("13811110002", qr.getStringExtra(QRCodeActivity.EXTRA_PHONE));
        assertEquals(1, server.order(b).payChoice);

        // Passing id 0 returns the whole row; tapping row 0 opens the detail of c, the newest
        // order.
        click(row(l1, 0, 0));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(c, detail.getStringExtra("orderId"));
    }

    /** The detail shows the order, dials the rider, pays again by 1/2/3, cancels. */
    @Test
    public void detailShowsDialsRepaysAndCancels() {
        loggedIn();
        // Order a has entries on fa1 and fb2, so its detail shows two rows totalling 4.0. Order b
        // stays unpaid for the final cancel.
        String a = order("13811110001", "fa1", "fb2"), b = order("13811110002", "fb1");
        OrderDetailActivity d = detail(a);
        RecyclerView rows = d.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("B栋2层", text(rows, 1, R.id.tv_address));
        assertEquals("待支付  ￥4.0", ((TextView) d.findViewById(R.id.tv_states)).getText().toString());
        // Both the phone text and the phone icon start a dial intent for the rider's number.
        click(d.findViewById(R.id.tv_qs_phone));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13811110001", dial.getDataString());
        click(d.findViewById(R.id.iv_qs_phone));
        assertEquals("tel:13811110001", shadowOf(d).getNextStartedActivity().getDataString());

        click(d.findViewById(R.id.bt_ok_dtm));
        until(d::isFinishing);
        Intent qr = shadowOf(d).getNextStartedActivity();
        assertEquals(server.payUrl(a), qr.getStringExtra(QRCodeActivity.EXTRA_URL));
        assertEquals("13811110001", qr.getStringExtra(QRCodeActivity.EXTRA_PHONE));

        // Each button finishes the detail, so a new one is built for every action.
        d = detail(a);
        click(d.findViewById(R.id.bt_ok_jtm));
        until(d::isFinishing);
        assertEquals(2, server.order(a).payChoice);

        d = detail(a);
        // Paying by the third button sets a's first entry to status 3. After that, the cancel
        // below is refused as already paid and the screen stays open.
        click(d.findViewById(R.id.bt_ok_xj));
        until(d::isFinishing);
        assertEquals(3, server.order(a).subs.get(0).status);

        d = detail(a);
        click(d.findViewById(R.id.bt_cancel));
        until(() -> "订单已支付，不能取消".equals(lastToast()));
        assertFalse(d.isFinishing());

        // The unpaid order b cancels, the screen finishes, and the server deletes b.
        d = detail(b);
        click(d.findViewById(R.id.bt_cancel));
        until(d::isFinishing);
        assertEquals("取消成功", lastToast());
        assertNull(server.order(b));
    }

    /**
     * The detail is ready once the rider phone text has been filled from the reply.
     */
    private OrderDetailActivity detail(String orderId) {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        until(() -> ((TextView) d.findViewById(R.id.tv_qs_phone)).length() > 0);
        return d;
    }

    /**
     * Destroys MainActivity and stops the push service so the next test starts without them.
     */
    @After
    public void closeMain() {
        if (mc != null) mc.destroy();
        PushManager.getInstance().stopService(RuntimeEnvironment.getApplication());
    }

    private void openOrders() {
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        main = mc.get();
        // The flash fragment's tag is its class name plus 0. Tapping tab 1 in tl_1's strip adds
        // OrderAllFragment, tagged with its class name plus 1.
        Fragment flash = main.getSupportFragmentManager().findFragmentByTag(FlashModeFragment.class.getName() + 0);
        click(((ViewGroup) ((ViewGroup) flash.getView().findViewById(R.id.tl_1)).getChildAt(0)).getChildAt(1));
        all = flash.getChildFragmentManager().findFragmentByTag(OrderAllFragment.class.getName() + 1);
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:" plus the pager id plus ":" plus the
     * page index.
     */
    private View page(int i) {
        return all.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private View tab(int i) {
        // The sliding tab layout's first child is the strip that holds the tabs.
        return ((ViewGroup) ((ViewGroup) all.getView().findViewById(R.id.slidingTabLayout)).getChildAt(0)).getChildAt(i);
    }

    private String count(int i) {
        // A tab's second child is the text view with that list's count.
        return ((TextView) ((ViewGroup) tab(i)).getChildAt(1)).getText().toString();
    }

    /**
     * Each round also advances the main looper's clock by 50 ms, so delayed posts run; plain
     * waitFor only runs what is already due.
     */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Gives the view a fixed 1080 by 20000 size so that a short list has a view holder for every
     * row.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /**
     * Lays the list out first, since findViewHolderForAdapterPosition finds only rows that are
     * laid out.
     */
    private static View row(RecyclerView rv, int row, int id) {
        layout(rv);
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) row(rv, row, id)).getText().toString();
    }

    /**
     * Sends the events to the content's parent, the refresh layout: down at y 400, then move and
     * up at 400 plus dy. A negative dy drags up and a positive one drags down.
     */
    private static void pull(View content, float dy) {
        View layout = (View) content.getParent();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, 400 + e[1] * dy, 0));
        }
    }

    /**
     * Creates the order through the app's service with pay choice 2 and one entry per floor id. It
     * returns the id of the server's last order, which is taken to be the one just added.
     */
    private String order(String rider, String... floorIds) {
        AddOrderBody body = new AddOrderBody();
        body.riderPhone = rider;
        body.payChoice = 2;
        body.list = new ArrayList<>();
        for (String f : floorIds) {
            Order2 o = new Order2();
            o.floorId = f;
            body.list.add(o);
        }
        RetrofitFactory.getInstance().getServer().addOrder(body).blockingFirst();
        List<ShopServer.Order> orders = server.orders();
        return orders.get(orders.size() - 1).orderId;
    }

    /**
     * Opening the server's pay URL marks the order paid; the reply body is closed unread.
     */
    private static void pay(String orderId) throws Exception {
        new URL(server.payUrl(orderId)).openStream().close();
    }
}
