/*
 * Drives the leave app's web page through its JavaScript bridge under Robolectric, checking what
 * each bridge method does on the Android side. Each test signs in as E001, opens the app list
 * screen with the "leave" app record, and keeps its web view and the interface registered under
 * "android" in shared fields. Bridge methods are called the way a page calls them, off the UI
 * thread through fromPage, which then drains the main looper. Results are read from the shadow web
 * view's last loaded URL, from started intents, dialogs and toasts, and from the server.
 * openLeaveApp must run before anything else in a test, because every helper reads the fields it
 * sets.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.H5WebView.AppPageActivity_;
import com.rennolio.dc_oa.Activity.H5WebView.AppWageList_;
import com.rennolio.dc_oa.Activity.H5WebView.JavaScriptInterface;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity_;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class H5JobTest extends AppTestBase {
    /**
     * These three fields are null until openLeaveApp runs, and each test sets them again.
     */
    private AppListActicity_ page;
    private WebView webView;
    private JavaScriptInterface bridge;

    private void openLeaveApp() throws Exception {
        // Signing in comes first so that the app records and the session cookie exist before the
        // page opens; getAppByName("leave") reads the app table that sign-in fills.
        next(signIn("E001", "pass001"), com.rennolio.dc_oa.Activity.main.AppActivity_.class);
        // The "userId" extra "app-leave" is also the chat conversation id that updateRemind acts
        // on in the last test.
        Intent intent = new Intent().putExtra("userId", "app-leave")
                .putExtra(AppListActicity.APPINTENTMODULE, DBHelper.getInstance().getAppDao().getAppByName("leave"));
        page = start(AppListActicity_.class, intent);
        webView = page.findViewById(R.id.app_content_webview);
        // This is the object the activity registered for page scripts under "android"; casting it
        // lets a test call its methods directly.
        bridge = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** A bridge call as the page makes it: on the web view's own thread, not the UI thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The new thread plus join runs the call to completion, but anything it posts to the UI
        // thread stays queued until idle drains the looper, so without idle no dialog, toast or
        // script callback would be visible yet.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        idle();
    }

    private String lastJs() {
        // The app answers the page with loadUrl("javascript: ..."), so the last loaded URL holds
        // the most recent callback script.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsWithTheSessionCookieAndBackStepsThroughItsHistory() throws Exception {
        openLeaveApp();
        String url = "http://" + server.address() + "/H5/leave.html";
        assertEquals(url, lastJs());
        // The cookie set for the page URL must carry the ASP.NET session id obtained at sign-in.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ASP.NET_SessionId="));
        // Two history entries let the web view go back, so the back key is consumed as one goBack,
        // onKeyDown returns true, and the activity stays open.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).pushEntryToHistory(url + "?page=2");
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeOpensPagesAndShowsDialogsFromThePageThread() throws Exception {
        openLeaveApp();
        fromPage(() -> bridge.LoadDisplsy("/H5/a.html"));
        fromPage(() -> bridge.LoadPage("/H5/b.html"));
        fromPage(() -> bridge.LoadWageList("/H5/c.html"));
        fromPage(() -> bridge.LoadWorkDisplsy("/H5/d.html", "/H5/e.html"));
        // A TreeSet sorts the entries, so the assertion does not depend on the order in which the
        // four activities were started.
        java.util.Set<String> opened = new java.util.TreeSet<>();
        // This loop drains every recorded intent until getNextStartedActivity returns null.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getShortClassName() + " " + started.getStringExtra("appdisplayurl"));
        }
        // LoadWorkDisplsy opens WorkFormActivity_ with its first URL as appdisplayurl; the second
        // URL does not appear in this extra.
        assertEquals("[.Activity.AppDisplayActivity_ /H5/a.html, .Activity.H5WebView.AppPageActivity_ /H5/b.html, "
                + ".Activity.H5WebView.AppWageList_ /H5/c.html, .Activity.WorkFormActivity_ /H5/d.html]", opened.toString());

        fromPage(() -> bridge.alert("请先填写原因"));
        assertEquals("请先填写原因", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        fromPage(() -> bridge.ToastShow("已保存"));
        assertEquals("已保存", toastText());
        fromPage(() -> bridge.DialogByBt("提交", "确定提交?", "7"));
        // The tag "7" passed to DialogByBt comes back unchanged in DialogByConfirm, so the page
        // can tell which request an answer belongs to.
        answerDialog(null);
        assertEquals("javascript: DialogByConfirm(true,'7')", lastJs());
        fromPage(() -> bridge.DialogByBt("提交", "确定提交?", "8"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button reports false with the same tag; idle lets the click's callback
        // reach loadUrl.
        idle();
        assertEquals("javascript: DialogByConfirm(false,'8')", lastJs());
        fromPage(() -> bridge.Show_Edit_Dialog("请假"));
        // The text entered in the edit dialog becomes the quoted argument of StartCreateFlow.
        answerDialog("请假单");
        assertEquals("javascript: StartCreateFlow('请假单')", lastJs());
    }

    @Test
    public void bridgePicksPeopleAndImagesAndOpensFilesForThePage() throws Exception {
        openLeaveApp();
        // An empty JSON array means no people are preselected; the contact picker is started for a
        // result.
        fromPage(() -> bridge.Select_Person_To("[]"));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactMainActivity_.class.getName(), picker.getComponent().getClassName());
        ArrayList<SelectResultModel> picked = new ArrayList<>();
        AddRessModel wang = DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E002");
        picked.add(new SelectResultModel(wang));
        // The picker's result is handed back by hand with E002's record; the app turns it into a
        // SelectPersonBack call that contains that employee code.
        shadowOf(page).receiveResult(picker, SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, picked));
        assertTrue(lastJs(), lastJs().startsWith("javascript: SelectPersonBack(") && lastJs().contains("E002"));

        File photo = new File(page.getCacheDir(), "leave.jpg");
        // A real 20 by 20 JPEG is written to the cache directory, so the upload has actual image
        // bytes to send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first argument "H5" matches the server folder /AttachFile/H5/ that the uploaded file
        // is read back from below.
        fromPage(() -> bridge.SelectImage("H5", 3));
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPickerActivity_.class.getName(), photos.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        shadowOf(page).receiveResult(photos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        // The upload runs in the background, so the test waits for the callback rather than
        // checking it at once.
        await(() -> lastJs().startsWith("javascript: SelectImageBack("));
        // The pattern matches the whole script, so replaceAll leaves only the captured ImageName
        // value from the callback's JSON.
        String name = lastJs().replaceAll(".*\"ImageName\":\"([^\"]+)\".*", "$1");
        HttpURLConnection stored = (HttpURLConnection) new URL("http://" + server.address() + "/AttachFile/H5/" + name).openConnection();
        assertEquals(200, stored.getResponseCode());

        // Opening an attachment ends in an ACTION_VIEW intent only after background work, so the
        // test awaits it; peek leaves the intent queued.
        fromPage(() -> bridge.LoadFujian("/AttachFile/H5/" + name));
        await(() -> {
            Intent view = shadowOf(page).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction());
        });
    }

    @Test
    public void bridgeSignsInAgainAndClosesPagesBackToTheRefreshedList() throws Exception {
        openLeaveApp();
        // The cookie id from the first sign-in is kept so it can be compared after restlogin signs
        // in again.
        String before = com.selderex.response.UserLoginHelper.getInstances().getCookieId();
        fromPage(bridge::restlogin);
        // restlogin reloads the web view once, and the new sign-in yields a different cookie id.
        await(() -> shadowOf(webView).getReloadInvocations() == 1);
        assertFalse(before.equals(com.selderex.response.UserLoginHelper.getInstances().getCookieId()));

        fromPage(() -> bridge.LoadDisplsy("/H5/detail.html"));
        AppDisplayActivity_ detail = next(page, AppDisplayActivity_.class);
        JavaScriptInterface detailBridge = (JavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.app_content_webview)).getJavascriptInterface("android");
        // BackAndRefreshList on the detail page's bridge finishes that activity and reloads the
        // list page, bringing the list's reload count from 1 to 2.
        fromPage(detailBridge::BackAndRefreshList);
        assertTrue(detail.isFinishing());
        assertEquals(2, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void bridgeTakesASingleRangeOrButtonAndAReminderForAnEmptyConversation() throws Exception {
        openLeaveApp();
        // A single employee code as the range string becomes a one-element range list in the
        // picker intent.
        fromPage(() -> bridge.Select_Person_ByRange("E002", "", false));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Collections.singletonList("E002"), picker.getStringArrayListExtra(SelectHelper.INTENT_SELECT_RANGE));
        // MakeHtmlBt adds a native button with the given text to the button bar and makes the bar
        // visible.
        fromPage(() -> bridge.MakeHtmlBt("提交"));
        LinearLayout bar = page.findViewById(R.id.app_content_bt_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("提交", ((Button) bar.getChildAt(0)).getText().toString());

        // The conversation is created empty, with the true flag, under the page's userId, so
        // updateRemind has one to act on, and its message count stays 0.
        EMClient.getInstance().chatManager().getConversation("app-leave", EMConversation.EMConversationType.Chat, true);
        fromPage(() -> bridge.updateRemind("7"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("app-leave").getAllMsgCount());
    }
}
