/*
 * Shared base for the action layer. Subclasses reach the network API objects and the local DAO
 * objects only through these getters, which return what the WebHelper singleton holds. When a
 * server reply fails, a subclass passes the reply's event to getToken. For the listed events,
 * getToken logs in again with the user saved in the local user table and copies the returned user,
 * token and cookie into UserLoginHelper through setDataToApi. It then signals the TokenListten so
 * the caller can repeat its request; any other outcome ends in onError.
 */
package com.selderex.core.ApiImpl;

import android.util.Log;

import com.model.UserLogin;
import com.selderex.Impl.BroadCastApiImpl;
import com.selderex.Impl.GroupApiImpl;
import com.selderex.Impl.UserApiImpl;
import com.selderex.core.WebHelper;
import com.selderex.core.listen.TokenListten;
import com.selderex.response.ApiResponse;
import com.selderex.response.ResponseListen;
import com.selderex.response.UserLoginHelper;

import java.util.List;

import zhc.rniu.com.librarydb.daoImpl.AddRessDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.AppDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.BroadCastDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.GroupDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.UserDaoImpl;

public class ActionApiImpl {
    /**
     * Log tag; subclasses also log under this name.
     */
    public static String TAG = "ActionApiImpl";

    public String getStringToken() {
        return getUserApi().getToken();
    }

    /**
     * 获取新的token之前  先判断用户是否登录 在获取新的token
     */
    public void getToken(int I_event, TokenListten listen) {

        // 1001-1005: token related error events
        if (I_event == 1001 || I_event == 1002
                || I_event == 1003 || I_event == 1004
                || I_event == 1005) {
            // The employee code and password for the new login come from the user saved in the
            // local user table.
            UserLogin userLogin = getUserDao().getUserLogin();
            Log.e("ActionApiImpl", "userLogin:" + userLogin);
            // With no stored login there is nothing to log in with, so the caller gets the error.
            if (userLogin == null) {
                // 用户未登录，获取失败
                Log.e("ActionApiImpl", "用户尚未登录，获取失败");
                if (listen != null) {
                    listen.onError();
                }
            } else {

                // The login type is passed as "2" and unionid as an empty string; the password is
                // sent as read from the DAO.
                getUserApi().Login(userLogin.getEmpCode(), userLogin.getPassword(), "2","",


                        new ResponseListen<List<UserLogin>>() {
                            @Override
                            public void onSuccess(ApiResponse<List<UserLogin>> Response) {
                                if (Response.getData() != null && Response.getData().size() > 0) {
                                    // Session data is replaced only when the reply holds at least
                                    // one user, and only then does the caller retry; an empty
                                    // reply is a failed login.
                                    setDataToApi(Response);
                                    if (listen != null) {
                                        listen.onSuccess();
                                    }
                                } else if (listen != null) {
                                    listen.onError();
                                }
                            }

                            // A transport failure during re-login ends the same way as a rejected
                            // login.
                            @Override
                            public void onFailure(String errorEvent, String message) {
                                if (listen != null) {
                                    listen.onError();
                                }
                            }
                        });
            }

        } else {

            // Events outside 1001–1005 fail at once with no login attempt, so the caller reports
            // its original failed reply.
            if (listen != null) {
                listen.onError();
            }
        }
    }

    /**
     * 获取Cookie
     */
    public String getCookie() {
        return getUserApi().getCookie();
    }

    /**
     * Precondition: the reply data must hold at least one user, because both the log line and
     * setUserLogin read element 0; getToken checks this before calling.
     */
    public void setDataToApi(ApiResponse<List<UserLogin>> Response) {
        Log.e("setDataToApi", "Response getData:" + Response.getData().get(0));
        Log.e("setDataToApi", "Response getCookie present:" + (Response.getCookie() != null));
        Log.e("setDataToApi", "Response getToken present:" + (Response.getToken() != null));
        // The user is copied first, then the token and cookie, all from the same reply and with no
        // null check.
        UserLoginHelper.getInstances().setUserLogin(Response.getData().get(0));
        UserLoginHelper.getInstances().setToken(Response.getToken());
        UserLoginHelper.getInstances().setCookieId(Response.getCookie());
    }

    /**
     * Each getter returns the object cached in the WebHelper singleton, so every subclass instance
     * shares one API or DAO object of each kind.
     */
    public UserApiImpl getUserApi() {
        return WebHelper.getInstance().getUserApi();
    }

    public GroupApiImpl getGroupApi() {
       return WebHelper.getInstance().getGroupApi();
    }

    public BroadCastApiImpl getBroadCastApi() {
        return WebHelper.getInstance().getBroadCastApi();
    }

    public UserDaoImpl getUserDao() {
        return WebHelper.getInstance().getUserDao();
    }

    public AddRessDaoImpl getAddRessDao() {
        return WebHelper.getInstance().getAddRessDao();
    }

    public AppDaoImpl getAppDao() {
        return WebHelper.getInstance().getAppDao();
    }

    public GroupDaoImpl getGroupDao() {
        return WebHelper.getInstance().getGroupDao();
    }
    public BroadCastDaoImpl getBroadCastDao() {
        return WebHelper.getInstance().getBroadCastDao();
    }

}
