/*
 * Shows the shared content layout without setting a load listener of its own. It lets the back key
 * walk the web view's history, and exposes the live instance through a static getter.
 */
package com.rennolio.dc_oa.Activity;

import android.view.KeyEvent;

import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_app_content)
public class AppListActicity extends AppContentActivity {



    public static final String INTENTADDDISURL ="appdisplayurl";
    public static  AppListActicity applis_Instance = null;
    private String Url = null;


    @Override
    public void InitView() {
        mActivity = this;
        super.InitView();
        applis_Instance = this;
        context = this;

    }
    public static AppListActicity getApplis_Instance(){
        return applis_Instance;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through the web view's history first; only when there is no earlier page does
        // the key fall through to normal handling, such as closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void webViewRefresh() {
        super.webViewRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here, so a newer instance
        // survives an older one being destroyed.
        if (applis_Instance == this) {
            applis_Instance = null;
        }
    }
}
