package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.activity.PrintJointActivity;
import com.valdelia.zxsy.entity.OrderInfoItem;
import com.valdelia.zxsy.service.BluetoothService;
import com.valdelia.zxsy.utils.PrintDataUtils;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** The printer screen, ticket printing and BluetoothService's layout and write-failure rules. */
public class PrinterTest extends AppTestBase {

    private static final String A = "00:11:22:33:44:01";
    private static final String NL = "\u001b@\u001d!\u0000\n";
    private final BluetoothService bs = BluetoothService.getBluetoothService();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private BluetoothSocket socket;

    @Before
    public void adapterOn() throws IOException {
        bs.passiveDisconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ReflectionHelpers.setField(bs, "bluetoothAdapter", adapter);
        socket = ShadowBluetoothDevice.newInstance(A).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    @After
    public void disconnected() {
        bs.passiveDisconnect();
    }

    /** Bonded and found devices listed, a failed then a good bond, connect, dropped link via MainActivity, disconnect. */
    @Test
    public void listsBondsConnectsAndNoticesADroppedLink() {
        loggedIn();
        floorsCached();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2));
        click(main.findViewById(R.id.frameLayout4));
        BluetoothDevice a = device(A, "P-A", BluetoothDevice.BOND_BONDED);
        BluetoothDevice b = device("00:11:22:33:44:02", "P-B", BluetoothDevice.BOND_NONE);
        BluetoothDevice c = device("00:11:22:33:44:03", "P-C", BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(a)));
        PrintJointActivity screen = Robolectric.buildActivity(PrintJointActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        for (BluetoothDevice d : new BluetoothDevice[]{b, c, b}) {
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        ListView bonded = screen.findViewById(R.id.bondDevices);
        ListView found = screen.findViewById(R.id.unbondDevices);
        assertEquals("P-A " + A + ",P-C 00:11:22:33:44:03,", rows(bonded));
        assertEquals("P-B 00:11:22:33:44:02,", rows(found));

        found.performItemClick(null, 0, 0);
        assertEquals("配对失败！", lastToast());
        shadowOf(b).setCreatedBond(true);
        found.performItemClick(null, 0, 0);
        assertEquals("", rows(found));
        assertTrue(rows(bonded).endsWith("P-B 00:11:22:33:44:02,"));

        bonded.performItemClick(null, 0, 0);
        waitFor(() -> bs.isConnection);
        assertEquals("打印机:P-A,连接成功！", lastToast());
        assertEquals(A, SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null));
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, c));
        assertTrue(bs.isConnection);
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, a));
        assertFalse(bs.isConnection);
        assertEquals(A, SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null));

        click(screen.findViewById(R.id.close_connetion_tv));
        assertEquals("断开打印机成功", lastToast());
        assertEquals("", SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null));
    }

    /** No saved printer asks for one; a saved one is reconnected, then one and two tickets print. */
    @Test
    public void printsTicketsReconnectingToTheSavedPrinter() throws Exception {
        SharedPreUtils.putString("buildingName", "中心大厦");
        OrderInfoItem one = item("{dayCode:'7',orderTime2:'01-02 10:00',address:'A栋3层301',remark:'少辣',riderPhone:'13900000009',receivedUrl:'http://r/1'}");
        PrintDataUtils.printlnDD(RuntimeEnvironment.getApplication(), one);
        assertEquals("请到“打印管理”连接打印机！", lastToast());
        assertFalse(bs.isConnection);

        SharedPreUtils.putString(SharedPreUtils.BLUE_ADDRESS, A);
        PrintDataUtils.printlnDD(RuntimeEnvironment.getApplication(), one);
        String t = printed(1);
        assertTrue(bs.isConnection);
        assertTrue(t, t.startsWith(NL + "\u001b@\u001d!\u0011\u001ba\u0001#7 众享闪送\n" + NL
                + "\u001b@\u001ba\u0001\u001d!\u0000下单日期：01-02 10:00\n\u001b@\u001ba\u0001\u001d!\u0000中心大厦\n"));
        assertTrue(t.contains("A栋3层301\n") && t.contains("备注：【少辣】\n") && t.contains("骑手电话：139 0000 0009\n"));
        assertTrue(t.contains(qr("http://r/1\n")));

        PrintDataUtils.printlnDD(RuntimeEnvironment.getApplication(), Arrays.asList(
                item("{dayCode:'8',address:'B栋1层',riderPhone:'139',receivedUrl:'http://r/2'}"),
                item("{address:'B栋2层',riderPhone:'138',receivedUrl:'http://r/3'}")));
        t = printed(3).substring(t.length());
        assertTrue(t.indexOf("#8 众享闪送") < t.indexOf("# 众享闪送"));
        assertTrue(t.contains(qr("http://r/2\n")) && t.contains(qr("http://r/3\n")) && !t.contains("备注"));

        String url = "http://r/" + sp(291).replace(' ', 'q');
        PrintDataUtils.printlnDD(RuntimeEnvironment.getApplication(), item("{address:'C',riderPhone:'1',receivedUrl:'" + url + "'}"));
        printed(4);
        String raw = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(raw.contains("\u001d(k0\u00011P0" + url + "\n\u001d(k"));
    }

    /** Rule: printTwoData, printThreeData and sendMiddleTittle fill a 32-byte line. */
    @Test
    public void laysOutLines() throws Exception {
        assertEquals("ab" + sp(9) + "12.00", bs.printTwoData("ab", "12.00"));
        assertEquals("合计金额合计金额" + "12.00", bs.printTwoData("合计金额合计金额", "12.00"));
        assertEquals("可乐" + sp(15) + "x2" + sp(7) + "6.00", bs.printThreeData("可乐", "x2", "6.00"));
        assertEquals("ABCDEFGHIJ\n" + sp(19) + "x2" + sp(7) + "6.00", bs.printThreeData("ABCDEFGHIJ", "x2", "6.00"));
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ0..\n" + sp(19) + "x2" + sp(7) + "6.00",
                bs.printThreeData("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123", "x2", "6.00"));
        connect();
        bs.sendMiddleTittle("标题");
        bs.sendMiddleTittle("一二三四五六七八九十一二三四五六七");
        assertEquals("\u001b@\u001d!\u0000" + sp(14) + "标题\u001b@\u001d!\u0000一二三四五六七八九十一二三四五六七",
                text());
    }

    /** Rule: a failing printText write keeps the link; a failing command write drops it with one toast. */
    @Test
    public void dropsTheLinkOnceWhenACommandWriteFails() {
        shadowOf(socket).setOutputStream(new PipedOutputStream());
        connect();
        int toasts = ShadowToast.shownToastCount();
        bs.printText("x");
        assertTrue(bs.isConnection);
        bs.sendtittle("x");
        bs.sendBig("y");
        assertFalse(bs.isConnection);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("打印机连接异常，请重新连接打印机！", lastToast());
    }

    private void connect() {
        bs.setDevice(ShadowBluetoothDevice.newInstance(A));
        bs.connect();
        waitFor(() -> bs.isConnection);
    }

    private static BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        return d;
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitFor(() -> true);
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.device_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.device_address_tv)).getText()).append(',');
        }
        return sb.toString();
    }

    private static OrderInfoItem item(String json) {
        return new Gson().fromJson(json, OrderInfoItem.class);
    }

    private static String sp(int n) {
        char[] c = new char[n];
        Arrays.fill(c, ' ');
        return new String(c);
    }

    private static String qr(String data) {
        return "\u001d(k" + (char) (data.length() + 3) + "\u00001P0" + data
                + "\u001d(k\u0003\u00001E0\u001d(k\u0003\u00001C\b\u001d(k\u0003\u00001Q0";
    }

    private String printed(int tickets) {
        String end = "福利\n" + NL + NL + NL + NL;
        waitFor(() -> text().split(end, -1).length > tickets);
        return text();
    }

    private String text() {
        try {
            InputStream in = shadowOf(socket).getOutputStreamSink();
            byte[] buf = new byte[in.available()];
            out.write(buf, 0, in.read(buf, 0, buf.length));
            return new String(out.toByteArray(), Charset.forName("GBK"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
