/* Stand-in for the iFlytek speech SDK (served by no registry). The recognizer is a device that is not here: it
 * hears nothing unless SpeechRecognizer.hear hands it text, which it then delivers as a result on the UI thread. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
