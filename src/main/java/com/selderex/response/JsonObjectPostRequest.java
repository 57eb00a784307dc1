/*
 * Volley posts getParams as a form body with getHeaders as the request headers. It parses the
 * reply into a JSONObject on its worker thread, adding the session cookie under "Cookie", and
 * deliverResponse hands the result to the listener.
 */
package com.selderex.response;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST of the map whose JSON reply gets the session's Set-Cookie under "Cookie".
 */
public class JsonObjectPostRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mMap;
    /**
     * Empty until setSendCookie is called, which must happen before the queue sends the request.
     */
    private final Map<String, String> mHeaders = new HashMap<>();

    public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, Map<String, String> map) {
        super(Request.Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() {
        // The caller's map is sent as given.
        return mMap;
    }

    public void setSendCookie(String cookie) {
        mHeaders.put("Cookie", cookie);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, "UTF-8"));
            String cookie = response.headers.get("Set-Cookie");
            if (cookie != null) {
                // Keeps only the part before the first ';'; for example, "SID=abc; Path=/" becomes
                // "SID=abc", ready to pass back to setSendCookie.
                json.put("Cookie", cookie.split(";")[0]);
            }
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A body that is not JSON reaches the error listener as a ParseError instead of the
            // listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
