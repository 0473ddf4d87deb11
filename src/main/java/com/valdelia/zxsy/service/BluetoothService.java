/*
 * Drives a Bluetooth serial receipt printer from one lazily created instance that finds and
 * connects to a device, then writes raw command bytes and gbk-encoded text to the socket's output
 * stream. connect runs BleConnectTask, which opens the RFCOMM socket off the main thread. In
 * onPostExecute the task sets isConnection, saves the device name and address through
 * SharedPreUtils and notifies the BTConnectResult listener. The send methods write byteCommands
 * entries and then the text, while printTwoData and printThreeData only build padded strings for
 * them. passiveDisconnect closes the writer, stream and socket, and disconnect also clears the
 * saved address.
 */
package com.valdelia.zxsy.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.UUID;

public class BluetoothService {

    // 蓝牙
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Target of connect, set by setDevice or bluetoothAddressGetDevice; onPostExecute reads this
     * field again for the name and address it saves, so it should not change while an attempt
     * runs.
     */
    private BluetoothDevice device;
    private BluetoothSocket bluetoothSocket;
    /**
     * Assigned only in BleConnectTask.doInBackground and null until the first successful connect;
     * writer wraps this same stream, so raw writes here and qrCode's writer output share one byte
     * stream.
     */
    private OutputStream outputStream;
    private OutputStreamWriter writer = null;
    /**
     * Set from the task result in onPostExecute and cleared by passiveDisconnect; connect and the
     * send methods check it, but printText and qrCode do not.
     */
    public boolean isConnection = false;
    /**
     * True from onPreExecute until onPostExecute or onCancelled, so a second connect during an
     * attempt only shows a toast.
     */
    private boolean mConnecting;
    //蓝牙连接result
    private BTConnectResult btConnectResult;

    /**
     * Charset for printText, qrCode and writer; getBytesLength measures with GB2312 instead, so
     * widths match the printed bytes only for characters GB2312 covers.
     */
    private static String encoding = "gbk";
    /**
     * Byte widths for printThreeData: the middle text is centred on byte 20 and the right text
     * ends on byte 32, since 20 + 12 equals LINE_BYTE_SIZE.
     */
    private final static int LEFT_LENGTH = 20;
    private final static int RIGHT_LENGTH = 12;
    /**
     * Bytes per printed line, used to centre text in sendMiddleTittle and to split the gap in
     * printTwoData.
     */
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * A character count, not a byte count, above which printThreeData moves the left text onto its
     * own line.
     */
    private static final int LEFT_TEXT_MAX_LENGTH = 8;

    //蓝牙串口 UUID
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Entries are addressed only by index in the send methods; index 5 is the same ESC @ pair that
     * qrCode labels as initialization, and index 6 is the entry marked bold inline.
     */
    private final byte[][] byteCommands = { { 0x1d, 0x21, 0x00 }, { 0x1d, 0x21, 0x01 }, { 0x1d, 0x21, 0x11 }, { 0x1b, 0x61, 0x00 }, { 0x1b, 0x61, 0x02 }, { 0x1b, 0x40 }, { 0x1b, 0x45,//表示加粗
            0x01 }, { 0x1b, 0x45, 0x00 }, { 0x1b, 0x61, 0x01 }, };

    /**
     * The holder class is initialized on the first getBluetoothService call, so the instance is
     * created lazily and exactly once by the JVM's class initialization.
     */
    private static class SingletonHolder {
        private static final BluetoothService defaultBS = new BluetoothService();
    }

    public static BluetoothService getBluetoothService() {
        return SingletonHolder.defaultBS;
    }


    /**
     * connect hands this device to the task without a null check, so it must be set first, here or
     * through bluetoothAddressGetDevice.
     */
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void cancelDiscovery() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    public boolean isOpen() {
        return bluetoothAdapter.isEnabled();
    }

    //开启搜索蓝牙设备
    public void searchDevices() {
        // A running scan is cancelled and restarted so each call begins a fresh one; with the
        // adapter off only a toast is shown.
        if (isOpen()) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        } else {
            ToastUtil.showShort("未打开手机蓝牙");
        }
    }

    //再次连接，不需要确认步骤
    public void bluetoothAddressGetDevice(String address) {
        // Takes an address such as the one onPostExecute saves under BLUE_ADDRESS, and replaces
        // any device set earlier.
        device = bluetoothAdapter.getRemoteDevice(address);
        connect();
    }

    public void connect() {
        // mConnecting is checked before isConnection, so a call during an attempt reports the
        // attempt rather than the old state.
        if (mConnecting) {
            ToastUtil.showShort("打印机连接中,请稍候...");
            return;
        }
        if(!isConnection){
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // Each attempt uses a new task and the result arrives later in onPostExecute, so
            // isConnection is still unchanged when connect returns.
            new BleConnectTask().execute(device);
        }else {
            ToastUtil.showShort("打印机已在连接状态！");
        }

    }

    //被动断开，不需要走SP
    public void passiveDisconnect() {
        // Closing runs writer, then stream, then socket, each in its own try so one failed close
        // does not skip the rest; the saved name and address stay for a later reconnect.
        isConnection = false;
        if(writer != null){
            try {
                writer.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(outputStream != null){
            try {
                outputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(bluetoothSocket!=null){
            try {
                bluetoothSocket.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    //主动断开，我会走SP
    public void disconnect() {
        // Clearing both saved entries leaves nothing for a later reconnect by stored address,
        // unlike passiveDisconnect and stopService.
        SharedPreUtils.putString(SharedPreUtils.BLUE, "");
        SharedPreUtils.putString(SharedPreUtils.BLUE_ADDRESS, "");
        passiveDisconnect();
        ToastUtil.showShort("断开打印机成功");
    }

    //停止服务时断开连接，不走SP
    public void stopService(){
        passiveDisconnect();
    }

    /**
     * Sends indices 5, 8 and 0 before the text; no newline is added, so lines end with nextLine or
     * a newline inside the text.
     */
    public void sendtittle(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[8]);
            selectCommand(byteCommands[0]);
            printText(sendData);

        }
    }

    public void nextLine() {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[0]);
            printText("\n");
        }
    }

    public void sendMiddleTittle(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[0]);
            StringBuilder sb = new StringBuilder();
            int middleTextLength = getBytesLength(sendData);

            // Pads with half the unused bytes: a 4-byte title such as two Chinese characters gives
            // (32 - 4) / 2 = 14 spaces, and text over 32 bytes gives a negative count, so no
            // spaces.
            int textLength = (LINE_BYTE_SIZE - middleTextLength) / 2;
            for (int i = 0; i < textLength; i++) {
                sb.append(" ");
            }
            sb.append(sendData);
            printText(sb.toString());

        }

    }

    public void sendBig(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[1]);
            printText(sendData);

        }
    }

    public void sendBigleft(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[1]);
            selectCommand(byteCommands[3]);
            printText(sendData);

        }
    }

    public void sendTittleRight(String sendData) {
        if (isConnection) {
            // This and the next two right-aligned senders skip index 5, sending only their own
            // entries before the text.
            selectCommand(byteCommands[0]);
            selectCommand(byteCommands[4]);
            printText(sendData);

        }
    }

    public void sendBigRight(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[1]);
            selectCommand(byteCommands[4]);
            printText(sendData);

        }
    }

    public void sendSuperBigRight(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[1]);
            selectCommand(byteCommands[2]);
            selectCommand(byteCommands[4]);
            printText(sendData);

        }
    }

    /**
     * Only builds the line and neither checks isConnection nor prints; both byte lengths are
     * doubled before the remaining space is halved.
     */
    public String printTwoData(String leftText, String rightText) {

        StringBuilder sb = new StringBuilder();

        int leftTextLength = getBytesLength(leftText) * 2;

        int rightTextLength = getBytesLength(rightText) * 2;
        sb.append(leftText);
        // Example: left "ab" and right "12" count 2 bytes each, doubled to 4, so (32 - 4 - 4) / 2
        // = 12 spaces go between them.
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;
        marginBetweenMiddleAndRight = marginBetweenMiddleAndRight / 2;
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(rightText);

        return sb.toString();
    }

    /**
     * Builds a three-column row without printing. Example: "Tea", "x2" and "10.00" give 20 - 3 - 1
     * = 16 spaces, then 12 - 1 - 5 = 6, for 3 + 16 + 2 + 6 + 5 = 32 bytes.
     */
    public String printThreeData(String leftText, String middleText, String rightText){
        StringBuilder sb = new StringBuilder();

        // 左边超过 8 个字符时单独成行，最多 27 个字符+两个点
        int leftTextLength = 0;
        // For a long left text leftTextLength stays 0, so the middle and right columns are laid
        // out from the start of the following line.
        if (leftText.length() > LEFT_TEXT_MAX_LENGTH) {
            if (leftText.length() > LEFT_TEXT_MAX_LENGTH + 19)
            leftText = leftText.substring(0, LEFT_TEXT_MAX_LENGTH + 19) + "..";
            leftText = leftText + "\n";
        } else {
            leftTextLength = getBytesLength(leftText);
        }

        // 中间靠右
        int middleTextLength = getBytesLength(middleText);

        // 右边
        int rightTextLength = getBytesLength(rightText);

        sb.append(leftText);

        // 计算左边文字和商品价格之间的空格
        int marginBetweenLeftAndMiddle = LEFT_LENGTH - leftTextLength - middleTextLength / 2;

        // Wide text makes a margin negative, which adds no spaces, so later columns shift right
        // rather than being cut.
        for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
            sb.append(" ");
        }
        sb.append(middleText);

        // 计算商品价格和小计之间的空格
        int marginBetweenMiddleAndRight = RIGHT_LENGTH - middleTextLength / 2 - rightTextLength;

        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.delete(sb.length() , sb.length());
        sb.append(rightText);
        return sb.toString();
    }


    /**
     * 获取文字长度<br/>
     * 中文：2<br/>
     * 英文：1
     */
    private static int getBytesLength(String msg) {
        // Uses GB2312 while printing uses gbk, so widths match the printed bytes only for
        // characters GB2312 covers.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * Same entries as sendSuperBig1 plus index 6, the entry marked bold, sent before the size
     * command.
     */
    public void sendSuperBig(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);

            selectCommand(byteCommands[8]);
            selectCommand(byteCommands[6]);
            selectCommand(byteCommands[2]);

            printText(sendData);

        }
    }

    public void sendSuperBig1(String sendData) {
        if (isConnection) {
            selectCommand(byteCommands[5]);
            selectCommand(byteCommands[2]);
            selectCommand(byteCommands[8]);
            printText(sendData);

        }
    }

    /**
     * A failure while isConnection is true tears the connection down once and warns; later
     * failures find the flag false and only log. outputStream must already be set by a connect.
     */
    public void selectCommand(byte[] command) {
        try {
            outputStream.write(command);
        } catch (IOException e) {
            e.printStackTrace();
            if (isConnection){ //开着就报异常
                passiveDisconnect();
                ToastUtil.showShort("打印机连接异常，请重新连接打印机！");
            }

        }

    }

    /**
     * Encodes with gbk and writes straight to the stream, bypassing writer; failures are only
     * logged and never clear isConnection, unlike selectCommand.
     */
    public void printText(String text) {
        try {
            byte[] data = text.getBytes(encoding);
            outputStream.write(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This writes through writer, all but the data length, and does not check isConnection, so a
     * connection from BleConnectTask must already exist.
     */
    public void qrCode(String qrData) {//打印二维码
        int moduleSize = 8; //二维码模块大小
        int encodingMode = 48;//模式选择指令
        // Stays 0 if encoding fails; measured with gbk, the charset writer uses for qrData, so the
        // count matches the bytes sent.
        int length = 0;
        try {
            length = qrData.getBytes(encoding).length; //编码长度
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            writer.write(0x1b);
            writer.write(0x40);//(27,64)--->ESC @ 初始化系统设置

            writer.write(0x1b);
            writer.write(0x61);
            writer.write(0x01);
            writer.flush();
            writer.write(0x1d);
            writer.write("(k");
            // Writer.write(int) sends one char through the gbk encoder, and only values below 128
            // come out as that same single byte. So the count's low and high bytes go straight to
            // outputStream, after a flush that keeps them behind the chars already written.
            writer.flush();
            // The count covers the three values written next plus the data, low byte then high:
            // 300 data bytes give 303, sent as 47 then 1.
            outputStream.write((length + 3) % 256);
            outputStream.write((length + 3) / 256);
            writer.write(49);
            writer.write(80);
            writer.write(encodingMode);
            writer.write(qrData);

            //QRCode verification level QR码偏差校正等级
            writer.write(0x1d);
            writer.write("(k");
            // The later commands carry a fixed count of 3, low then high, matching the three
            // values after them; every value is below 128, so writer emits each as one byte.
            writer.write(3);
            writer.write(0);
            writer.write(49);
            writer.write(69);
            writer.write(encodingMode);
            // QRCode Block Size 二维码块大小
            writer.write(0x1d);
            writer.write("(k");
            writer.write(3);
            writer.write(0);
            writer.write(49);
            writer.write(67);
            writer.write(moduleSize);

            //Print the qr code 打印二维码图片

            writer.write(0x1d);
            writer.write("(k");
            writer.write(3);
            writer.write(0);
            writer.write(49);
            writer.write(81);
            writer.write(encodingMode);


            // Pushes what writer still buffers, the data and the three trailing commands, onto the
            // socket.
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //连接蓝牙打印机连接状态
    private class BleConnectTask extends AsyncTask<BluetoothDevice, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            //提示开始连接
            startConnecting();
        }

        @Override
        protected Boolean doInBackground(BluetoothDevice... params) {

            // Uses the device passed to execute, while onPostExecute reports the outer device
            // field.
            BluetoothDevice device = params[0];
            try {
                // A fresh socket is not yet connected, so the check normally passes and the
                // streams are rebuilt, with writer over the same stream in gbk.
                bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
                // 开启连接 connect
                if (!bluetoothSocket.isConnected()) {
                    bluetoothSocket.connect();
                    // 获取输出流
                    outputStream = bluetoothSocket.getOutputStream();
                    writer = new OutputStreamWriter(outputStream, encoding);
                }
                // Also returns true when the socket already reported connected, leaving the stream
                // fields as they were.
                return true;
            } catch (IOException e) {
                try {
                    // A failed connect closes this socket and returns false. The socket is still
                    // null when the first attempt failed to create it.
                    if (bluetoothSocket != null) bluetoothSocket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            return false;
        }

        @Override
        protected void onCancelled() {
            //结束连接中状态
            endConnecting();
        }

        /**
         * Runs on the main thread; the name and address saved here are what a later
         * bluetoothAddressGetDevice call can reuse.
         */
        @Override
        protected void onPostExecute(Boolean connected) {
            //结束连接中状态
            isConnection = connected;
            endConnecting();
            if (connected) {
                ToastUtil.showShort("打印机:" + device.getName() + ",连接成功！");
                SharedPreUtils.putString(SharedPreUtils.BLUE, device.getName());
                SharedPreUtils.putString(SharedPreUtils.BLUE_ADDRESS, device.getAddress());
            } else {
                ToastUtil.showShort("打印机连接失败！");
            }

            // The listener hears both outcomes, after isConnection and mConnecting are already
            // updated.
            if(btConnectResult != null){
                btConnectResult.result(connected);
            }
        }
    }
    /**
     * Called from onPreExecute on the main thread, before the background work starts.
     */
    private void startConnecting() {
        mConnecting = true;
        ToastUtil.showLong("开始连接打印机...");
    }

    private void endConnecting() {
        mConnecting = false;

    }

    /**
     * One listener is held; setBtConnectResult replaces any earlier one, and onPostExecute calls
     * it with the outcome.
     */
    public interface BTConnectResult{
        void result(boolean connect);
    }

    public void setBtConnectResult(BTConnectResult btConnectResult) {
        this.btConnectResult = btConnectResult;
    }

    public BTConnectResult getBtConnectResult() {
        return btConnectResult;
    }
}
