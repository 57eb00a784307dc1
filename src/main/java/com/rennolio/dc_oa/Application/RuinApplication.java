/*
 * Application entry point that publishes itself and its context through static fields. During
 * onCreate it creates a Volley request queue and initialises the app's helpers and SDKs in a fixed
 * order.
 */
package com.rennolio.dc_oa.Application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.cloud.SpeechUtility;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.EaseHelper;
import com.tencent.smtt.sdk.QbSdk;

import org.androidannotations.annotations.EApplication;

@EApplication
public class RuinApplication extends Application {
    RequestQueue mQueues;
    public  static  RuinApplication instance ;
    public  static Context applicationContext;
    private static final String TAG = "RuinApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // Set first: the getApplicationContext override returns this field, so every call below
        // that asks for the context needs it assigned.
        applicationContext=this;
        instance = this;
        mQueues = Volley.newRequestQueue(applicationContext);
        DBHelper.getInstance().InitDB(getApplicationContext());
        DBHelper.getInstance().InitWebSet();
        // ActionHelper receives the queue created just above, so that queue must exist before this
        // call.
        ActionHelper.getInstance().InitAction(getApplicationContext(),mQueues);
        EaseHelper.getInstance().init(applicationContext);
        //讯飞语音
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");

        // The callbacks only log whether initialisation of the X5 environment finished.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                Log.e(TAG, "QbSdk:onViewInitFinished："+arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e(TAG, "QbSdk:onCoreInitFinished");

            }
        });


    }

    public RequestQueue getmQueues() {
        return mQueues;
    }
    public static RuinApplication getInstance() {
        return instance;
    }

    @Override
    public Context getApplicationContext() {

        // Returns the static field rather than the framework value, so it is null until onCreate
        // assigns it.
        return applicationContext;

    }
}
