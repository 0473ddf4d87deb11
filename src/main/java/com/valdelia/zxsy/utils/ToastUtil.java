/*
 * Shows toast messages through one shared Toast built on the application context.
 */
package com.valdelia.zxsy.utils;

import android.widget.Toast;

import com.valdelia.zxsy.base.BaseApplication;

public class ToastUtil {

    private static Toast toast;

    private static void show(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, duration);
        } else {
            toast.setDuration(duration);
            toast.setText(text);
        }
        toast.show();
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }
}
