/*
 * Bridges a page's script to native screens: each @JavascriptInterface method is called by the
 * page, and most hop to the UI thread with runOnUiThread before showing dialogs, toasts or
 * progress, downloading files, or building bottom-bar buttons. Navigation requests are packed into
 * intents and handed to the StartActivity callback rather than started here. Person and image
 * pickers are started with startActivityForResult on the held activity, using request codes 0 and
 * 1. Answers go back to the page by loading "javascript:" URLs that call page functions, with each
 * argument passed through escapeJsString first. The host supplies the web view, activity, callback
 * and the optional handler, bottom bar and URL used for cookie sync.
 */
package com.rennolio.dc_oa.Activity.H5WebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.AppModel;
import com.model.UserLogin;
import com.rennolio.dc_oa.Activity.AppContentActivity;
import com.rennolio.dc_oa.Activity.AppDisplayActivity;
import com.rennolio.dc_oa.Activity.AppDisplayActivity_;
import com.rennolio.dc_oa.Activity.AppListActicity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.Contact.SelectType;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity;
import com.rennolio.dc_oa.Activity.WorkFormActivity;
import com.rennolio.dc_oa.Activity.WorkFormActivity_;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.AlertDialogClick;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.RLog;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.ImageToString;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity_;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPreviewActivity;
import com.rennolio.dc_oa.Util.DownloadFile;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.response.UserLoginHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JavaScriptInterface {
    /**
     * 页面跳转与关闭回调
     */
    public interface  StartActivity
    {
        /**
         * Receives each intent the page asks to open; the host decides how to start it, and
         * callers skip the launch when no callback is set.
         */
        void onStart(Intent intent);
        void onFinish();
        void onRealFinish();
        void setIsControlBack();
    }
    private Context mContext;
    /**
     * Optional receiver for toolbar settings; ShowSetting does nothing until setWebViewInterface
     * supplies one.
     */
    private webViewInterface mWebViewInterface;
    private Activity mActivity;
    private WebView mWebView;
    private AppModel appModel;
    private String NoticeId;
    private StartActivity mStartActivity;
    private Handler handler=null;
    /**
     * Target address for synCookies; it stays null until setUrl is called.
     */
    private String url=null;
    /**
     * Holds the PathType from the latest SelectImage call; each call overwrites it, and it is
     * public so code outside this class can read it.
     */
    public String nowPathTYpe="";
    public void setWebViewInterface(webViewInterface webViewInterface) {
        this.mWebViewInterface = webViewInterface;
    }

    public void setUrl(String mUrl) {
        url = mUrl;
    }

    public void setBtSpLinearLayout(LinearLayout btSpLinearLayout) {
        this.btSpLinearLayout = btSpLinearLayout;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public JavaScriptInterface(Context context, WebView webView, Activity activity,Handler handler,
                               LinearLayout mLinearLayout, AppModel mAppModel,String NoticeId ,StartActivity mActivity) {
        // The parameter named mActivity is the StartActivity callback and goes into
        // mStartActivity; the Activity itself arrives as the activity parameter.
        mContext = context;
        this.mWebView = webView;
        this.mActivity = activity;
        this.handler=handler;
        this.btSpLinearLayout = mLinearLayout;
        this.appModel = mAppModel;
        this.NoticeId = NoticeId;
        this.mStartActivity = mActivity;
    }
    @JavascriptInterface
    public void restlogin() {
        // Logs in again with the employee code and password stored in the local database plus the
        // app version; the outcome arrives through the callback, not on return.
        final UserLogin userLogin = DBHelper.getInstance().getUserDao().getUserLogin();
        ActionHelper.getInstance().getUserActionApi()
                .Login(userLogin.getEmpCode(), userLogin.getPassword(), RUtil.getVersion(mContext), new ActionCallbackListen<List<UserLogin>>() {
                    @Override
                    public void onSuccess(List<UserLogin> data) {
                        // Cookies are synced before the reload so the page is requested with the
                        // cookie id from UserLoginHelper set for url.
                        synCookies();
                        String title=mWebView.getTitle();// 获取标题:登陆过期的时 标题为 AppContentActivity.context.getString(R.string.web_loginlong_error_title)
                        // A page still titled with the login-expired string is closed through
                        // onFinish; any other page is reloaded.
                        if(!title.contains(AppContentActivity.context.getString(R.string.web_loginlong_error_title)))
                        {
                            mWebView.reload();
                        }  else{
                               if (mStartActivity != null) {//关闭页面
                                     mStartActivity.onFinish();
                               }
                            }
                    }

                    @Override
                    public void onFailure(String event, String Msg) {
                        // On failure the user sees a connection error, and the screen is closed
                        // through the callback when one is set.
                        RuinToast.Show(mContext.getString(R.string.login_server_error_connetion));//连接服务器失败
                        if (mStartActivity != null) {
                            mStartActivity.onFinish();
                        }  //关闭页面

                    }
                });
    }
    /**
     * 获取系统SDK版本
     *
     * @return
     */
    @JavascriptInterface
    public int getAndroidSDK() {
        // Returns the device API level as an int, for example 23 on a device running API level 23.
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public void ShowSetting(final String item) {
        // Toolbar changes are posted to the UI thread because bridge calls may arrive off it.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mWebViewInterface != null) {
                    // Forwards the page's text unchanged to the toolbar receiver.
                    mWebViewInterface.Toolbar_Setting(item);
                }

            }

        });
    }

    @JavascriptInterface
    public void open(final String Result) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // ShowFile runs on the UI thread because it may show a progress dialog before
                // starting its download thread.
                ShowFile(Result);
            }
        });
    }

    @JavascriptInterface
    public void LoadFujian(final String url) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShowFile(url);
            }
        });
    }

    @JavascriptInterface
    public void setControlBack() {
        if (mStartActivity != null) { //控制返回键
            mStartActivity.setIsControlBack();
        }
    }

    @JavascriptInterface
    public void onRealFinish() {
        if (mStartActivity != null) { //调用页面的关闭方法
            mStartActivity.onRealFinish();
        }
    }

    @JavascriptInterface
    public void activity_finish() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStartActivity != null) {
                    mStartActivity.onFinish();
                }
            }
        });
    }

    /**
     * 显示页面
     *
     * @param url void
     */
    @JavascriptInterface
    public void LoadDisplsy(final String url) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Opens the display screen with the page URL and the current AppModel; the intent
                // only goes to the callback, so nothing starts when mStartActivity is null.
                Intent intent = new Intent(mContext, AppDisplayActivity_.class);
                intent.putExtra("appdisplayurl", url);
                intent.putExtra(AppContentActivity.APPINTENTMODULE, appModel);
                if (mStartActivity != null) {
                    mStartActivity.onStart(intent);
                }
            }
        });
    }

    /**
     * 显示页面
     */
    @JavascriptInterface
    public void LoadPage(String url) {
        RLog.LogNow("NoticeId:" + NoticeId);
        RLog.LogNow("url:" + url);
        RLog.LogNow("appModel:" + appModel);
        // Unlike LoadDisplsy, this runs on the calling thread and also passes NoticeId under
        // "userId"; "appdisplayurl" is the key AppPageActivity reads.
        Intent intent = new Intent(mContext, AppPageActivity_.class);
        intent.putExtra("userId", NoticeId);
        intent.putExtra("appdisplayurl", url);
        intent.putExtra(AppDisplayActivity.APPINTENTMODULE, appModel);
        if (mStartActivity != null) {
            mStartActivity.onStart(intent);
        }
    }

    /**
     * 显示工资单
     */
    @JavascriptInterface
    public void LoadWageList(String url) {
        // Same extras as LoadPage but targets the wage-list screen, which reads the URL under the
        // same "appdisplayurl" key.
        Intent intent = new Intent(mContext, AppWageList_.class);
        intent.putExtra("appdisplayurl", url);
        intent.putExtra("userId", NoticeId);
        intent.putExtra(WorkFormActivity.APPINTENTMODULE, appModel);
        if (mStartActivity != null) {
            mStartActivity.onStart(intent);
        }
    }

    /**
     * 显示表单页面
     *
     * @param url void
     */
    @JavascriptInterface
    public void LoadWorkDisplsy(final String url, final String WorkTransfer) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(mContext, WorkFormActivity_.class);
                intent.putExtra("appdisplayurl", url);
                intent.putExtra(WorkFormActivity.APPINTENTMODULE, appModel);
                // The second page argument travels as "WorkTransferUrl" alongside the form URL.
                intent.putExtra("WorkTransferUrl", WorkTransfer);
                if (mStartActivity != null) {
                    mStartActivity.onStart(intent);
                }

            }
        });
    }

    /**
     * 选择人
     */
    @JavascriptInterface
    public void Select_Person_To(String names) {
        SelectPerson(names);
    }

    /*****
     * 选择图片
     */
    @JavascriptInterface
    public void SelectImage(String PathType, int MaxNumber) {
        SelectImageToActivity(PathType, MaxNumber);
    }

    @JavascriptInterface
    public void ShowImage(String path) {//预览图片
        PhotoPreviewActivity.preview(mActivity, path);
    }

    /*****
     * 删除图片
     */
    @JavascriptInterface
    public void DelectImageByname(String name) {
        ImageToString.DelectImage(name);
    }

    @JavascriptInterface
    public void alert(final String val) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().getSimplAlertDialog(mContext, val, null);
            }
        });
    }

    @JavascriptInterface
    public void Select_Person_ByRange(String range, String names, boolean isRadio) {
        SelectPersonByRange(range, names, isRadio);
    }

    @JavascriptInterface
    public void ToastShow(final String str) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                RuinToast.Show(str);

            }
        });
    }

    /**
     * 对话框
     *
     * @param index
     */
    @JavascriptInterface
    public void DialogByBt(final String Title, final String Message, final String index) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogByBt(Title, Message, index);
            }
        });
    }

    private void showDialogByBt(String Title, String Message, final String index) {
        // Both buttons answer the page by calling its DialogByConfirm with true or false plus the
        // caller's index, so the page can match the answer to its dialog; e.g. index a'b is sent
        // as DialogByConfirm(true,'a\'b').
        DBHelper.getInstance().getAlertDialog(mContext, Title, Message, new AlertDialogClick() {
            @Override
            public void onPositiveButtonClick() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript: DialogByConfirm(true,'" + escapeJsString(index) + "')");
                    }
                });
            }

            @Override
            public void onSetNegativeButtonClick() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript: DialogByConfirm(false,'" + escapeJsString(index) + "')");
                    }
                });

            }
        });
    }

    @JavascriptInterface
    public void ComfireSuccess(final String Msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().getSimplAlertDialog(mContext, Msg, new AlertDialogClick() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Confirming closes this screen, finishes the current form screen and
                        // refreshes the app list when one exists; the negative button does
                        // nothing.
                        if (mStartActivity != null) {
                            mStartActivity.onFinish();
                        }
                        WorkFormActivity.getForm_Instance().finish();
                        if (AppListActicity.getApplis_Instance() != null) {
                            AppListActicity.getApplis_Instance().webViewRefresh();
                        }
                    }

                    @Override
                    public void onSetNegativeButtonClick() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void BackAndRefreshList() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStartActivity != null) {
                    mStartActivity.onFinish();
                }
                if (AppListActicity.getApplis_Instance() != null) {
                    AppListActicity.getApplis_Instance().webViewRefresh();
                }
            }
        });
    }


    @JavascriptInterface
    public void Continue() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStartActivity != null) {
                    mStartActivity.onFinish();
                }
                // Closes this screen and reloads the current form screen instead of finishing it,
                // as Cancel does.
                WorkFormActivity.getForm_Instance().webViewRefresh();
            }
        });
    }

    @JavascriptInterface
    public void Cancel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStartActivity != null) {
                    mStartActivity.onFinish();
                }
                // Finishes the form screen through its static instance after closing this one.
                WorkFormActivity.getForm_Instance().finish();
            }
        });
    }

    /**
     * 自定义flows,显示自定义表单名称的弹出框
     */
    @JavascriptInterface
    public void Show_Edit_Dialog(final String autoName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEditDialog(autoName);
            }
        });
    }

    private void showEditDialog(String autoName) {
        // Empty input only shows an alert and the page is not called; otherwise the text is
        // escaped and passed to StartCreateFlow, e.g. It's becomes StartCreateFlow('It\'s').
        DBHelper.getInstance().getEditDialog(mContext, "请输入表单名称：", autoName, new WebsetActivity.OnAlertClick() {
            @Override
            public void onPositiveButtonClick(final String value) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(value)) {
                            DBHelper.getInstance().getSimplAlertDialog(mContext, "表单名称不能为空！", null);
                        } else {
                            // 转义后放入JS字符串字面量
                            String escaped = escapeJsString(value);
                            mWebView.loadUrl("javascript: StartCreateFlow('" + escaped + "')");
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示工作详情
     */
    @JavascriptInterface
    public void ShowView() {

    }

    /**
     * 显示进度条
     */
    @JavascriptInterface
    public void LoadingProgressShow() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows the shared loading dialog; LoadingProgressHide closes it through the same
                // helper.
                RuinDialog.ShowDillog(mContext, mContext.getString(R.string.progressdialog_loading));//加载数据中...
            }
        });
    }

    /**
     * 隐藏进度条
     */
    @JavascriptInterface
    public void LoadingProgressHide() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                RuinDialog.HideDialog(mContext);

            }
        });
    }

    @JavascriptInterface
    public void MakeHtmlBt(final String titles) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                InitHtmlBt(titles);
            }
        });
    }

    @JavascriptInterface
    public void updateRemind(String smsid) {
        // Ignored when the id is empty or no handler was given; otherwise the id is posted as a
        // message with what 4 for the host's handler.
        if(!TextUtils.isEmpty(smsid)&&handler!=null)
        {
         Message msg=  handler.obtainMessage(4);
         msg.obj=smsid;
         handler.sendMessage(msg);

        }
    }
    public void synCookies() {
        // Writes the stored cookie id as a cookie for url, which setUrl must set beforehand, and
        // then syncs the cookie store; restlogin calls this after a successful login.
        String cookieId = UserLoginHelper.getInstances().getCookieId();
            // Created here so the getInstance call at the end has an instance to sync.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookieId);
            cookieManager.getCookie(url);
            CookieSyncManager.getInstance().sync();

    }
    /**
     * 选择人
     *
     * @param SelectName
     */
    public void SelectPerson(final String SelectName) {

        Intent intent = new Intent(mContext, ContactMainActivity_.class);
        ArrayList<SelectResultModel> selects = new ArrayList<>();
        // Empty text and the literal "undefined" both leave the list empty; any other value must
        // be a JSON array of SelectResultModel.
        if (!TextUtils.isEmpty(SelectName) && !SelectName.equals("undefined")) {//解析上次选过的人员
            Gson gson = new Gson();
            Type type = new TypeToken<List<SelectResultModel>>() {
            }.getType();
            selects = gson.fromJson(SelectName, type);
        }
        // Multiple choice (CHECK) with the earlier selection; the picker reports back to the held
        // activity with request code 0.
        intent = SelectHelper.getInstance().getBunldeByStart(intent, SelectType.CHECK, selects);
        mActivity.startActivityForResult(intent, 0);

    }

    /**
     * 按照范围选人
     *
     * @param range      选人范围
     * @param SelectName 已选人
     * @param isRadio    是否进行单选择 是为单选 否则为多选
     */
    public void SelectPersonByRange(String range, String SelectName, Boolean isRadio) {

        Intent intent = new Intent(mContext, ContactMainActivity_.class);
        ArrayList<SelectResultModel> result = new ArrayList<>();
        ArrayList<String> ranges = new ArrayList<>();
        if (!TextUtils.isEmpty(SelectName) && !SelectName.equals("undefined")) {//解析上次选过的人员
            Gson gson = new Gson();
            Type type = new TypeToken<List<SelectResultModel>>() {
            }.getType();
            result = gson.fromJson(SelectName, type);
        }

        if (!TextUtils.isEmpty(range) && !range.equals("undefined")) {//解析选择范围
            // Range entries are separated by ';': "d1;d2" gives [d1, d2], a trailing ';' adds no
            // entry, but "d1;;d2" keeps an empty entry in the middle.
            String[] strs = range.split(";");
            for (String str : strs) {
                ranges.add(str);
            }
        }

        // true picks single choice and false multiple; like SelectPerson, the picker reports back
        // with request code 0.
        SelectType selectType = isRadio ? SelectType.RADIO : SelectType.CHECK;//对状态判断
        intent = SelectHelper.getInstance().getBunldeByStart(intent, selectType, result, ranges);
        mActivity.startActivityForResult(intent, 0);

    }

    /**
     * 选择图片
     *
     * @param PathType 回调路径
     */
    public void SelectImageToActivity(String PathType, int MaxNumber) {
        // Stored before launch so the PathType outlives this call; the picker offers the camera,
        // multi-select up to MaxNumber, and returns with request code 1.
        nowPathTYpe = PathType;
        Intent intent = new Intent(mContext, PhotoPickerActivity_.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", MaxNumber);
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * 下载并显示文件如果文件存在则打开
     *
     * @param FileName 下载路径
     */
    private void ShowFile(final String FileName) {
        // An existing local file is opened at once; otherwise a progress dialog is shown and the
        // download runs on a new thread.
        if (DownloadFile.isFileExistes(FileName)) {
            DownloadFile.openFile(mContext, FileName);
        } else {
            RuinDialog.ShowDillog(mContext, mContext.getString(R.string.progressdialog_downloading));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadFile.Down(FileName, new DownloadFile.onDownload() {
                        @Override
                        public void onSuccess(String path) {
                            // Download callbacks hop back to the UI thread to hide the dialog,
                            // then open the file or show a failure toast.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RuinDialog.HideDialog(mContext);
                                    DownloadFile.openFile(mContext, FileName);
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RuinDialog.HideDialog(mContext);
                                    RuinToast.Show(mContext.getString(R.string.downloading_fail));
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }
    /******底部栏*****/
    private LinearLayout btSpLinearLayout = null;
    /**
     * 初始化底部按钮 为尚未存在的按钮文本添加新按钮
     *
     * @param bt_Text 底部按钮内容 格式：按钮1;按钮2;按钮3
     */
    private void InitHtmlBt(String bt_Text) {
        // Does nothing when no bottom bar was supplied or the text is empty.
        if (btSpLinearLayout != null && !TextUtils.isEmpty(bt_Text)) {
            // Example: "Approve;Reject" with an existing "Approve" button adds only "Reject"; ";"
            // splits to an empty array, so nothing is added and visibility is left unchanged.
            String[] btDatas = bt_Text.split(";");
            for (String btData : btDatas) {
                boolean isContain = false;
                for (int i = 0; i < btSpLinearLayout.getChildCount(); i++) {
                    // Every child of the bar is cast to Button, so the bar must hold only buttons.
                    Button button=(Button)btSpLinearLayout.getChildAt(i);
                    if (button.getText().equals(btData)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    Button button= new Button(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    button.setTextSize(18);
                    button.setTextColor(ContextCompat.getColor(mContext, R.color.tab_text_color));
                    button.setText(btData);
                    button.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
                    btSpLinearLayout.addView(button, layoutParams);
                    // The listener keeps this button's own text, which is sent back to the page on
                    // click.
                    button.setOnClickListener(new HtmlBtOnClick(btData));
                }
            }
            // Shown whenever at least one title was parsed, including titles that already had
            // buttons.
            if (btDatas.length > 0) {
                btSpLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Each instance remembers one button title and, on click, calls the page's HtmlBtBack with
     * that title escaped.
     */
    class HtmlBtOnClick implements View.OnClickListener {
        String title;
        public HtmlBtOnClick(String title) {
            this.title=title;
        }
        @Override
        public void onClick(View v) {

            mWebView.loadUrl("javascript: HtmlBtBack('" + escapeJsString(title) + "')");
        }
    };

    /**
     * 转义字符串以放入JS单引号字符串字面量
     */
    private static String escapeJsString(String value) {
        // Null comes back as null, so callers that concatenate it send the JS text 'null', e.g.
        // DialogByConfirm(true,'null').
        if (value == null) {
            return null;
        }
        // Backslash, both quotes, CR and LF are escaped so the value stays a single one-line
        // single-quoted JS literal; e.g. a\b'c becomes a\\b\'c.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // '%' becomes \x25 so the percent-decoding applied to javascript: URLs cannot
                // change the text, and < and > become \x3c and \x3e so no raw angle brackets reach
                // the URL.
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                // U+2028 and U+2029 end lines inside older JavaScript string literals, so they are
                // written as escapes.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
