// A stand-in for the Getui push SDK's message service base class (com.igexin.sdk), written from the app's callers:
// a pushed message arrives as an intent carrying its payload bytes.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    /** The byte[] extra holding a pushed message's payload. */
    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            onReceiveMessageData(this, payload);
        }
    }

    public abstract void onReceiveMessageData(Context context, byte[] payload);
}
