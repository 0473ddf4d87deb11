/*
 * Drives MainActivity's order-management screens under Robolectric against the test server: each
 * test clicks views found by id or title, then polls both the views and the server's records until
 * the expected state appears. The helpers split the work. `page` finds a list fragment by class
 * and `type` argument. `row` forces layout so list rows exist. `dialog` and `type` reach the
 * newest dialog, and `dialed` reads the next dial intent. `until` polls while moving the main
 * looper's clock on. Every helper that reads `activity` works only after the test has built
 * MainActivity.
 */
package com.valdelia.zxsy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valdelia.zxsy.AppTestBase;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.fragment.CabinetListFragment;
import com.valdelia.zxsy.fragment.OrderAllFragment;
import com.valdelia.zxsy.fragment.OrderListFragment;
import com.valdelia.zxsy.service.RetrofitFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The paid and the cabinet order lists, from MainActivity's 订单管理. */
public class DeskOrdersTest extends AppTestBase {

    /**
     * Set by each test when it builds MainActivity; `page`, `tab` and `dialed` read it, so they
     * must not run before that.
     */
    private MainActivity activity;

    @Before
    public void desk() {
        // Both run before either test builds MainActivity, so the activity sees their setup on its
        // first start.
        loggedIn();
        floorsCached();
    }

    /** Deliver one, deliver the selected, print, dial; on 异常 refuse and claim money back. */
    @Test
    public void deliversPrintsDialsRefusesAndClaims() throws Exception {
        // The dial checks below expect a's phones to end in 1 and b's in 2, so these two must
        // become the server's first and second orders, in this order.
        String a = paidOrder("fa1"), b = paidOrder("fb1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab("人工配送"));
        click(tab("配送中"));
        // Waits until the OrderListFragment whose `type` argument is 4 has a view. The list is
        // created before that, so both paid orders are there on its first load.
        Fragment page = page(OrderListFragment.class, 4);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 2);

        // Row 0 holds b, the later order. Delivering it must set b's server status to 4 and hide
        // that row's ll_2.
        click(row(rv, 0, R.id.bt_ps));
        until(() -> server.subOrder(b).status == 4 && row(rv, 0, R.id.ll_2).getVisibility() == View.GONE);
        // Select-all then bt_yjps delivers the rest. After that, a must reach status 4 and its
        // row, now row 1, must show ll_1.
        assertTrue(page.getView().findViewById(R.id.cb_all).isShown());
        click(page.getView().findViewById(R.id.cb_all));
        click(page.getView().findViewById(R.id.bt_yjps));
        until(() -> server.subOrder(a).status == 4 && row(rv, 1, R.id.ll_1).isShown());

        // With Bluetooth on and no printer connected, the print button is expected to answer with
        // the 打印管理 toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(row(rv, 0, R.id.bt_yh));
        assertEquals("请到“打印管理”连接打印机！", lastToast());
        // `dialed` pops one started intent per call, so each dial click must be checked before the
        // next. Row 0's rider is b's (…2), and row 1's customer is a's (…1).
        click(row(rv, 0, R.id.tv_qs_phone));
        assertEquals("tel:13800000002", dialed());
        click(row(rv, 1, R.id.tv_gk_phone));
        assertEquals("tel:13500000001", dialed());
        click(row(rv, 1, R.id.bt_scr));
        assertEquals("tel:13700000000", dialed());

        // Moving the server clock 40 minutes and then reporting a as received is expected to leave
        // a alone on the 异常 list, which is type 999.
        server.advanceMinutes(40);
        // read() is what sends the request; the byte itself is ignored.
        new URL(server.baseUrl() + "received?subOrderId=" + a).openStream().read();
        click(tab("异常"));
        RecyclerView rv9 = page(OrderListFragment.class, 999).getView().findViewById(R.id.recyclerView);
        until(() -> rv9.getAdapter().getItemCount() == 1);
        // Confirming with an empty reason must give a toast. The button is then clicked again, so
        // that `type` fills the newest dialog.
        click(row(rv9, 0, R.id.bt_qs));
        click(dialog(R.id.dialog_sure));
        assertEquals("原因不能是空的", lastToast());
        click(row(rv9, 0, R.id.bt_qs));
        type(R.id.selectname_dialog, "顾客拒收");
        click(dialog(R.id.dialog_sure));
        // Plain waitFor, since only the server's record is polled here and no view has to refresh.
        waitFor(() -> "顾客拒收".equals(server.subOrder(a).unusualReason));

        // The same pattern for a claim: a reason without an amount gives a toast. With an amount
        // of 5, the row must show ￥5 and still show the refusal reason stored above.
        click(row(rv9, 0, R.id.bt_yh));
        type(R.id.edit1, "餐洒了");
        click(dialog(R.id.dialog_sure));
        assertEquals("请输入理赔金额", lastToast());
        click(row(rv9, 0, R.id.bt_yh));
        type(R.id.edit1, "餐洒了");
        type(R.id.edit2, "5");
        click(dialog(R.id.dialog_sure));
        until(() -> "理赔金额：￥5".equals(text(row(rv9, 0, R.id.tv_back_money))));
        assertEquals("异常原因：顾客拒收", text(row(rv9, 0, R.id.tv_unusual_reason)));
    }

    /** Cabinet lists, search by food number, dial the rider, bar code, mark unusual. */
    @Test
    public void searchesDialsShowsBarCodeAndMarksUnusual() throws Exception {
        // No orders are added here; both cabinet rows come from what the server already holds.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = page(CabinetListFragment.class, 4);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 2);
        ((TextView) page.getView().findViewById(R.id.editText)).setText("A101");
        // The first search click runs inside `refused`. Only the second click is expected to
        // narrow the list to the one row numbered A101.
        refused(() -> click(page.getView().findViewById(R.id.button)));
        click(page.getView().findViewById(R.id.button));
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("#A101", text(row(rv, 0, R.id.tv_food_num)));

        click(row(rv, 0, R.id.bt_lxqs));
        assertEquals("tel:13600000001", dialed());
        click(row(rv, 0, R.id.bt_txm));
        // The bar-code dialog is a child of the list page, tagged "barCode". Its caption and its
        // decoded image must both give the same code. Dismissing it lets the next `dialog` call
        // find the unusual-order dialog instead.
        DialogFragment df = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("barCode");
        assertEquals("690123450001", text(df.getView().findViewById(R.id.tv_bar_code)));
        assertEquals("690123450001", decode(df.getView().findViewById(R.id.iv_bar_code)));
        df.dismiss();

        // An empty reason gives a toast. Then a reason plus the checkbox must set the first
        // cabinet order to status 999, drop it from this list and add it as row 1 of the 异常 list,
        // which then has two rows.
        click(row(rv, 0, R.id.bt_yccz));
        click(dialog(R.id.dialog_sure));
        assertEquals("请填写异常原因！", lastToast());
        click(row(rv, 0, R.id.bt_yccz));
        type(R.id.editText, "柜门卡住");
        click(dialog(R.id.checkBox));
        click(dialog(R.id.dialog_sure));
        waitFor(() -> server.arkOrders().get(0).status == 999);
        assertEquals("柜门卡住", server.arkOrders().get(0).unusualReason);
        until(() -> rv.getAdapter().getItemCount() == 0);
        click(tab("异常"));
        RecyclerView rv9 = page(CabinetListFragment.class, 999).getView().findViewById(R.id.recyclerView);
        until(() -> rv9.getAdapter().getItemCount() == 2);
        assertEquals("异常原因：柜门卡住", text(row(rv9, 1, R.id.tv_unusual_reason)));

        // Detaching and re-attaching the host fragment rebuilds its view. The tab must then still
        // switch to the child tagged with OrderAllFragment's class name plus 1.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment flash = fm.getFragments().get(0);
        fm.beginTransaction().detach(flash).commitNow();
        fm.beginTransaction().attach(flash).commitNow();
        click(tab("人工配送"));
        assertTrue(flash.getChildFragmentManager().findFragmentByTag(OrderAllFragment.class.getName() + 1).isVisible());
    }

    /**
     * Adds one order through the app's own Retrofit client, opens the server's pay URL to mark it
     * paid, and returns its single sub-order id.
     */
    private String paidOrder(String floorId) throws Exception {
        // Phones are built by appending n as text. For example, n = 1 gives 13500000001, but n =
        // 10 would give a 12-digit number.
        int n = server.orders().size() + 1;
        Order2 o = new Order2();
        o.floorId = floorId;
        o.memberPhone = "1350000000" + n;
        AddOrderBody body = new AddOrderBody();
        body.riderPhone = "1380000000" + n;
        body.payChoice = 1;
        body.list = Collections.singletonList(o);
        String id = RetrofitFactory.getInstance().getServer().addOrder(body).blockingFirst().data.subList.get(0).subOrderId;
        new URL(server.payUrl(server.subOrder(id).order.orderId)).openStream().read();
        return id;
    }

    /** The list page of that class and type inside 订单管理, once it shows. */
    private Fragment page(Class<?> cls, int type) {
        // A one-element array, because the lambda cannot assign a local. Of several matches, the
        // last one found wins.
        Fragment[] page = new Fragment[1];
        until(() -> {
            // Two levels down: the activity's first fragment holds the pages, and each page holds
            // its list fragments. A fragment without a view yet is skipped, so the loop keeps
            // polling.
            for (Fragment all : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                for (Fragment f : all.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f) && f.getArguments().getInt("type") == type && f.getView() != null) page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Runs the main looper with its clock moving on (the delayed refreshes) until c holds. */
    private static void until(BooleanSupplier c) {
        waitFor(() -> {
            // Each poll moves the paused main looper on 50 ms, so refreshes posted with a delay
            // get to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    private static View row(RecyclerView rv, int i, int id) {
        // Without an explicit measure and layout, the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition gives null for position i. 1080×4000 makes room for
        // every row these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /**
     * Only the most recently shown dialog is searched, so every call refers to the last dialog
     * opened.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void type(int id, String s) {
        ((TextView) dialog(id)).setText(s);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Pops the next started activity's intent, fails unless it is a dial, and returns its tel:
     * URI.
     */
    private String dialed() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        return i.getDataString();
    }

    /**
     * Copies the drawable's pixels into an int array and decodes them with zxing. If no code is
     * found, zxing throws and the test fails.
     */
    private static String decode(ImageView v) throws Exception {
        Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    /** The shown tab titled s (the clickable view around its title). */
    private View tab(String s) {
        // Searches the whole window, so only the shown-check in `find` tells apart tabs with the
        // same title.
        return find(activity.getWindow().getDecorView(), s);
    }

    /**
     * Depth first. On a title match, it climbs to the nearest ancestor with a click listener. A
     * result from a child is taken only if it is shown; otherwise the search goes on to later
     * siblings.
     */
    private static View find(View v, String s) {
        if (v instanceof TextView && s.equals(text(v))) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), s);
                if (r != null && r.isShown()) return r;
            }
        }
        return null;
    }
}
