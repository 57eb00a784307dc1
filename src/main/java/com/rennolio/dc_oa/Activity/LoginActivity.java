/*
 * Collects an employee code and password, checks them locally, and sends them to the user API. On
 * success it compares the server's user with the one stored before, to decide whether local data
 * must be cleared and fetched again. Fetching asks for the address, app and group lists back to
 * back on a background thread, with three status fields that DataFinish watches until none is
 * still pending. It then logs into the EMClient chat service, marks the stored user as logged in
 * and opens HomePageActivity_. A stored user already marked as logged in skips the form unless the
 * launch intent carries the logout flag.
 */
package com.rennolio.dc_oa.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.model.AddRessModel;
import com.model.AppModel;
import com.model.GroupModel;
import com.model.UserLogin;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity_;
import com.rennolio.dc_oa.Activity.main.HomePageActivity_;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.RLog;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

/**
 * A login screen that offers login via username/password.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseAvtivity {

    //UI references.
    @ViewById(R.id.login_Et_password)
    EditText mEtPassword;
    @ViewById(R.id.login_Et_username)
    AutoCompleteTextView mEtUsername;
    @ViewById(R.id.login_rl_all)
    RelativeLayout mRelativeLayoutAll;
    @ViewById(R.id.login_Til_password)
    TextInputLayout mTilPassword;
    @ViewById(R.id.login_Til_username)
    TextInputLayout mTilUsername;
    @ViewById(R.id.login_bt_signin)
    ButtonRectangle mBtSignin;
    @ViewById(R.id.login_rl_topform)
    RelativeLayout LoginTopFrom;
    @ViewById(R.id.login_iv_icon)
    ImageView LoginTopIcon;
    @ViewById(R.id.login_bt_webswitch)
    ButtonFlat bt_WebSwicth;
    @ViewById(R.id.login_tv_showip)
    TextView tv_ShowIp;
    @ViewById(R.id.login_bt_webswitch)
    ButtonFlat bt_WebSet;

    public String TAG = "LoginActivity";
    Boolean IsAutoLogin = true;
    /**
     * Fetch status for the address list, used the same way by isGetAppSuccess and isGetGroups: 1
     * means still needed, 0 means already stored or fetched, 2 means the fetch failed.
     */
    int isGetAddSuccess = 1;
    int isGetAppSuccess = 1;
    int isGetGroups = 1;
    boolean isFinishLogin = false;
    /**
     * Set by JudgeLoginType from the latest server login; AfterLoginSuccess does nothing while it
     * is null.
     */
    private LoginType mloginType;
    /**
     * Intent extra key; when true, UserLoginState keeps the form open even if the stored user is
     * marked as logged in.
     */
    public static final String INTENTELOGOUT ="logout";

    @Click
    void login_bt_signin() {
        IsAutoLogin = false;
        ActiveCloseKeyBord(mEtUsername);
        LoginTopIcon.setVisibility(View.VISIBLE);
        attemptLogin();
    }

    @FocusChange(R.id.login_Et_password)
    void focusChangedOnpassword(boolean hasFocus) {
        // Acts only while the top icon is visible, so the icon is hidden and the keyboard forced
        // open once per showing; later focus changes do nothing until sign-in shows the icon
        // again.
        if (hasFocus && LoginTopIcon.getVisibility() == View.VISIBLE) {
            LoginTopIcon.setVisibility(View.GONE);
            ActiveOpenKetBord(mEtPassword);
            RLog.Log(TAG, "focusChangedOnpassword");
        }
    }

    @FocusChange(R.id.login_Et_username)
    void focusChangedOnUsername(boolean hasFocus) {

        // Same rule as the password handler, with an extra log of the icon's visibility on every
        // focus change.
        RLog.Log(TAG, "LoginTopIcon.getVisibility():" + LoginTopIcon.getVisibility());
        if (hasFocus && LoginTopIcon.getVisibility() == View.VISIBLE) {
            LoginTopIcon.setVisibility(View.GONE);
            ActiveOpenKetBord(mEtUsername);
            RLog.Log(TAG, "focusChangedOnUsername");
        }
    }

    @Click
    void login_Et_username() {
        // Unlike the focus handlers, clicks on either field hide the icon and open the keyboard
        // without checking the icon's visibility.
        LoginTopIcon.setVisibility(View.GONE);
        ActiveOpenKetBord(mEtUsername);
    }

    @Click
    void login_Et_password() {
        LoginTopIcon.setVisibility(View.GONE);
        ActiveOpenKetBord(mEtPassword);
    }

    @Click
    void login_bt_webswitch() {
        // Asks the web-set DAO to change its in-use URL and resets DBHelper's URL header to match,
        // then shows the newly selected title in the label and in a snackbar.
        DBHelper.getInstance().getWebSetDao().UpdateIsuseUrl();
        DBHelper.getInstance().ResetUrlHeader();
        String ip = DBHelper.getInstance().getWebSetDao().getUrlTitle();
        tv_ShowIp.setText(ip);
        RUtil.PrintList(DBHelper.getInstance().getWebSetDao().find());
        Snackbar.make(tv_ShowIp, getString(R.string.login_activity_switchip_toast) + ip, Snackbar.LENGTH_SHORT).show();
    }

    @Click
    void login_bt_webset(){
        // Flags the settings screen as launched from login, and uses request code 10 so that
        // onActivityResult can refresh the address label.
        Intent intent = new Intent(this, WebsetActivity_.class);
        intent.putExtra("loginboolean",true);
        startActivityForResult(intent,10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10){
            // Any result code refreshes the label, so returning without saving still shows the
            // current stored title.
            tv_ShowIp.setText(DBHelper.getInstance().getWebSetDao().getUrlTitle());
        }
    }

    @AfterViews
    void UpdateViews() {
        // If UserLoginState calls LoginFinish, its runnable runs at once on this UI thread; the
        // remaining setup still runs afterwards on the finishing activity.
        UserLoginState();
        mBtSignin.setRippleSpeed(80);
        InitText();
    }

    private void UserLoginState(){
        // Forwards a stored user whose login flag is set straight to the home page, but returns
        // early when the logout extra is true.
        Intent intent = getIntent();
        if(intent!=null){
            Boolean isLogout = intent.getBooleanExtra(INTENTELOGOUT,false);
            if (isLogout) return;
        }
        UserLogin userLogin = DBHelper.getInstance().getUserDao().getUserLogin();
        if (userLogin!=null && userLogin.IsLogin()){
            LoginFinish();
        }
    }

    private void InitText() {
        // Prefills both fields from the stored user, including the saved password, and shows the
        // title of the current server address.
        tv_ShowIp.setText(DBHelper.getInstance().getWebSetDao().getUrlTitle());
        UserLogin userLogin= DBHelper.getInstance().getUserDao().getUserLogin();
        if (userLogin!=null){
            mEtUsername.setText(userLogin.getEmpCode());
            mEtPassword.setText(userLogin.getPassword());
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mTilUsername.setError(null);
        mTilPassword.setError(null);

        // Store values at the time of the login attempt.
        String usernameStr = mEtUsername.getText().toString().trim().replaceAll("\\s*","");
        String passwordStr = mEtPassword.getText().toString().trim().replaceAll("\\s*","");
        RLog.Log(TAG , "usernameStr:"+usernameStr);

        boolean cancel = false;
        View focusView = null;

        // Check for empty fields.
        if (TextUtils.isEmpty(usernameStr)) {
            mTilUsername.setError(getString(R.string.loginAt_local_error_username));
            focusView = mEtUsername;
            cancel = true;
        } else if (TextUtils.isEmpty(passwordStr)) {
            mTilPassword.setError(getString(R.string.loginAt_local_error_password));
            focusView = mEtPassword;
            cancel = true;
        }

        // The progress dialog opened here is hidden on a server failure, a data fetch failure, a
        // chat login error, or in LoginFinish.
        if (!cancel) {
            //Show Dialog
            RuinDialog.ShowDillog(this,"正在登录...");
            //Server Login
            LoginServer(usernameStr, passwordStr);
        }
    }

    /**
     * Server Login
     */
    private void LoginServer(String Username, final String password) {
        // Read before the request and kept final for use in the callback; this is the user that
        // JudgeLoginType compares against the server's answer.
        final UserLogin userLoginOld = DBHelper.getInstance().getUserDao().getUserLogin();
        // Each attempt judges its own login type against the user stored before it.
        mloginType = null;
        // Sends the app version from RUtil along with the credentials.
        ActionHelper.getInstance().getUserActionApi().Login(Username, password, RUtil.getVersion(this), new ActionCallbackListen<List<UserLogin>>() {
            @Override
            public void onSuccess(final List<UserLogin> data) {
                RLog.Log(TAG, "LoginServer:onSuccess");
                // Clears the stored logged-in flag; LoginFinish sets it again only after the data
                // and chat steps succeed.
                DBHelper.getInstance().getUserDao().UpdateLoginState(false);
                JudgeLoginType(userLoginOld,data);
                AfterLoginSuccess();
            }

            @Override
            public void onFailure(String event, final String Msg) {
                RuinDialog.HideDialog(LoginActivity.this);
                RLog.Log(TAG, "LoginServer:onFailure");

                // Known server messages also mark the matching field; every failure, known or not,
                // shows the generic connection toast.
                if (Msg.equals("NoEmp")) {
                    mTilUsername.setError(getString(R.string.loginAt_server_error_username));
                } else if (Msg.equals("PwdError")) {
                    mTilPassword.setError(getString(R.string.loginAt_server_error_password));
                }
                RuinToast.Show(getString(R.string.login_server_error_connetion));
                RLog.Log(TAG, Msg);
            }
        });
    }

    /**
     * Compares the company type first, then the employee code, against the first user in the
     * server list, which must then hold at least one entry. Example: stored company A, employee
     * 001; a server answer of A and 002 gives EACHUSER, while B and 001 gives EACHCOMPANY.
     */
    private void JudgeLoginType(UserLogin userLoginOld,List<UserLogin> listSer){
        RLog.Log(TAG,"JudgeLoginType:mloginType:" + mloginType);
        if (mloginType == null){
            if (userLoginOld != null ){
                if (!userLoginOld.getCompanyType().equals(listSer.get(0).getCompanyType())){
                    mloginType = LoginType.EACHCOMPANY;
                }else if (!userLoginOld.getEmpCode().equals(listSer.get(0).getEmpCode())){
                    mloginType = LoginType.EACHUSER;
                }else {
                    mloginType = LoginType.SAMEUSER;
                }
            }else {
                mloginType = LoginType.FIRST;
            }
        }
    }

    private void AfterLoginSuccess(){
        RLog.Log(TAG,"AfterLoginSuccess:mloginType:" + mloginType);
        // A company change clears DBHelper info and resets the ActionHelper user. A user change
        // clears only the group and broadcast tables and resets the user. A first login clears
        // nothing. All three fetch data; the same user fetches only if initDataState finds an
        // empty table.
        if (mloginType!=null){
            boolean isData = false;
            if (mloginType==LoginType.EACHCOMPANY){
                DBHelper.getInstance().ClearBDInfo(true);
                ActionHelper.getInstance().RestUser();
                isData= true;
            }
            if (mloginType==LoginType.EACHUSER){
                DBHelper.getInstance().getGroupDao().ClearTable();
                DBHelper.getInstance().getBroadCastDao().ClearTable();
                ActionHelper.getInstance().RestUser();
                isData= true;
            }else if (mloginType==LoginType.FIRST){
                isData= true;
            }
            if (mloginType==LoginType.SAMEUSER){
                isData = initDataState();
            }
            RLog.LogNow("AfterLoginSuccess:isData:" + isData);
            if (isData){
                // getData runs off the UI thread; the UI work it leads to goes back through
                // runOnUiThread in DataFinish and LoginFinish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }else {
                LoginEaseUI();
            }
        }
    }

    private boolean initDataState(){
        RLog.LogNow("DBHelper.getInstance().getAddRessDao().getTableCount():"+DBHelper.getInstance().getAddRessDao().getTableCount());
        RLog.LogNow("DBHelper.getInstance().getGroupDao().getTableCount():"+DBHelper.getInstance().getGroupDao().getTableCount());
        RLog.LogNow("DBHelper.getInstance().getAppDao().getTableCount():"+DBHelper.getInstance().getAppDao().getTableCount());
        // Each status becomes 0 when its table already holds rows and 1 when it is empty; the
        // method returns false only when all three tables have rows. Example: 5 addresses, 0 apps
        // and 3 groups give 0, 1, 0 and true, so only apps are fetched.
        isGetAddSuccess = DBHelper.getInstance().getAddRessDao().getTableCount()>0?0:1;
        isGetAppSuccess = DBHelper.getInstance().getAppDao().getTableCount()>0?0:1;
        isGetGroups = DBHelper.getInstance().getGroupDao().getTableCount()>0?0:1;
        RLog.LogNow("isGetAddSuccess:"+isGetAddSuccess);
        RLog.LogNow("isGetAppSuccess:"+isGetAppSuccess);
        RLog.LogNow("isGetGroups:"+isGetGroups);

        boolean result = true;
        if (isGetAddSuccess==0 && isGetAppSuccess==0 && isGetGroups==0)  result = false;
        RLog.LogNow("initDataState:"+result);
        return result;
    }

    private void getData(){
        // Statuses are worked out again here, so tables that still hold rows after a user or
        // company change are not fetched again; with all three filled, DataFinish finds nothing
        // pending and goes on to the chat login.
        if(!initDataState()){
            DataFinish();
            return;
        }
        // A request starts only for a status of 1, and each callback records 0 or 2 before calling
        // DataFinish, so only the call that settles the last pending status proceeds.
        if (isGetAddSuccess != 0) {
            ActionHelper.getInstance().getUserActionApi().GetAddress("", new ActionCallbackListen<List<AddRessModel>>() {
                @Override
                public void onSuccess(List<AddRessModel> data) {
                    RLog.Log(TAG, "GetAddress:onSuccess");
                    isGetAddSuccess = 0;
                    DataFinish();
                }

                @Override
                public void onFailure(String event, String Msg) {
                    RLog.Log(TAG, "GetAddress:onFailure");
                    isGetAddSuccess = 2;
                    DataFinish();
                }
            });
        }

        if (isGetAppSuccess != 0) {
            ActionHelper.getInstance().getUserActionApi().getAppModel("", new ActionCallbackListen<List<AppModel>>() {
                @Override
                public void onSuccess(List<AppModel> data) {
                    RLog.Log(TAG, "getAppModel onSuccess");
                    isGetAppSuccess = 0;
                    DataFinish();
                }

                @Override
                public void onFailure(String event, String Msg) {
                    RLog.Log(TAG, "getAppModel onFailure");
                    isGetAppSuccess = 2;
                    DataFinish();
                }
            });
        }

        if (isGetGroups != 0) {
            ActionHelper.getInstance().getGroupActionApi().getGroup(new ActionCallbackListen<List<GroupModel>>() {
                @Override
                public void onSuccess(List<GroupModel> data) {
                    RLog.Log(TAG, "getGroup onSuccess");
                    isGetGroups = 0;
                    DataFinish();
                }

                @Override
                public void onFailure(String event, String Msg) {
                    RLog.Log(TAG, "getGroup onFailure");
                    isGetGroups = 2;
                    DataFinish();
                }
            });
        }
    }

    private void DataFinish(){
        // Does nothing while any status is still 1. After that, any failure stops the login with a
        // toast, and only a run with no failures moves on to the chat login.
        if (isGetAddSuccess!=1 && isGetAppSuccess!=1 && isGetGroups!=1){
            // 0 stands for no failure, since Android resource ids are never 0. A later check
            // overrides an earlier one: with addresses and groups both at 2, only the group
            // failure text is shown.
            int error_message = 0;
            if(isGetAddSuccess==2){
                error_message = R.string.login_getaddress_faild;
            }
            if(isGetAppSuccess==2){
                error_message = R.string.login_getapp_faild;
            }
            if (isGetGroups==2){
                error_message = R.string.login_getgroup_faild;
            }
            if (error_message!=0){
                final String msg = getString(error_message);
                RLog.Log(TAG,"DataFinish error_message:"+msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RuinDialog.HideDialog(LoginActivity.this);
                        RuinToast.Show(msg);
                    }
                });
            }else {
                RLog.Log(TAG,"DataFinish success");
                LoginEaseUI();
            }
        }
    }

    private void LoginEaseUI(){
        RLog.Log(TAG,"EaseLogin:"+DBHelper.getInstance().getCompanyType()+"-"+DBHelper.getInstance().getUserDao().getULEmpCode());
        // The chat account name is the company type, a hyphen, then the stored employee code; for
        // example, company A and employee 001 give A-001.
        EMClient.getInstance().login(DBHelper.getInstance().getCompanyType() + "-" + DBHelper.getInstance().getUserDao().getULEmpCode(), "EASE_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                RLog.Log(TAG, "LoginEaseUI:onSuccess");
                LoginFinish();
            }

            @Override
            public void onError(int code, final String message) {
                // The error is handled on the UI thread because it hides the dialog and shows a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RLog.Log(TAG, "LoginEaseUI:onError：" + message);
                        RuinDialog.HideDialog(LoginActivity.this);
                        RuinToast.Show(getString(R.string.login_server_error_connetion));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String message) {
                RLog.Log(TAG, "login: onProgress");
            }
        });
    }

    private void LoginFinish(){
        // Sets the stored login flag, closes the dialog, and opens HomePageActivity_ with the
        // islogin extra. It then finishes this screen so that back does not return to the form.
        isFinishLogin = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().getUserDao().UpdateLoginState(true);
                RuinDialog.HideDialog(LoginActivity.this);
                Intent intent = new Intent(LoginActivity.this, HomePageActivity_.class);
                intent.putExtra("islogin",true);
                startActivity(intent);
                finish();
            }
        });
    }

    private void AutoLogin() {
        Intent intent = new Intent(this, HomePageActivity_.class);
        startActivity(intent);
    }

    /**
     * FIRST means no user was stored, EACHCOMPANY a different company type, EACHUSER the same
     * company with a different employee code, and SAMEUSER both values matching.
     */
    enum LoginType {
        FIRST, EACHUSER, EACHCOMPANY,SAMEUSER
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishLogin){

        }
    }

    /**
     * Active Open KetBord
     */
    private void ActiveOpenKetBord(View view) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to stay open until it is closed explicitly.
        m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Active Close KeyBord
     */
    private void ActiveCloseKeyBord(View view) {
        // Uses the view's application window token, and hides the keyboard only when the input
        // method reports that it is active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);// 隐藏
        }

    }
}
