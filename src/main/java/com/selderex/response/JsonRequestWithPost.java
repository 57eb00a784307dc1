/*
 * A StringRequest sent as POST whose only addition is a Cookie header; the reply text goes to the
 * listener.
 */
package com.selderex.response;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST with a text reply; callers give the body by overriding getParams.
 */
public class JsonRequestWithPost extends StringRequest {
    private final Map<String, String> mHeaders = new HashMap<>();

    public JsonRequestWithPost(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
    }

    /**
     * Replaces any earlier cookie; call it before adding the request to the queue.
     */
    public void setSendCookie(String cookie) {
        mHeaders.put("Cookie", cookie);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
