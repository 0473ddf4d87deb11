/*
 * Drives the push path end to end. A logged-in MainActivity with cached floors is built, and it
 * starts FrontServices. A payload is handed to PushManager.deliver, and the ZXGTIntentService that
 * this starts is then run by hand. The first test checks the speech, the notification, the QR
 * screens and the local "push" broadcast. The logout test goes through the exit dialog, first
 * cancelling and then confirming. It checks that the front service stops, delivery is refused,
 * queued speech stays silent, the stored token and floor cache are cleared, and login opens on a
 * cleared task. PushManager comes from getInstance(), so it is stopped after every test.
 */
package com.valdelia.zxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.valdelia.zxsy.activity.LoginActivity;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.activity.QRCodeActivity;
import com.valdelia.zxsy.service.FrontServices;
import com.valdelia.zxsy.service.ZXGTIntentService;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.tts.BaiduSpeechSynthesizer;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The push message and logging out. */
public class PushTest extends AppTestBase {

    /**
     * This one application object receives the broadcasts, services and notifications that every
     * helper below inspects.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void pushStopped() {
        // PushManager is reached through getInstance(), so the test stops its service here to keep
        // a running push session from reaching the next test.
        PushManager.getInstance().stopService(app);
    }

    /** Alias is the login name; a bad payload is dropped; a payment is spoken, notified, closes its rider's QR screen and refreshes the lists. */
    @Test
    public void aPushedPaymentIsSpokenNotifiedAndClosesThatRidersQrScreen() {
        // mainScreen asserts that FrontServices was started and takes that entry off the
        // started-service queue, so push() then finds ZXGTIntentService as the next started
        // service.
        MainActivity main = mainScreen();
        // MainActivity setup binds the alias to the account name that loggedIn() used.
        assertEquals("admin", PushManager.getInstance().getAlias());
        // Two QR screens with different rider phones, so only the one whose phone matches the
        // payload's riderPhone should close.
        QRCodeActivity qr9 = qrScreen("13900000009");
        QRCodeActivity qr8 = qrScreen("13900000008");
        // A one-element array lets the anonymous receiver raise a count held in an effectively
        // final local.
        int[] pushes = {0};
        // The receiver is registered with the local broadcast manager and counts the "push"
        // broadcasts the app sends to refresh its lists.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes[0]++;
            }
        }, new IntentFilter("push"));

        // A payload that is not JSON is still delivered and handled, but it must add nothing: the
        // single notification and single broadcast checked below prove it was dropped.
        push("not json");
        push("{\"retContent\":\"收款12.00元\",\"riderPhone\":\"13900000009\"}");
        waitFor(() -> true);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow TextToSpeech never initialises on its own, so onInit is fired with SUCCESS to
        // let the queued utterance be spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("[收款12.00元]", shadowOf(tts).getSpokenTextList().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification: the valid payment only.
        assertEquals(1, all.size());
        assertEquals(MainActivity.PUSH_CHANNEL_ID, all.get(0).getChannelId());
        // The notification must be posted on the push channel, and that channel must be registered
        // with the manager.
        assertNotNull(nm.getNotificationChannel(MainActivity.PUSH_CHANNEL_ID));
        assertEquals("收款12.00元", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        // qr9's phone matches the payload's riderPhone, so it finishes while qr8 stays open.
        assertTrue(qr9.isFinishing());
        assertFalse(qr8.isFinishing());
        // One broadcast in total, so the bad payload sent none.
        assertEquals(1, pushes[0]);
        assertFalse(main.isFinishing());
    }

    /** Log out after a cancelled confirm: push and speech stop, token and floors go, login on a cleared task. */
    @Test
    public void logsOutToACleanLogin() {
        MainActivity main = mainScreen();
        // The third tab holds the bt_exit button.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2));
        // This speech is queued before logout, and the engine has not initialised yet, so the
        // later onInit shows whether the pending text survives logout.
        BaiduSpeechSynthesizer.getBaiduSpeechSynthesizer(app).speak("待播报");

        click(main.findViewById(R.id.bt_exit));
        // The negative button only dismisses the confirm, and the activity keeps running.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        click(main.findViewById(R.id.bt_exit));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(FrontServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The same deliver that push() expects to return true now returns false, because logout
        // stopped push.
        assertFalse(PushManager.getInstance().deliver(app, "{}".getBytes(StandardCharsets.UTF_8)));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Initialising after logout must speak nothing, including "待播报".
        assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
        assertNull(SharedPreUtils.getString("token", null));
        assertNull(SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must match exactly: the login screen starts a new task and clears the old one,
        // so Back cannot return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(main.isFinishing());
    }

    private MainActivity mainScreen() {
        loggedIn();
        floorsCached();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FrontServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return main;
    }

    private QRCodeActivity qrScreen(String phone) {
        // The QR screen is built with the server's pay URL for order "o1" and the given rider
        // phone.
        return Robolectric.buildActivity(QRCodeActivity.class, new Intent(app, QRCodeActivity.class)
                .putExtra(QRCodeActivity.EXTRA_URL, server.payUrl("o1")).putExtra(QRCodeActivity.EXTRA_PHONE, phone)).setup().get();
    }

    private void push(String payload) {
        // deliver must accept the bytes and start ZXGTIntentService. The service's create,
        // handleIntent and destroy steps are then run explicitly, so handling finishes before
        // push() returns.
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ZXGTIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(ZXGTIntentService.class, started).create().handleIntent().destroy();
    }
}
