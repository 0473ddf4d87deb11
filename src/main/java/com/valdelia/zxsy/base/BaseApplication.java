package com.valdelia.zxsy.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have no other one (SharedPreUtils,
 * ToastUtil, DownLoadRunnable).
 */
public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
