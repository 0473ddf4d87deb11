/*
 * Keeps one TextToSpeech per application context; speak either hands text to the engine or, until
 * onInit reports success, holds it in a list that onInit flushes in order.
 */
package com.valdelia.zxsy.utils.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks push messages with the platform's TextToSpeech. Text given before the engine is ready
 * is spoken once it is.
 */
public class BaiduSpeechSynthesizer implements TextToSpeech.OnInitListener {

    private static BaiduSpeechSynthesizer instance;

    private final Context context;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private int utteranceId;

    private BaiduSpeechSynthesizer(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }

    public static synchronized BaiduSpeechSynthesizer getBaiduSpeechSynthesizer(Context context) {
        Context app = context.getApplicationContext();
        // Any caller's context is reduced to the application context, and a different one,
        // compared by identity, replaces the shared instance.
        if (instance == null || instance.context != app) {
            instance = new BaiduSpeechSynthesizer(app);
        }
        return instance;
    }

    @Override
    public synchronized void onInit(int status) {
        // On failure ready stays false, so later text keeps piling up in pending.
        if (status != TextToSpeech.SUCCESS) return;
        ready = true;
        tts.setLanguage(Locale.CHINA);
        for (String text : pending) {
            say(text);
        }
        pending.clear();
    }

    public synchronized void speak(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (ready) {
            say(text);
        } else {
            pending.add(text);
        }
    }

    public synchronized void stop() {
        pending.clear();
        tts.stop();
    }

    private void say(String text) {
        // QUEUE_ADD queues behind anything still speaking instead of cutting it off; the counter
        // gives each utterance its own id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, "zxsy" + (++utteranceId));
    }
}
