/*
 * InitView runs after the views are bound. It reads the module and notice id from the intent,
 * enables JavaScript and DOM storage, and chooses the URL. It then builds a JavaScriptInterface
 * bridge with callbacks back into this activity, syncs the cookies and loads the page. The page
 * drives the activity through that bridge: it can start or finish activities, take over the back
 * key, show a toolbar button and post message 4 to mHandler. Results from the person picker and
 * the image picker return through onActivityResult. They reach the page by loading javascript:
 * URLs that call its SelectPersonBack or SelectImageBack functions.
 */
package com.rennolio.dc_oa.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.model.AppModel;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.H5WebView.JavaScriptInterface;
import com.rennolio.dc_oa.Activity.H5WebView.webViewInterface;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.ImageToString;
import com.rennolio.dc_oa.Util.RuinToast;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.util.ArrayList;

/**
 * The host of an H5 page: a web view with the page's JavaScript bridge ("android"), the login cookie, a progress
 * bar and a row for the buttons a page asks for. The page is the OnWebviewLoad's URL or, without one, the app's MUrl.
 */
@EActivity
public abstract class AppContentActivity extends BaseAvtivity {
    /**
     * The intent extra key for the AppModel that InitView reads with getSerializableExtra.
     */
    public static final String APPINTENTMODULE = "appintentmodule";
    public static final String APPINTENT_SENDCODE = "appintentsendcode";
    /**
     * Static, and overwritten with the current instance each time InitView runs.
     */
    public static Context context;

    /**
     * Must be set before InitView runs, because the URL is chosen only once, inside InitView.
     */
    public interface OnWebviewLoad {
        String Load();
    }

    protected Activity mActivity = this;
    protected String UrlHeader;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected JavaScriptInterface jsInterface;
    /**
     * Set through setOnWebviewLoad; when it is null, the URL comes from the module instead.
     */
    private OnWebviewLoad mOnWebviewLoad;
    private AppModel mAppModel;
    /**
     * Read from the intent extra "userId". It is handed to the bridge and used as the key for
     * UpdateServerRemind.
     */
    private String mNoticeId;
    private String mUrl;
    /**
     * Set only by the bridge's setIsControlBack callback. Once it is true, onKeyDown sends the
     * back key to the page for the rest of this activity's life.
     */
    private boolean mIsControlBack;

    /**
     * Uses the main looper, so the database update runs on the UI thread whatever thread the
     * bridge posts from. The handler is passed to JavaScriptInterface.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 4 is handled and every other value is ignored. Its obj must be a
            // String, or the cast throws.
            if (msg.what == 4) {
                DBHelper.getInstance().UpdateServerRemind(mNoticeId, (String) msg.obj);
            }
        }
    };

    public void setOnWebviewLoad(OnWebviewLoad onWebviewLoad) {
        mOnWebviewLoad = onWebviewLoad;
    }

    @AfterViews
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void InitView() {
        // BaseAvtivity.InitView runs initIntent and then initToolbar, so the toolbar and its back
        // arrow exist before the title is set.
        super.InitView();
        context = this;
        UrlHeader = DBHelper.getInstance().getUrlHeader();
        mAppModel = (AppModel) getIntent().getSerializableExtra(APPINTENTMODULE);
        mNoticeId = getIntent().getStringExtra("userId");
        // Without a module the toolbar title is left as it is.
        if (mAppModel != null) {
            setToolbarTitle(mAppModel.getMName());
        }
        webView = (WebView) findViewById(R.id.app_content_webview);
        progressBar = (ProgressBar) findViewById(R.id.app_content_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Hides the bar when any page finishes. Nothing in this class shows it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and feeds the bar directly.
                progressBar.setProgress(newProgress);
            }
        });
        // A URL from the listener is used verbatim, with no header. Otherwise the header is
        // concatenated directly: header H and MUrl P give HP. With no module the URL is H alone.
        mUrl = mOnWebviewLoad != null ? mOnWebviewLoad.Load() : UrlHeader + (mAppModel == null ? "" : mAppModel.getMUrl());
        // The bridge gets this web view, the layout for page-requested buttons, the module, the
        // notice id and the handler. The callbacks let it start activities, finish this one or
        // claim the back key.
        jsInterface = new JavaScriptInterface(this, webView, mActivity, mHandler,
                (LinearLayout) findViewById(R.id.app_content_bt_layout), mAppModel, mNoticeId, new JavaScriptInterface.StartActivity() {
            @Override
            public void onStart(Intent intent) {
                startActivity(intent);
            }

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onRealFinish() {
                finish();
            }

            @Override
            public void setIsControlBack() {
                mIsControlBack = true;
            }
        });
        // The bridge is told the same URL that is loaded below.
        jsInterface.setUrl(mUrl);
        jsInterface.setWebViewInterface(new webViewInterface() {
            @Override
            public void Toolbar_Setting(String str) {
                // Each call relabels and shows the toolbar setting view and replaces its click
                // listener.
                TextView setting = (TextView) findViewById(R.id.toolbar_setting);
                setting.setText(str);
                setting.setVisibility(View.VISIBLE);
                setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click sends the button's current text to the page's HtmlBtBack
                        // function.
                        webView.loadUrl("javascript: HtmlBtBack('" + setting.getText() + "')");
                    }
                });
            }
        });
        // Cookies are synced before the bridge is added and the page loaded, so the first request
        // already carries them.
        jsInterface.synCookies();
        // The page reaches the bridge's methods under the global name "android".
        webView.addJavascriptInterface(jsInterface, "android");
        webView.loadUrl(mUrl);
    }

    public void webViewRefresh() {
        // Re-syncs cookies before reloading, so the reload uses the current login cookie.
        jsInterface.synCookies();
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is affected, and only after the page has claimed it. Every other case
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsControlBack) {
            webView.loadUrl("javascript: HtmlBtBack('back')");
            // Returning true consumes the key, so the activity does not finish; the page decides
            // what back does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 0: the people picked for the page; request 1: the images picked, uploaded and handed to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return RESULT_SELECT with data. A cancelled pick produces no call into
        // the page.
        if (requestCode == 0 && resultCode == SelectHelper.RESULT_SELECT && data != null) {
            ArrayList<?> people = data.getParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT);
            // Single quotes in the JSON are escaped so it stays inside the quoted JS argument; for
            // example a'b becomes a\'b.
            webView.loadUrl("javascript: SelectPersonBack('" + new Gson().toJson(people).replace("'", "\\'") + "')");
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            // The paths are joined with ';', so ["a.jpg","b.jpg"] becomes "a.jpg;b.jpg". They are
            // passed with the bridge's current nowPathTYpe before the upload starts.
            ImageToString.JsonImages(TextUtils.join(";", paths), jsInterface.nowPathTYpe);
            ImageToString.StartUpLoadImage(new ImageToString.OnUpLoadFinish() {
                @Override
                public void onFinish(final String jsonInfos) {
                    // Both upload callbacks post to the UI thread, because the web view and the
                    // toast must be touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript: SelectImageBack('" + jsonInfos.replace("'", "\\'") + "')");
                        }
                    });
                }

                @Override
                public void onError(final String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RuinToast.Show(errorInfo);
                        }
                    });
                }
            });
        }
    }
}
