package com.valdelia.zxsy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.valdelia.zxsy.server.ShopServer;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the shop server stand-in: one server for the whole run
 * (RetrofitFactory reads its base URL once), put back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ShopServer server;

    static {
        try {
            server = ShopServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("zxsy.baseUrl", server.baseUrl());
    }

    @Before
    public void resetServer() {
        server = server.reset();
    }

    /** What LoginActivity saves after the admin logs in. */
    protected void loggedIn() {
        SharedPreUtils.putString("token", server.tokenFor(ShopServer.ADMIN_ACCOUNT));
        SharedPreUtils.putString("name", ShopServer.ADMIN_ACCOUNT);
        SharedPreUtils.putString("buildingName", ShopServer.BUILDING_NAME);
        SharedPreUtils.putInt("timeout", server.timeout());
        SharedPreUtils.putInt(SharedPreUtils.ARK_SEND, 1);
        SharedPreUtils.putInt(SharedPreUtils.ARTIFICIAL_SEND, 1);
    }

    /** The building and floor list that MainActivity caches. */
    protected void floorsCached() {
        SharedPreUtils.putString(SharedPreUtils.BUILDING_FLOORS, new Gson().toJson(
                RetrofitFactory.getInstance().getServer().buildingFloorList(new HashMap<>()).blockingFirst()));
    }

    /** Runs the main looper until the condition holds (replies arrive from the io threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + lastToast() + " shown=" + ShadowToast.shownToastCount());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The action done with an expired token until the server's refusal shows; then the token is back. */
    protected static void refused(Runnable action) {
        String token = SharedPreUtils.getString("token", "");
        SharedPreUtils.putString("token", "expired");
        action.run();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "请先登录".equals(lastToast());
        });
        SharedPreUtils.putString("token", token);
    }

    /** A tap, then the main looper runs (ButterKnife's debouncing re-enables clicks there). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
