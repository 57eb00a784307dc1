/* Stand-in for the Hyphenate chat SDK (served by no registry): an in-process chat service that keeps
 * conversations and messages in memory. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
