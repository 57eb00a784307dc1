/*
 * Displays one page whose path comes from the launching intent. It reuses the content layout and
 * the web view loading inherited from AppContentActivity. The live instance is kept in a static
 * field for lookup by other code.
 */
package com.rennolio.dc_oa.Activity;

import android.content.Intent;

import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_app_content)
public class AppDisplayActivity extends AppContentActivity {


    public static final String INTENTADDDISURL ="appdisplayurl";
    public static  AppDisplayActivity appdis_Instance = null;
    private String Url = null;
    /**
     * Supplies the address to load as UrlHeader followed by the path taken from the intent.
     */
    OnWebviewLoad onWebviewLoad = new OnWebviewLoad() {
        @Override
        public String Load() {
            return UrlHeader + Url;
        }
    };


    @Override
    public void InitView() {
        mActivity = this;
        Intent intent = this.getIntent();
        // The extra is read before setOnWebviewLoad and super.InitView so the listener already has
        // its path; a missing extra leaves Url null, which string concatenation renders as the
        // text null.
        if (intent != null) {
            Url = intent.getStringExtra(INTENTADDDISURL);
        }
        setOnWebviewLoad(onWebviewLoad);
        super.InitView();
        appdis_Instance = this;
        context = this;

    }
    public static AppDisplayActivity getAppdis_Instance(){
        return appdis_Instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appdis_Instance == this) {
            appdis_Instance = null;
        }
    }
}
