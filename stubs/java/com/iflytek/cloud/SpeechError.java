/* Stand-in for the iFlytek speech SDK (served by no registry). The recognizer is a device that is not here: it
 * hears nothing unless SpeechRecognizer.hear hands it text, which it then delivers as a result on the UI thread. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
