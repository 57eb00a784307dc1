/*
 * Keeps the logged-in user, cookie ID and token in one lazily created shared instance. The cookie
 * and token getters return an empty string instead of null, and restLogin clears all three values.
 * Getting or setting the user also writes error-level log lines.
 */
package com.selderex.response;

import android.util.Log;

import com.model.UserLogin;

public class UserLoginHelper {
    private UserLogin mUserLogin=null;
    private String CookieId=null;
    private String token=null;
    public static UserLoginHelper instances=null;
    private UserLoginHelper(){

    }

    public static UserLoginHelper getInstances() {
        if(instances==null)
        {
            instances=new UserLoginHelper();
        }
        return instances;
    }

    public UserLogin getUserLogin() {
        Log.e("UserLoginHelper","getUserLogin instances:"+instances+"  mUserLogin:"+mUserLogin);
        return mUserLogin;
    }

    public void setUserLogin(UserLogin mUserLogin) {
        Log.e("UserLoginHelper","setUserLogin instances:"+instances);
        Log.e("UserLoginHelper","UserLoginHelper:"+mUserLogin);
        this.mUserLogin = mUserLogin;
    }

    public String getCookieId() {
        // A null value is mapped to "", so callers can join this into a header or string without a
        // null check.
        return CookieId==null?"":CookieId;
    }

    public void setCookieId(String cookieId) {
        CookieId = cookieId;
    }

    public String getToken() {
        return token==null?"":token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the helper to its newly constructed state: afterwards getUserLogin returns null, and
     * getCookieId and getToken return "".
     */
    public void restLogin() {
         mUserLogin=null;
         setCookieId(null);
         setToken(null);
    }
}
