/*
 * Callback that reports plain success or error, with no data passed either way.
 */
package com.selderex.core.listen;

public interface TokenListten {
    void onSuccess();

    void onError();
}
