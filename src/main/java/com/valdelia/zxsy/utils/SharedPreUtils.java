/*
 * Reads and writes simple values in one private SharedPreferences file named by NAME, always
 * reached through the application context, so any class can call these static helpers without a
 * Context of its own. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.valdelia.zxsy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdelia.zxsy.base.BaseApplication;

public class SharedPreUtils {
    public static final String NAME = "config";//共享参数的名称
    /**
     * Key of the saved printer address that the print helpers read when they reconnect.
     */
    public static final String BLUE_ADDRESS = "blueAddress";//蓝牙地址
    public static final String ARK_SEND = "arkSend";
    public static final String ARTIFICIAL_SEND = "artificialSend";
    public static final String BLUE = "blue";
    public static final String BUILDING_FLOORS = "BuildingFloorListEntity";

    public static void putInt(String key, int val) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, val).apply();
    }

    public static void putString(String key, String val) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, val).apply();
    }

    public static void putBoolean(String key, boolean val) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, val).apply();
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException instead of returning the default.
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void deleShare(String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    /**
     * Removes every key in this file, including the saved printer address, not only the keys named
     * here.
     */
    public static void deleAll(){
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
