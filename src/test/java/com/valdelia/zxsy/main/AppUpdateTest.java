/*
 * Tests the update check that MainActivity runs at start. With no newer version offered, no dialog
 * appears. With a forced update, a VersonUpdateDialog shows the remark and has no cancel button.
 * Confirming it swaps to a DownloadDialog and enqueues a DownloadManager request. The test then
 * drives that request's status and writes the APK bytes itself. It also sets package signatures on
 * the package manager shadow. It expects an install intent through the file provider only when the
 * archive's signature matches the installed app's.
 */
package com.valdelia.zxsy.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valdelia.zxsy.AppTestBase;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.dialog.DownloadDialog;
import com.valdelia.zxsy.dialog.VersonUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Version check, forced update dialog, download with progress, install of a same-signed APK. */
public class AppUpdateTest extends AppTestBase {

    /** No newer version on the server: no dialog. */
    @Test
    public void noUpdateNoDialog() {
        loggedIn();
        floorsCached();
        // The IO scheduler is replaced with trampoline, so the version check runs inside setup.
        // The finally block resets the plugins, so later tests keep the normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Idling the main looper runs any result callbacks, so a dialog would have appeared by
            // now if one were going to.
            shadowOf(getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A forced update: remark shown, download enqueued and polled, install only of a same-signed APK. */
    @Test
    public void forcedUpdateDownloadsAndInstallsOnlyASameSignedApk() throws Exception {
        // The offer is version 2.0, forced, with a remark and a three-byte body served as the APK.
        server.offerUpdate("2.0", true, "修复打印问题", new byte[]{1, 2, 3});
        loggedIn();
        floorsCached();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersonUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复打印问题", ((TextView) update.findViewById(R.id.versonupdate_content)).getText().toString());
        // A forced update hides the cancel button and shows the enforce tip instead.
        assertEquals(View.GONE, update.findViewById(R.id.versonupdate_cancle).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.enforce_updata_tip_tv).getVisibility());
        click(update.findViewById(R.id.versonupdate_sure));
        DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Confirming dismisses the update dialog and shows the progress dialog in its place.
        assertTrue(progress.isShowing() && !update.isShowing());

        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is enqueued off the main thread, so the test polls until it arrives.
        waitFor(() -> dm.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        // The download target is a fixed file name in the app's external Downloads directory.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "GookZXSS.apk");
        assertEquals(server.baseUrl() + "download/app-2.0.apk", request.getUri().toString());
        assertEquals(Uri.fromFile(apk), request.getDestination());

        // The activity's private handler is read by reflection so the test can watch its
        // download-progress messages.
        Handler handler = ReflectionHelpers.getField(activity, "handler");
        request.setStatus(DownloadManager.STATUS_RUNNING);
        long end = System.currentTimeMillis() + 10000;
        while (!handler.hasMessages(DownloadManager.STATUS_RUNNING, 0)) assertTrue(System.currentTimeMillis() < end);
        // The shadow download manager fetches nothing, so the test copies the served bytes into
        // the destination file before reporting success.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        PackageManager pm = activity.getPackageManager();
        Signature[] ours = {new Signature("0a0b")};
        // The installed package and the downloaded archive are given the same signature, so the
        // install is allowed.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = ours;
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = ours;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> !progress.isShowing());
        // On success, the progress bar reaches 100 before the dialog closes.
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered through the file provider's content URI, not as a file URI.
        assertEquals("content://com.valdelia.zxsy.fileProvider/download/GookZXSS.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With a different archive signature, a direct install() call must start no activity.
        archive.signatures = new Signature[]{new Signature("0c0d")};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        activity.install();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
