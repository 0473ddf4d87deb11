/*
 * Opens MainActivity's second tab and checks today's figures before and after nine orders, eight
 * of them paid. With nothing received yet, tapping the received figure opens nothing. Once money
 * has come in, the same tap opens CollectionListActivity. That list shows a first page of seven
 * and loads the eighth collection on a pull-up, after one pull-up that is refused with an expired
 * token.
 */
package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelia.zxsy.activity.CollectionListActivity;
import com.valdelia.zxsy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

/** Today's figures on the 楼宇运营 tab and the paged list of collections. */
public class OperationalTest extends AppTestBase {

    private static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    /**
     * Sends down at y 600, then move and up at y 100: a 500-pixel upward drag on the refresh
     * layout, which asks for the next page.
     */
    private static void pullUp(View refresh) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 600 : 100, 0));
        }
    }

    @Test
    public void todaysFiguresAndPagedCollections() throws Exception {
        loggedIn();
        floorsCached();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        click(tabs.getChildAt(1));
        // Before any order, the received figure is 0.0 and tapping it starts no activity.
        waitFor(() -> text(main, R.id.textView3).equals("0.0\n今日实收（元）"));
        click(main.findViewById(R.id.textView3));
        assertNull(shadowOf(main).getNextStartedActivity());

        for (int i = 0; i < 9; i++) {
            String pay = AddAllOrderTest.order("1380000000" + i, "fa1");
            // Opening the pay URL pays the order. The first order is left unpaid, so the figures
            // read 9 orders, 18.0 due and 16.0 received, which is 2.0 for each order.
            if (i > 0) new URL(pay).openStream().close();
        }
        // Switching away and back makes the tab reload its figures.
        click(tabs.getChildAt(0));
        click(tabs.getChildAt(1));
        waitFor(() -> text(main, R.id.textView3).equals("16.0\n今日实收（元）"));
        assertEquals("9单\n今日订单数", text(main, R.id.textView1));
        assertEquals("18.0\n今日应收（元）", text(main, R.id.textView2));

        click(main.findViewById(R.id.textView3));
        CollectionListActivity c = Robolectric.buildActivity(CollectionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        // The first page holds seven collections, and the eighth can only come from the next page.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        // Scrolls to the end so that the pull-up loads more. The first pull-up runs with an
        // expired token and is refused; the second one loads.
        rv.scrollBy(0, 10000);
        View refresh = c.findViewById(R.id.refreshLayout);
        refused(() -> pullUp(refresh));
        pullUp(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        View last = AddAllOrderTest.row(c, 7);
        assertEquals("动态码", ((TextView) last.findViewById(R.id.tv_pay_mode)).getText().toString());
        assertEquals("2.00元", ((TextView) last.findViewById(R.id.tv_cost)).getText().toString());
    }
}
