/*
 * Checks, without the server, OrderInfoItem's phone grouping and the rows OrderListAdapter binds
 * for each list type. Items pile up in a per-test list, and each bind builds a new adapter over
 * that list. The view holder is reused between binds so that rows bound over a previous row must
 * reset their visibility. A new holder is made only when the layout kind changes, and the type-1
 * layout is the one without bt_yh.
 */
package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdelia.zxsy.adapter.OrderListAdapter;
import com.valdelia.zxsy.entity.OrderInfoItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the order lists: phone grouping, OrderListAdapter's rows per list type. */
public class OrderRulesTest extends AppTestBase {

    /**
     * Positions in this list follow the order of the item calls in each test.
     */
    private final List<OrderInfoItem> items = new ArrayList<>();
    private RecyclerView.ViewHolder holder;

    /** OrderInfoItem groups 11-digit rider and member phones 3-4-4 and leaves other lengths. */
    @Test
    public void groupsElevenDigitPhonesOnly() {
        OrderInfoItem item = new OrderInfoItem();
        // Eleven digits become 3-4-4 groups, while ten, twelve and zero digits are returned
        // unchanged.
        for (String[] c : new String[][]{{"13812345678", "138 1234 5678"}, {"1381234567", "1381234567"},
                {"138123456789", "138123456789"}, {"", ""}}) {
            item.riderPhone = item.memberPhone = c[0];
            assertEquals(c[1], item.getRiderPhone());
            assertEquals(c[1], item.getMemberPhone());
        }
    }

    /** Type 1 rows offer cancel and both codes; types 4, 6, 999 their own buttons, also when recycled. */
    @Test
    public void rowsShowTheButtonsOfTheirListType() {
        // A type-1 row reads 待支付 and has the dynamic-code button but no bt_yh.
        item(1, 0, 0);
        View v = bind(1, 0);
        assertEquals("待支付", text(v, R.id.tv_states));
        assertNotNull(v.findViewById(R.id.bt_ok_dtm));
        assertNull(v.findViewById(R.id.bt_yh));

        // Positions 1 and 2 hold statuses 4 and 3. In list type 4, the status-4 row shows the
        // print button and ll_1, and the status-3 row shows the checkbox and ll_2 instead.
        item(4, 0, 0);
        item(3, 0, 0);
        v = bind(4, 1);
        assertEquals("打印", text(v, R.id.bt_yh));
        assertVisible(v, R.id.bt_yh, R.id.ll_1);
        assertGone(v, R.id.checkBox, R.id.ll_2);
        v = bind(4, 2);
        assertVisible(v, R.id.checkBox, R.id.ll_2);
        assertGone(v, R.id.ll_1);

        // List type 6 reuses the type-4 holder, hides the button and leaves ll_3 gone.
        v = bind(6, 1);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.bt_yh).getVisibility());
        assertGone(v, R.id.ll_3);

        // Position 3 is a status-6 item with a reason and a refund. In list type 999 it shows ll_3
        // and the refund and hides both buttons. Rebinding position 1 on the same holder hides
        // ll_3 again and brings back the buttons.
        item(6, 0, 0).unusualReason = "洒了";
        items.get(3).isBackMoney = 1;
        items.get(3).backMoney = "5";
        v = bind(999, 3);
        assertVisible(v, R.id.ll_3, R.id.tv_back_money);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.bt_yh).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.bt_qs).getVisibility());
        assertEquals("已送达", text(v, R.id.tv_time));
        v = bind(999, 1);
        assertGone(v, R.id.ll_3);
        assertVisible(v, R.id.bt_yh, R.id.bt_qs);
        assertEquals("理赔", text(v, R.id.bt_yh));
        assertEquals("配送中", text(v, R.id.tv_time));
    }

    /** Type 6 shows minutes over the timeout before the time taken; 4 and 999 only minutes over. */
    @Test
    public void timeTextPerListType() {
        // Position 0 is 12 minutes over, so that wins over its 40 minutes taken. Position 1 shows
        // its 25 minutes. Position 2, with both values zero, hides the text. List 999 shows only
        // overtime, and list 4 hides the text at position 1, which has no overtime.
        item(6, 12, 40);
        item(6, 0, 25);
        item(6, 0, 0);
        assertEquals("已超时12分", text(bind(6, 0), R.id.tv_time_cost));
        assertEquals("共计用时25分", text(bind(6, 1), R.id.tv_time_cost));
        assertEquals(View.INVISIBLE, bind(6, 2).findViewById(R.id.tv_time_cost).getVisibility());
        assertEquals("已超时12分", text(bind(999, 0), R.id.tv_time_cost));
        assertEquals(View.INVISIBLE, bind(4, 1).findViewById(R.id.tv_time_cost).getVisibility());
    }

    private OrderInfoItem item(int status, int timeout, int takesTime) {
        OrderInfoItem i = new OrderInfoItem();
        i.orderStatus = status;
        i.timeout = timeout;
        i.takesTime = takesTime;
        i.riderPhone = "13811110001";
        items.add(i);
        return i;
    }

    /**
     * A new holder is made on the first bind, or when a type-1 bind meets a holder that has bt_yh
     * or the reverse. The click listener does nothing.
     */
    private View bind(int type, int position) {
        OrderListAdapter adapter = new OrderListAdapter(items, RuntimeEnvironment.getApplication(), type, v -> { });
        if (holder == null || (type == 1) != (holder.itemView.findViewById(R.id.bt_yh) == null)) {
            holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        }
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertVisible(View v, int... ids) {
        for (int id : ids) assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
    }

    private static void assertGone(View v, int... ids) {
        for (int id : ids) assertEquals(View.GONE, v.findViewById(id).getVisibility());
    }
}
