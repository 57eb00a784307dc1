package com.selderex.Impl;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.model.UserLogin;
import com.selderex.response.ApiWebHelper;
import com.selderex.response.UserLoginHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the API impls: the server URL and queue from ApiWebHelper, the login state from UserLoginHelper.
 */
public class ApiImpl {

    String getUrl() {
        return ApiWebHelper.getInstances().getUrl();
    }

    RequestQueue getQueues() {
        return ApiWebHelper.getInstances().getQueues();
    }

    public String getCookie() {
        return UserLoginHelper.getInstances().getCookieId();
    }

    public String getToken() {
        return UserLoginHelper.getInstances().getToken();
    }

    String getUsername() {
        UserLogin userLogin = UserLoginHelper.getInstances().getUserLogin();
        // "" both when no one is logged in and when the login has no employee code.
        return userLogin == null || userLogin.getEmpCode() == null ? "" : userLogin.getEmpCode();
    }

    /**
     * A new map holding the flag and the login token.
     */
    Map<String, String> getMap(String flag) {
        // A new map each call, so callers can add their own entries. The token is null or "" when
        // there is no login.
        Map<String, String> map = new HashMap<>();
        map.put("flag", flag);
        map.put("token", getToken());
        return map;
    }

    /**
     * "k1=v1&k2=v2", each value URL-encoded as UTF-8, null as "".
     */
    String joinParams(Map<String, String> map) {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Pairs come in the map's iteration order, which a HashMap leaves unspecified.
                if (params.length() > 0) {
                    params.append('&');
                }
                // Form encoding: keys are encoded too, and a space becomes "+", e.g. {"a": "x y"}
                // gives "a=x+y".
                params.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this does not happen.
            throw new IllegalStateException(e);
        }
        return params.toString();
    }

    /**
     * True when no login is held: the caller then answers 1001 without sending.
     */
    boolean CheckTokenAndCookie() {
        // A missing or empty token, or cookie, counts as no login.
        return TextUtils.isEmpty(getToken()) || TextUtils.isEmpty(getCookie());
    }
}
