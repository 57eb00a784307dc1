/* Stand-in for the iFlytek speech SDK (served by no registry). The recognizer is a device that is not here: it
 * hears nothing unless SpeechRecognizer.hear hands it text, which it then delivers as a result on the UI thread. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
