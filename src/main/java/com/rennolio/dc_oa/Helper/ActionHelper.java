/*
 * Singleton that wires the app's network layer. InitAction hands a Volley request queue, a context
 * and the full web-service URL to WebHelper, and each getter lazily creates one shared instance of
 * the user, group or broadcast API class. The URL is DBHelper's current header plus a fixed query
 * path, so DBHelper must be initialised before InitAction runs. ResetUrl is how a changed host
 * reaches WebHelper later.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.selderex.core.ApiImpl.BroadCastActionApiImpl;
import com.selderex.core.ApiImpl.GroupActionApiImpl;
import com.selderex.core.ApiImpl.UserActionApiImpl;
import com.selderex.core.WebHelper;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ActionHelper {

    private static final String TAG = "ActionHelper";
    /**
     * Created lazily by getInstance, with no locking.
     */
    public static ActionHelper instance;
    private Context mContext;
    private RequestQueue mQueue;
    private String URl = "/Webservice/AppGetData.aspx?";
    UserActionApiImpl userActionApi;
    GroupActionApiImpl GroupActionApi;
    BroadCastActionApiImpl mBroadCastActionApi;

    /**
     * 初始化Action
     *
     * @param context
     * @param Queue
     */
    public void InitAction(Context context, RequestQueue Queue) {
        // Keeps the application context, while WebHelper below receives the context exactly as it
        // was passed.
        mContext = context.getApplicationContext();
        mQueue = Queue;
        WebHelper.getInstance().setQueues(mQueue);
        WebHelper.getInstance().setContext(context);
        WebHelper.getInstance().setUrl(DBHelper.getInstance().getUrlHeader() + URl);
    }

    /**
     * 返回ActionHelper对象
     *
     * @return
     */
    public static ActionHelper getInstance() {
        if (instance == null) {
            instance = new ActionHelper();
        }
        return instance;
    }

    /**
     * 用户交互接口API动作实现
     */
    public UserActionApiImpl getUserActionApi() {
        if (userActionApi == null) {
            userActionApi = new UserActionApiImpl();
        }
        return userActionApi;
    }

    /**
     * 群组API
     */
    public GroupActionApiImpl getGroupActionApi() {
        if (GroupActionApi == null) {
            GroupActionApi = new GroupActionApiImpl();
        }
        return GroupActionApi;
    }

    /**
     * 广播API
     */
    public BroadCastActionApiImpl getBroadCastActionApi() {
        if (mBroadCastActionApi == null) {
            mBroadCastActionApi = new BroadCastActionApiImpl();
        }
        return mBroadCastActionApi;
    }


    /**
     * 重新登录
     */
    public void RestUser() {
        // Delegates to WebHelper.restLogin; DBHelper.LogOut calls this as part of logging out.
        WebHelper.getInstance().restLogin();
    }

    /**
     * 重设URl
     */
    public void ResetUrl() {
        RLog.Log("ResetUrl:" + DBHelper.getInstance().getUrlHeader());
        // Re-reads the header, so DBHelper.ResetUrlHeader clears its cached header before calling
        // this.
        WebHelper.getInstance().setUrl(DBHelper.getInstance().getUrlHeader() + URl);
    }


}
