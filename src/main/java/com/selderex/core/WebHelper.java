/*
 * Process-wide holder for the server URL, the Volley request queue, the Android context, and the
 * lazily built API and DAO objects that the action classes fetch through getInstance. The URL and
 * queue are mirrored into the ApiWebHelper singleton when set. The context is only read when a DAO
 * is first built, so setContext must come before the first DAO getter.
 */
package com.selderex.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.selderex.Impl.BroadCastApiImpl;
import com.selderex.Impl.GroupApiImpl;
import com.selderex.Impl.UserApiImpl;
import com.selderex.response.ApiWebHelper;
import com.selderex.response.UserLoginHelper;

import zhc.rniu.com.librarydb.daoImpl.AddRessDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.AppDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.BroadCastDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.GroupDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.UserDaoImpl;

public class WebHelper {
    /**
     * Stays null until the first getInstance call; because it is public, code elsewhere can also
     * read or replace it.
     */
    public static WebHelper instance = null;
    private String Url = "";
    private RequestQueue queues;
    private Context context;
    private UserApiImpl userApi;
    private GroupApiImpl mGroupApi;
    private BroadCastApiImpl mBroadCastApi;
    private UserDaoImpl userDao;
    private AddRessDaoImpl addRessDao;
    private AppDaoImpl appDao;
    private GroupDaoImpl mGroupDao;
    private BroadCastDaoImpl mBroadCastDao;

    private WebHelper() {

    }

    public static WebHelper getInstance() {
        if (instance == null) {
            instance = new WebHelper();
            // Creating this instance also calls ApiWebHelper.getInstances(), which the URL and
            // queue setters below forward to.
            ApiWebHelper.getInstances();
        }
        return instance;
    }

    /**
     * 重新登录
     */
    public void restLogin() {
        UserLoginHelper.getInstances().restLogin();
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
        // The same URL is kept here and in ApiWebHelper; getUrl returns only the copy held here.
        ApiWebHelper.getInstances().setUrl(url);

    }

    public RequestQueue getQueues() {
        return queues;
    }

    public void setQueues(RequestQueue queues) {

        this.queues = queues;
        ApiWebHelper.getInstances().setQueues(queues);
    }

    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        // DAOs already built are not rebuilt, so they are not given the new context.
        this.context = context;
    }


    /**
     * Each API getter builds its object on first use and returns that same object afterwards.
     */
    public UserApiImpl getUserApi() {
        if (userApi == null) {
            userApi = new UserApiImpl();
        }
        return userApi;
    }

    public GroupApiImpl getGroupApi() {
        if (mGroupApi == null) {
            mGroupApi = new GroupApiImpl();
        }
        return mGroupApi;
    }


    public BroadCastApiImpl getBroadCastApi() {
        if (mBroadCastApi == null) {
            mBroadCastApi = new BroadCastApiImpl();
        }
        return mBroadCastApi;
    }

    public UserDaoImpl getUserDao() {
        if (userDao == null) {
            // The DAO is built with whatever context is set at this moment; if setContext has not
            // run yet it gets null, and that object stays cached.
            userDao = new UserDaoImpl(context);
        }
        return userDao;
    }

    public AddRessDaoImpl getAddRessDao() {
        if (addRessDao == null) {
            addRessDao = new AddRessDaoImpl(context);
        }
        return addRessDao;
    }

    public AppDaoImpl getAppDao() {
        if (appDao == null) {
            appDao = new AppDaoImpl(context);
        }
        return appDao;
    }

    public GroupDaoImpl getGroupDao() {
        if (mGroupDao == null) {
            mGroupDao = new GroupDaoImpl(context);
        }
        return mGroupDao;
    }

    public BroadCastDaoImpl getBroadCastDao() {
        if (mBroadCastDao == null) {
            mBroadCastDao = new BroadCastDaoImpl(context);
        }
        return mBroadCastDao;
    }


}
