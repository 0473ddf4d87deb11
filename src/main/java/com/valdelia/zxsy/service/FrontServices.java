package com.valdelia.zxsy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service, started by PushManager.initialize.
 */
public class FrontServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
