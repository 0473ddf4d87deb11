/*
 * Boots the app the way the launcher would. It resolves this package's launcher activity through
 * the package manager, fills in the admin account and password from ShopServer, and taps login.
 * Next it builds the activity that login started and waits until that screen's RecyclerView has
 * rows. Each of the two screens is written as a 1080x1920 PNG under target, and the run ends by
 * printing the server's base URL. Native graphics mode lets View.draw produce real pixels for the
 * snapshots.
 */
package com.valdelia.zxsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valdelia.zxsy.server.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start (mvn -B test -Dtest=StartApp): the launcher's activity against the server
 * stand-in; the admin logs in; target/login.png and target/main.png show the two screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken, so the test fails with an index error if the manifest declares
        // no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // An explicit component gives buildActivity the same intent the launcher would send.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity login = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(ShopServer.ADMIN_ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(ShopServer.ADMIN_PASSWORD);
        // The snapshot is taken after typing, so the filled-in fields appear in login.png.
        snapshot(login, "target/login.png");
        click(login.findViewById(R.id.bt_login));
        // A successful login finishes the login activity, after which its started intent is
        // available.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The next screen is built from whatever class login started, not from a fixed class.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so delayed posts and network callbacks
            // get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        snapshot(main, "target/main.png");
        System.out.println("Started " + info.activityInfo.name + " against " + server.baseUrl() + "; screens in target/login.png, target/main.png");
    }

    private static void snapshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window has no real display, so the decor view is measured and laid out at an exact
        // 1080x1920 before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect, and try-with-resources
            // closes the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
