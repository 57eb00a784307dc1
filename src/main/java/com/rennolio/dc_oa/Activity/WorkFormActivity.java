/*
 * Hosts a web form inside the AppContentActivity web view, using the form's relative URL, a
 * transfer URL and an AppModel passed in the intent. The load callback gives the base class the
 * full address, then a JavaScript bridge named "worklistner" lets the page forward the form, open
 * attachments, show or hide a loading dialog, raise alerts and toasts, and reveal the web view.
 * The static form_Instance field points to the most recent form so other code can reach it through
 * getForm_Instance.
 */
package com.rennolio.dc_oa.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.model.AppModel;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.DownloadFile;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_app_content)
public class WorkFormActivity extends AppContentActivity {
    private String Url=null;
    public static final String INTENTADDDISURL="appdisplayurl";
    public static final String INTENTAWORKTRANSFER="WorkTransferUrl";
    private String transferUrl=null;
    private AppModel appModel;
    @Override
    public void InitView() {
        Intent intent=getIntent();
        if(intent!=null)
        {
            Url=intent.getStringExtra(INTENTADDDISURL);
            transferUrl=intent.getStringExtra(INTENTAWORKTRANSFER);
            appModel=(AppModel)intent.getSerializableExtra(APPINTENTMODULE);
        }
        // The load callback is set before super.InitView(), and the bridge is attached only after
        // that call returns, once the web view has been set up.
        setOnWebviewLoad(onWebviewLoad);
        super.InitView();
        context=this;
        // The page calls these methods through the global object named "worklistner". WebView runs
        // such calls off the main thread, which is why each UI action below is posted with
        // runOnUiThread.
        webView.addJavascriptInterface(new JavaScriptInterface(this),"worklistner");
        form_Instance = this;
    }
AppContentActivity.OnWebviewLoad onWebviewLoad = new AppContentActivity.OnWebviewLoad() {
    @Override
    public String Load() {
        // The absolute page address is the server URL header followed by the relative URL from the
        // intent.
        return UrlHeader+Url;
    }
};

    public static WorkFormActivity getForm_Instance() {
        return form_Instance;
    }

    private  class JavaScriptInterface {
        private Context context;
        public JavaScriptInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void  open(int Result){
            // A result of 1 opens the display screen on the transfer URL, passed under the same
            // URL key together with the same AppModel. Any other value closes the form.
            if(Result==1) {//表示转发
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WorkFormActivity.this, AppDisplayActivity_.class);
                        intent.putExtra(INTENTADDDISURL, transferUrl);
                        intent.putExtra(AppDisplayActivity.APPINTENTMODULE, appModel);
                        startActivity(intent);
                    }
                });
            }
            else
                finish();
        }
        @JavascriptInterface
        public void LoadFujian(final String url)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowFile(url);
                }
            });
        }
        @JavascriptInterface
        public void Load()
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the loading dialog when the page asks for it, and CloseLoad hides it
                    // again.
                    RuinDialog.ShowDillog(context);
                }
            });
        }
        @JavascriptInterface
        public void CloseLoad(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RuinDialog.HideDialog(context);
                }
            });
        }
        @JavascriptInterface
        public void alert(final String val) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DBHelper.getInstance().getSimplAlertDialog(context, val, null);
                }
            });
        }

        @JavascriptInterface
        public void ToastShow(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RuinToast.Show(str);
                }
            });
        }
        @JavascriptInterface
        public void ShowView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page calls this once it is ready, replacing the progress bar with the
                    // web view.
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    public static WorkFormActivity form_Instance = null;
    /**
     * An attachment that already exists locally opens at once. Otherwise it is downloaded on a new
     * thread behind a progress dialog. Both download callbacks return to the UI thread to hide the
     * dialog, then either open the file or show a failure toast.
     */
    private void ShowFile(final String FileName)
    {
        if(DownloadFile.isFileExistes(FileName)) {
            DownloadFile.openFile(context, FileName);
        }else{
            RuinDialog.ShowDillog(context,getString(R.string.progressdialog_downloading));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadFile.Down(FileName, true, new DownloadFile.onDownload() {
                        @Override
                        public void onSuccess(String path) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RuinDialog.HideDialog(context);
                                    DownloadFile.openFile(context, FileName);
                                }
                            });

                        }
                        @Override
                        public void onError(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RuinDialog.HideDialog(context);
                                    RuinToast.Show(getString(R.string.downloading_fail));
                                }
                            });

                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the web view has history, the back key closes the whole form instead of stepping
        // back a page.
        if((keyCode == event.KEYCODE_BACK) && webView.canGoBack()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for the same form URL is handed to the base class. A different URL closes
        // this form and relaunches it with the new intent, so only one form is shown at a time.
        String stringExtra=intent.getStringExtra(INTENTADDDISURL);
        if(stringExtra.equals(Url)){
            super.onNewIntent(intent);
        }
        else {//如果是不同的，则销毁之前的
            finish();
            startActivity(intent);//重新启动新activity
        }
    }
}
