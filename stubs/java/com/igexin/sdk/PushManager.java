// A stand-in for the Getui push SDK's PushManager (com.igexin.sdk), written from the app's callers:
// a plain local push client, not a rebuild. deliver() is how a pushed message reaches the app.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class userService;
    private Class intentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service. */
    public synchronized void initialize(Context context, Class userServiceClass) {
        userService = userServiceClass;
        context.startService(new Intent(context, userServiceClass));
    }

    /** Remembers the service that receives pushed messages. */
    public synchronized void registerPushIntentService(Context context, Class intentServiceClass) {
        intentService = intentServiceClass;
    }

    public synchronized void bindAlias(Context context, String alias) {
        this.alias = alias;
    }

    public synchronized String getAlias() {
        return alias;
    }

    /** Stops the app's push service and forgets the registration and alias. */
    public synchronized void stopService(Context context) {
        if (userService != null) {
            context.stopService(new Intent(context, userService));
        }
        userService = null;
        intentService = null;
        alias = null;
    }

    /** Hands a pushed payload to the registered message service; false when none is registered. */
    public synchronized boolean deliver(Context context, byte[] payload) {
        if (intentService == null) return false;
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }
}
