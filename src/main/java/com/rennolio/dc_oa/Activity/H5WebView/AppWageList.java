/*
 * Same flow as the page screen, used for wage lists: reads the path under "appdisplayurl",
 * prefixes the inherited UrlHeader on load, exposes the last initialized instance statically, and
 * lets Back walk web history first.
 */
package com.rennolio.dc_oa.Activity.H5WebView;

import android.content.Intent;
import android.view.KeyEvent;

import com.rennolio.dc_oa.Activity.AppContentActivity;
import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_app_content)
public class AppWageList extends AppContentActivity {
    public static final String INTENTADDDISURL="appdisplayurl";
    private String Url=null;
    OnWebviewLoad onWebviewLoad = new OnWebviewLoad() {
        @Override
        public String Load() {
            return UrlHeader+Url;
        }
    };

    public  static AppWageList applis_Instance =null;
    @Override
    public void InitView()
    {
        Intent intent=getIntent();
        if(intent!=null)
        {
            // A missing extra leaves Url null, so the load URL becomes UrlHeader followed by the
            // text "null".
            Url=intent.getStringExtra(INTENTADDDISURL);
        }
        setOnWebviewLoad(onWebviewLoad);
        super.InitView();
        // Set only after the parent's InitView finishes, so until then getApplis_Instance returns
        // the previous instance or null.
        applis_Instance=this;
        context=AppWageList.this;
    }

    public static AppWageList getApplis_Instance() {
        return applis_Instance;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
