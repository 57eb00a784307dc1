/* Stand-in for the iFlytek speech SDK (served by no registry). The recognizer is a device that is not here: it
 * hears nothing unless SpeechRecognizer.hear hands it text, which it then delivers as a result on the UI thread. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
