/* Stand-in for the iFlytek speech SDK (served by no registry). The recognizer is a device that is not here: it
 * hears nothing unless SpeechRecognizer.hear hands it text, which it then delivers as a result on the UI thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Starts listening; returns 0. */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        mainHandler.post(listener::onBeginOfSpeech);
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        final RecognizerListener stopped = listener;
        listener = null;
        if (stopped != null) {
            mainHandler.post(stopped::onEndOfSpeech);
        }
    }

    public void cancel() {
        listener = null;
    }

    /** Releases the recognizer; createRecognizer makes a new one. */
    public boolean destroy() {
        listener = null;
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }

    /** What the microphone hears: while listening, the text comes back as one final result. */
    public void hear(String text) {
        final RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        listener = null;
        try {
            JSONArray words = new JSONArray().put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text).put("sc", 100))));
            final String json = new JSONObject().put("sn", 1).put("ls", true).put("ws", words).toString();
            mainHandler.post(() -> {
                current.onVolumeChanged(10, null);
                current.onResult(new RecognizerResult(json), true);
                current.onEndOfSpeech();
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
