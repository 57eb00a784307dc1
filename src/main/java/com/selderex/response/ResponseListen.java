/*
 * Callback that receives the whole ApiResponse on success, or an event ID and message on failure.
 */
package com.selderex.response;

public interface ResponseListen<T>{
    void onSuccess(ApiResponse<T> data);

    void onFailure(String EventID, String Msg);
}
