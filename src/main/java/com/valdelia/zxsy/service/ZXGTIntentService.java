/*
 * Turns each incoming push payload into a GTNotificationMsg and, if it parses, speaks its text,
 * posts a notification and sends two broadcasts, one carrying the rider's phone and a local "push"
 * one. A JSON syntax error is only logged, so that payload produces no sound, notification or
 * broadcast.
 */
package com.valdelia.zxsy.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.activity.QRCodeActivity;
import com.valdelia.zxsy.entity.GTNotificationMsg;
import com.valdelia.zxsy.utils.LogUtil;
import com.valdelia.zxsy.utils.tts.BaiduSpeechSynthesizer;

import java.nio.charset.Charset;

/**
 * 个推消息: a payment message is spoken, shown as a notification, closes the rider's QR screen
 * and refreshes the order lists.
 */
public class ZXGTIntentService extends GTIntentService {

    /**
     * Incremented before each notify, so each notification gets a new id and does not replace an
     * earlier one; being static, the count carries on across service instances in the same
     * process.
     */
    private static int notificationId;

    public ZXGTIntentService() {
        super("ZXGTIntentService");
    }

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        GTNotificationMsg msg;
        try {
            // The bytes are decoded as UTF-8 before Gson maps the JSON onto the entity.
            msg = new Gson().fromJson(new String(payload, Charset.forName("UTF-8")), GTNotificationMsg.class);
        } catch (JsonSyntaxException e) {
            LogUtil.d("ZXGTIntentService", "bad payload: " + e.getMessage());
            return;
        }
        // Gson returns null for an empty payload, which would otherwise fail on msg.retContent
        // below.
        if (msg == null) return;
        BaiduSpeechSynthesizer.getBaiduSpeechSynthesizer(context).speak(msg.retContent);
        showNotification(context, msg.retContent);
        // QRCodeActivity listens with a normal receiver, the order lists with a local one.
        Intent receipt = new Intent(QRCodeActivity.ACTION_RECEIPT);
        receipt.putExtra("riderPhone", msg.riderPhone);
        context.sendBroadcast(receipt);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push"));
    }

    private void showNotification(Context context, String text) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, and each one opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MainActivity.PUSH_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(++notificationId, builder.build());
    }
}
