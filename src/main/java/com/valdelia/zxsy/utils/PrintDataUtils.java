/*
 * Prints order receipts on a Bluetooth printer and throttles repeated clicks. Both printlnDD
 * overloads share one flow. With Bluetooth off they show a toast and disconnect. When not
 * connected they read the saved printer address, register a one-shot connect callback and start
 * connecting, and when connected they print at once. Printing goes through startPrint, which
 * queues each receipt on a single-thread executor so that receipts run one after another without
 * blocking the caller.
 */
package com.valdelia.zxsy.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.valdelia.zxsy.entity.OrderInfoItem;
import com.valdelia.zxsy.service.BluetoothService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintDataUtils {

    /**
     * Time in milliseconds of the last click that isNotFastDoubleClick accepted; it is zero until
     * the first one.
     */
    private static long lastClickTime;
    /**
     * One worker thread serves all receipts, so all commands of one receipt are sent before the
     * next receipt begins and two receipts never interleave.
     */
    private static ExecutorService singleThreadExecutor=Executors.newSingleThreadExecutor();

    public static void printlnDD(Context c, OrderInfoItem listBean){
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtil.showShort("蓝牙未开启！");
            BluetoothService.getBluetoothService().passiveDisconnect();
            return;
        }

        if (!BluetoothService.getBluetoothService().isConnection){
            String blueAddress = SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null);
            // With no saved printer address there is nothing to reconnect to, so nothing prints.
            if (TextUtils.isEmpty(blueAddress)){
                ToastUtil.showShort("请到“打印管理”连接打印机！");
                return;
            }
            // A print already waiting for the reconnect is kept and goes first, in call order.
            BluetoothService.BTConnectResult earlier = BluetoothService.getBluetoothService().getBtConnectResult();
            // The callback runs once: after the earlier callback and this print, it clears itself
            // from the service, so a later connect result does not print this order again.
            BluetoothService.getBluetoothService().setBtConnectResult(new BluetoothService.BTConnectResult() {
                @Override
                public void result(boolean resultCon) {
                    if (earlier != null) earlier.result(resultCon);
                    if (resultCon){
                        startPrint(listBean);
                    }
                    BluetoothService.getBluetoothService().setBtConnectResult(null);
                }
            });
            BluetoothService.getBluetoothService().bluetoothAddressGetDevice(blueAddress);
        }else {
            startPrint(listBean);
        }
    }

    /**
     * Same flow as the single-order overload, but after a successful connect every item of the
     * list is printed, in list order; an empty list prints nothing.
     */
    public static void printlnDD(Context c, List<OrderInfoItem> list){
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtil.showShort("蓝牙未开启！");
            BluetoothService.getBluetoothService().passiveDisconnect();
            return;
        }

        if (!BluetoothService.getBluetoothService().isConnection){
            String blueAddress = SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null);
            if (TextUtils.isEmpty(blueAddress)){
                ToastUtil.showLong("请到“打印管理”连接打印机！");
                return;
            }
            // A print already waiting for the reconnect is kept and goes first, in call order.
            BluetoothService.BTConnectResult earlier = BluetoothService.getBluetoothService().getBtConnectResult();
            BluetoothService.getBluetoothService().setBtConnectResult(new BluetoothService.BTConnectResult() {
                @Override
                public void result(boolean resultCon) {
                    if (earlier != null) earlier.result(resultCon);
                    if (resultCon){
                        startPrintList(list);
                    }
                    BluetoothService.getBluetoothService().setBtConnectResult(null);
                }
            });
            BluetoothService.getBluetoothService().bluetoothAddressGetDevice(blueAddress);
        }else {
            startPrintList(list);
        }
    }

    private static void startPrintList(List<OrderInfoItem> list) {
        for (OrderInfoItem orderInfoItem:list){
            startPrint(orderInfoItem);
        }
    }

    private static void startPrint(OrderInfoItem listBean) {
        singleThreadExecutor.execute(() -> {
            // Concatenating a null dayCode would print the text null in the header, so null or
            // empty codes become empty, which changes the passed item itself.
            if (TextUtils.isEmpty(listBean.dayCode)){
                listBean.dayCode = "";
            }
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().sendSuperBig1("#" + listBean.dayCode + " 众享闪送\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().sendtittle("下单日期：" + listBean.orderTime2 + "\n");
            // The building name is read on the worker thread at print time, so a name saved before
            // the job runs is used; when it is absent, the line is skipped.
            String buildingName = SharedPreUtils.getString("buildingName", null);
            if (!TextUtils.isEmpty(buildingName)){
                BluetoothService.getBluetoothService().sendtittle(buildingName + "\n");
            }
            BluetoothService.getBluetoothService().sendtittle("--------------------------------\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().sendSuperBig(listBean.address + "\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().sendtittle("--------------------------------\n");
            if (!TextUtils.isEmpty(listBean.remark)) {
                BluetoothService.getBluetoothService().sendBigleft("备注：【" + listBean.remark + "】" + "\n");
                BluetoothService.getBluetoothService().nextLine();
            }
            BluetoothService.getBluetoothService().sendBigleft("骑手电话：" + listBean.getRiderPhone() + "\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().qrCode(listBean.receivedUrl + "\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().sendtittle("微信扫码关注，获取专属福利" + "\n");
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().nextLine();
            BluetoothService.getBluetoothService().nextLine();
        });
    }

    // 防止快速点击
    public static boolean isNotFastDoubleClick() {
        // A click is refused when it comes 1 to 1999 ms after the last accepted one. For example,
        // with a click accepted at 10000, a click at 11500 gives 1500 and returns false. A click
        // at 12100 gives 2100, returns true and becomes the new reference. Refused clicks do not
        // move lastClickTime, and a zero or negative gap is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            System.out.println(timeD);
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
