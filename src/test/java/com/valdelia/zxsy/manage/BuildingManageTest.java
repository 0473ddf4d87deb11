/*
 * Drives the building-management tab and the screens it opens: staff, fees, the timeout, and the
 * floor pickers. tab() builds the logged-in MainActivity on its third tab. next() asserts and
 * builds whichever activity was started, and done() taps a toolbar item, waits for the child to
 * finish and passes its result back to the parent. Screens are compared as strings: rows() joins
 * name, building and floors for each staff row, and cells() marks a floor with "*" when its
 * background is colorPrimary. laid() forces a 1080x1920 layout before view holders are read.
 * Server-side effects are checked through the server object.
 */
package com.valdelia.zxsy.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.valdelia.zxsy.AppTestBase;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.AddOrEditPriceActivity;
import com.valdelia.zxsy.activity.AddOrEditUserActivity;
import com.valdelia.zxsy.activity.DeliveryMethodActivity;
import com.valdelia.zxsy.activity.DistributionManageActivity;
import com.valdelia.zxsy.activity.EditPriceActivity;
import com.valdelia.zxsy.activity.FloorManageActivity;
import com.valdelia.zxsy.activity.FloorSelectorActivity;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** Staff, fees and timeout from 大厦管理, and the floor rules they rest on. */
public class BuildingManageTest extends AppTestBase {

    private MainActivity main;

    /** Staff listed, dragged, added (no password refused), edited, given floors. */
    @Test
    public void staffListedReorderedAddedEditedAndGivenFloors() {
        // frameLayout1 opens the staff list.
        click(tab().findViewById(R.id.frameLayout1));
        DistributionManageActivity list = next(main, DistributionManageActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        // Each row is the name, building and floors, ending with "|".
        assertEquals("张师傅楼栋：A栋楼层：1、2|李师傅楼栋：B栋楼层：1|", rows(rv));
        // Row 0 is dragged below row 1, so the two rows swap places.
        drag(rv);
        assertEquals("李师傅楼栋：B栋楼层：1|张师傅楼栋：A栋楼层：1、2|", rows(rv));

        menu(list, R.id.ac_toolbar_add);
        AddOrEditUserActivity add = next(list, AddOrEditUserActivity.class);
        type(add, R.id.et_name, "王师傅");
        type(add, R.id.et_account, "13900000003");
        // Saving without a password is refused with a toast, and the screen stays open.
        menu(add, R.id.ac_toolbar_ok);
        assertEquals("请输入密码", lastToast());
        type(add, R.id.et_pwd, "654321");
        // The result goes back to the list, which reloads and shows three staff.
        done(list, add, R.id.ac_toolbar_ok);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        click(laid(rv).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_bj));
        AddOrEditUserActivity edit = next(list, AddOrEditUserActivity.class);
        // The edit screen is filled in from the chosen row, here the account 13900000002.
        assertEquals("13900000002", text(edit, R.id.et_account));
        type(edit, R.id.et_name, "李大师傅");
        done(list, edit, R.id.ac_toolbar_ok);
        waitFor(() -> rows(rv).contains("李大师傅"));

        // Row 2 is the staff just added, as the final check on its floors shows.
        click(laid(rv).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_lcxz));
        FloorManageActivity floors = next(list, FloorManageActivity.class);
        RecyclerView grid = floors.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        // Positions 2 and 3 are 3层 and 4层. The first two floors show "(他人)" on a second line, as
        // the expected string shows.
        click(laid(grid).findViewHolderForAdapterPosition(2).itemView);
        // The grid was just laid out, so the holder for position 3 can be read without laid().
        click(grid.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("1层\n(他人) 2层\n(他人) 3层* 4层* 5层", cells(grid));
        done(list, floors, R.id.ac_toolbar_ok);
        waitFor(() -> rows(rv).endsWith("王师傅楼栋：A栋楼层：3、4|"));
        // The password typed on the add screen is stored on the server record of the third staff.
        assertEquals("654321", server.staff().get(2).password);
    }

    /** The default fee, a fee for two floors of B栋, that group edited and a floor restored. */
    @Test
    public void feesEditedAddedAndRestored() {
        // frameLayout2 opens the fee screen.
        click(tab().findViewById(R.id.frameLayout2));
        EditPriceActivity fees = next(main, EditPriceActivity.class);
        // The default fee arrives asynchronously, so the test waits until it shows 2.0.
        waitFor(() -> "2.0".equals(text(fees, R.id.et_price)));
        // tv_edit is clicked once before typing and once after, and the second click saves.
        click(fees.findViewById(R.id.tv_edit));
        type(fees, R.id.et_price, "2.5");
        click(fees.findViewById(R.id.tv_edit));
        waitFor(() -> "收费标准更新成功".equals(lastToast()));
        assertEquals(2.5, server.defaultFee(), 0);
        click(fees.findViewById(R.id.tv_edit));
        // A lone "." is not a price, so it is refused with a toast.
        type(fees, R.id.et_price, ".");
        click(fees.findViewById(R.id.tv_edit));
        assertEquals("请输入正确价格", lastToast());
        click(fees.findViewById(R.id.tv_edit));
        type(fees, R.id.et_price, "2.0");
        click(fees.findViewById(R.id.tv_edit));
        waitFor(() -> "收费标准更新成功".equals(lastToast()));
        assertEquals(2.0, server.defaultFee(), 0);

        click(fees.findViewById(R.id.tv_add));
        AddOrEditPriceActivity add = next(fees, AddOrEditPriceActivity.class);
        type(add, R.id.et_price, "3");
        menu(add, R.id.ac_toolbar_ok);
        // Saving a fee group with no floors chosen is refused.
        assertEquals("请先选择楼层", lastToast());
        click(add.findViewById(R.id.fl_building));
        // Item 1 of the building dialog selects B栋.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // pick returns the cells as they first opened, all unticked. Taps on positions 1 and 2
        // then choose 2层 and 3层.
        assertEquals("1层 2层 3层 4层", pick(add, 1, 2));
        done(fees, add, R.id.ac_toolbar_ok);
        RecyclerView rv = fees.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Adding a group leaves the default fee at 2.0.
        assertEquals("2.0", text(fees, R.id.et_price));
        View row = laid(rv).getChildAt(0);
        assertEquals("楼栋：B栋楼层：2、3￥3.0", text(row, R.id.tv_building) + text(row, R.id.tv_floors) + text(row, R.id.tv_fee));

        click(row);
        AddOrEditPriceActivity edit = next(fees, AddOrEditPriceActivity.class);
        // The edited group opens with 2层 and 3层 ticked. Tapping position 2 unticks 3层, leaving
        // only 2层.
        assertEquals("1层 2层* 3层* 4层", pick(edit, 2));
        done(fees, edit, R.id.ac_toolbar_ok);
        // The floor left out, fb3, goes back to the default (null fee) while fb2 keeps 3.0.
        waitFor(() -> server.floor("fb3").fee == null);
        assertEquals(3.0, server.floor("fb2").fee, 0);
        waitFor(() -> text(laid(rv).getChildAt(0), R.id.tv_floors).equals("楼层：2"));
    }

    /** The timeout set from 大厦管理's dialog and from DeliveryMethodActivity follows the stand-in. */
    @Test
    public void timeoutFollowsTheServer() {
        TextView shown = tab().findViewById(R.id.tv_timeout);
        assertEquals("30分钟", shown.getText().toString());
        // An empty entry opens no other dialog: the timeout dialog is still the latest.
        Dialog dialog = setTime(main, R.id.frameLayout3, "");
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        setTime(main, R.id.frameLayout3, "0");
        // Zero is rejected with a toast, and the shown value stays at 30.
        waitFor(() -> "超时时间须为正整数（分钟）".equals(lastToast()));
        assertEquals("30分钟", shown.getText().toString());
        setTime(main, R.id.frameLayout3, "45");
        waitFor(() -> "45分钟".equals(shown.getText().toString()));
        // An accepted value is also stored locally under "timeout".
        assertEquals(45, SharedPreUtils.getInt("timeout", 0));

        DeliveryMethodActivity d = Robolectric.buildActivity(DeliveryMethodActivity.class).setup().get();
        // A freshly built DeliveryMethodActivity starts from the stored 45.
        assertEquals("45分钟", text(d, R.id.tv_timeout));
        setTime(d, R.id.frameLayout1_3, "20");
        waitFor(() -> "20分钟".equals(text(d, R.id.tv_timeout)));
        // A change made from this screen reaches both the server and the local preference.
        assertEquals(20, server.timeout());
        assertEquals(20, SharedPreUtils.getInt("timeout", 0));
    }

    /** Rule: FloorManageActivity ticks listString's floors in the staff's own building only; a picked building stays. */
    @Test
    public void listStringTicksOnlyTheStaffsBuilding() {
        loggedIn();
        // The intent gives staff s1, building bna and the floor list "1、2、3".
        FloorManageActivity a = Robolectric.buildActivity(FloorManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), FloorManageActivity.class)
                .putExtra("staffId", "s1").putExtra("buildingNoId", "bna").putExtra("listString", "1、2、3")).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        // In the staff's own building, floors 1 to 3 are ticked from listString.
        assertEquals("1层* 2层* 3层* 4层 5层", cells(grid));
        click(a.findViewById(R.id.tv_building));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("B栋", text(a, R.id.tv_building));
        // After switching to B栋, listString is not applied, so no floor is ticked there. 1层 shows
        // "(他人)".
        assertEquals("1层\n(他人) 2层 3层 4层", cells(grid));
    }

    /** Rule: editing a B栋 group offers B栋's floors; the floors left out, over repeated picks, go back to the default. */
    @Test
    public void editedGroupRestoresTheFloorsLeftOut() {
        loggedIn();
        floorsCached();
        // The API is called directly to set fb2 and fb3 to a fee of 3 before the screen opens.
        RetrofitService api = RetrofitFactory.getInstance().getServer();
        Map<String, String> m = new HashMap<>();
        m.put("floorIds", "fb2,fb3");
        m.put("serviceFee", "3");
        api.batchUpdateCharge(m).blockingFirst();
        // The first group from chargeStandard is passed as s_extra in serialized form.
        AddOrEditPriceActivity a = Robolectric.buildActivity(AddOrEditPriceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddOrEditPriceActivity.class)
                .putExtra("s_extra", new Gson().toJson(api.chargeStandard().blockingFirst().data.lists.get(0)))).setup().get();
        // An empty pick returns the request the screen sent to the floor selector, so its extras
        // can be checked.
        Intent req = picked(a, "");
        // fb1 is outside the group, so its presence shows the selector is offered all of B栋's
        // floors.
        assertTrue(req.getStringExtra("s_extra"), req.getStringExtra("s_extra").contains("\"fb1\""));
        // The selector also receives the group's current floors.
        assertEquals("[fb2, fb3]", req.getStringArrayListExtra("s_ArrayList").toString());
        menu(a, R.id.ac_toolbar_ok);
        // After the empty pick, saving is refused again.
        assertEquals("请先选择楼层", lastToast());
        // The new pick leaves fb2 out, so fb2 must be restored to the default.
        picked(a, "fb3,fb4");
        type(a, R.id.et_price, "4");
        menu(a, R.id.ac_toolbar_ok);
        waitFor(a::isFinishing);
        assertNull(server.floor("fb2").fee);
        assertEquals(4.0, server.floor("fb3").fee, 0);
        assertEquals(4.0, server.floor("fb4").fee, 0);
        String sent = "";
        // Keeps the last batchUpdateCharge request logged under the RetrofitFactory tag.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("RetrofitFactory")) {
            if (l.msg.contains("batchUpdateCharge?")) sent = l.msg;
        }
        // The request must carry reStoreFloorIds=fb2 exactly, followed by "&", whitespace or the
        // end of the string.
        assertTrue(sent, sent.matches(".*[?&]reStoreFloorIds=fb2([&\\s].*)?"));
    }

    @After
    public void stopPush() {
        // Only tests that went through tab() have a MainActivity whose push needs stopping.
        if (main != null) PushManager.getInstance().stopService(main);
    }

    private MainActivity tab() {
        loggedIn();
        floorsCached();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab child is the building-management tab.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2));
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails at once if an unexpected activity was started, and only then builds the expected
        // one.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The menu item tapped; once the child finishes, its result goes back to the parent. */
    private static void done(Activity parent, Activity child, int item) {
        menu(child, item);
        waitFor(child::isFinishing);
        // The child's own intent serves as the request, so the result is routed to the parent as a
        // reply to it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // The always-true wait lets callbacks queued by the action run before the caller reads
        // state.
        waitFor(() -> true);
    }

    private static Intent picked(Activity a, String ids) {
        click(a.findViewById(R.id.fl_floors));
        Intent req = shadowOf(a).getNextStartedActivity();
        // The same ids string serves as both the floor ids and the names, and it is returned as a
        // result with no selector screen built. The request is returned so callers can inspect
        // what the screen asked for.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("floorIds", ids).putExtra("floorNames", ids));
        return req;
    }

    /** Floors picked in FloorSelectorActivity; gives its cells as they opened. */
    private static String pick(Activity a, int... taps) {
        click(a.findViewById(R.id.fl_floors));
        FloorSelectorActivity s = next(a, FloorSelectorActivity.class);
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        String before = cells(rv);
        for (int t : taps) click(rv.findViewHolderForAdapterPosition(t).itemView);
        done(a, s, R.id.ac_toolbar_ok);
        return before;
    }

    private static Dialog setTime(Activity a, int id, String value) {
        click(a.findViewById(id));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.selectname_dialog)).setText(value);
        click(d.findViewById(R.id.dialog_sure));
        return d;
    }

    /** Row 0 dragged by its handle below row 1. */
    private static void drag(RecyclerView rv) {
        View h = laid(rv).getChildAt(0).findViewById(R.id.iv_drag);
        int[] a = new int[2], b = new int[2];
        h.getLocationInWindow(a);
        rv.getLocationInWindow(b);
        // Coordinates are relative to the RecyclerView and start 5 px inside the handle. dy is row
        // 1's bottom edge: if that is 200, the moves go to y+50, y+100, y+150 and y+200.
        float x = a[0] - b[0] + 5, y = a[1] - b[1] + 5, dy = rv.getChildAt(1).getBottom();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four move steps 1 ms apart, so the drag is seen as gradual motion, not a jump.
        for (int i = 1; i <= 4; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor(() -> true);
    }

    private static RecyclerView laid(RecyclerView rv) {
        // Without a forced measure and layout, an unattached RecyclerView creates no view holders,
        // and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String rows(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // laid() runs on every loop check, so the item count and holders are always read after a
        // fresh layout.
        for (int i = 0; i < laid(rv).getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            s.append(text(v, R.id.tv_name)).append(text(v, R.id.tv_building)).append(text(v, R.id.tv_floors)).append('|');
        }
        return s.toString();
    }

    /** Floor cells, "*" on those filled as chosen. */
    private static String cells(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < laid(rv).getAdapter().getItemCount(); i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_floor);
            // The cast assumes each floor cell's background is a plain ColorDrawable, and a cell
            // counts as chosen when that colour equals colorPrimary.
            boolean on = ((ColorDrawable) t.getBackground()).getColor() == t.getContext().getColor(R.color.colorPrimary);
            s.append(i > 0 ? " " : "").append(t.getText()).append(on ? "*" : "");
        }
        return s.toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        // Looks the view up under the activity's content view.
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
