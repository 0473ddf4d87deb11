/*
 * Opens QRCodeActivity with a pay URL and a rider phone, and decodes the drawn image to check that
 * it holds exactly that URL. It also checks that the window brightness is set to full. Receipt
 * broadcasts follow: the one for another rider must leave the activity open, and the one for its
 * own rider must finish it.
 */
package com.valdelia.zxsy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valdelia.zxsy.AppTestBase;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.QRCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pay URL as a QR code at full brightness; a receipt for the same rider closes it. */
public class QRCodeTest extends AppTestBase {

    @Test
    public void showsThePayUrlAndClosesOnItsRidersReceipt() throws Exception {
        String url = server.payUrl("o3");
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class)
                        .putExtra(QRCodeActivity.EXTRA_URL, url)
                        .putExtra(QRCodeActivity.EXTRA_PHONE, "13800000001")).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        // The image is set asynchronously, so the drawable is polled for before decoding.
        waitFor(() -> image.getDrawable() != null);
        Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        assertEquals(url, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText());
        // A screenBrightness of 1 is full brightness for the window.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // A receipt for a different rider phone must not close the screen.
        activity.sendBroadcast(new Intent(QRCodeActivity.ACTION_RECEIPT).putExtra("riderPhone", "13800000002"));
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        // The matching phone must make the activity finish.
        activity.sendBroadcast(new Intent(QRCodeActivity.ACTION_RECEIPT).putExtra("riderPhone", "13800000001"));
        waitFor(activity::isFinishing);
    }
}
