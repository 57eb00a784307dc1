/*
 * Tests the login screen. It covers choosing a server through the settings list and checking that
 * the next sign-in goes to it. It also covers a successful sign-in that stores the user, loads
 * address and app data and signs in to chat. The remaining cases are empty fields and server-side
 * refusals, and signing out from the Me tab followed by a second user's sign-in. Steps that depend
 * on background work are waited for with await.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.model.WebsetModel;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity_;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.Activity.main.HomePageActivity_;
import com.rennolio.dc_oa.Activity.main.MinePageActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;

import org.junit.Test;

public class SignInJobTest extends AppTestBase {

    /**
     * The saved server row at index is returned only when exactly two rows exist; otherwise a
     * blank model comes back, so the awaits keep polling instead of throwing.
     */
    private static WebsetModel row(int index) {
        java.util.List<WebsetModel> rows = DBHelper.getInstance().getWebSetDao().find();
        return rows.size() == 2 ? rows.get(index) : new WebsetModel();
    }

    @Test
    public void serverSettingsChooseTheServerOfTheNextRequest() throws Exception {
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        click(login, R.id.login_bt_webset);
        WebsetActivity_ settings = next(login, WebsetActivity_.class);
        RecyclerView rows = settings.findViewById(R.id.webset_activity_rclv);
        // the first server row goes nowhere, the second gets a title and the stand-in's address and is put in use;
        // each change is saved before the next one, as a person types them
        clickRow(rows, 2, R.id.adpter_webset_layoutripple);
        answerDialog("127.0.0.1:1");
        // Each change is written after its dialog closes, so the test waits for the saved value
        // before the next click.
        await(() -> "127.0.0.1:1".equals(DBHelper.getInstance().getWebSetDao().getUrl()));
        clickRow(rows, 3, R.id.adpter_webset_layoutripple);
        answerDialog("测试服务器");
        await(() -> "测试服务器".equals(row(1).getTitle()));
        clickRow(rows, 4, R.id.adpter_webset_layoutripple);
        answerDialog(server.address());
        await(() -> server.address().equals(row(1).getIp()));
        // Row 6 puts the second server in use, so the URL in use becomes the test server's
        // address.
        clickRow(rows, 6, R.id.adpter_webset_layoutripple);
        await(() -> server.address().equals(DBHelper.getInstance().getWebSetDao().getUrl()));
        clickRow(rows, 7, R.id.adpter_webset_layoutripple);
        // Row 7 turns push off for the second server row.
        await(() -> !row(1).IsJPush());
        settings.finish();
        // The settings result is passed back to the login screen by hand, which then shows the
        // chosen server's title.
        shadowOf(login).receiveResult(new Intent(login, WebsetActivity_.class), shadowOf(settings).getResultCode(), null);
        assertEquals("测试服务器", text(login, R.id.login_tv_showip));

        type(login, R.id.login_Et_username, "E001");
        type(login, R.id.login_Et_password, "pass001");
        click(login, R.id.login_bt_signin);
        await(login::isFinishing);
        assertEquals("http://" + server.address(), DBHelper.getInstance().getUrlHeader());
    }

    @Test
    public void signInStoresUserLoadsDataAndOpensHome() throws Exception {
        HomePageActivity_ home = signIn("E001", "pass001");
        next(home, AppActivity_.class);
        assertEquals("E001", DBHelper.getInstance().getUserDao().getULEmpCode());
        assertTrue(DBHelper.getInstance().getUserDao().getUserLogin().IsLogin());
        // Sign-in loads four address records and four apps, and the chat user id is the employee
        // code prefixed with "1-".
        assertEquals(4, DBHelper.getInstance().getAddRessDao().getTableCount());
        assertEquals(4, DBHelper.getInstance().getAppDao().findApp().size());
        assertEquals("1-E001", EMClient.getInstance().getCurrentUser());

        // started again while signed in, the login screen goes straight home
        LoginActivity_ again = start(LoginActivity_.class, new Intent());
        // A login screen started while signed in finishes on its own and opens home.
        await(again::isFinishing);
        next(again, HomePageActivity_.class);
        // with the "logout" extra it stays
        LoginActivity_ stays = start(LoginActivity_.class, new Intent().putExtra(LoginActivity.INTENTELOGOUT, true));
        assertFalse(stays.isFinishing());
    }

    @Test
    public void signInRefusesEmptyFieldsUnknownEmployeeAndWrongPassword() throws Exception {
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        // With both fields empty, only the username error is shown; the password error appears
        // once a username is entered.
        click(login, R.id.login_bt_signin);
        assertEquals(login.getString(R.string.loginAt_local_error_username), String.valueOf(login.mTilUsername.getError()));
        type(login, R.id.login_Et_username, "E001");
        click(login, R.id.login_bt_signin);
        assertEquals(login.getString(R.string.loginAt_local_error_password), String.valueOf(login.mTilPassword.getError()));

        type(login, R.id.login_Et_username, "E999");
        type(login, R.id.login_Et_password, "x");
        click(login, R.id.login_bt_signin);
        // An unknown employee is refused by the server, so the error arrives later and is awaited.
        await(() -> login.mTilUsername.getError() != null);
        assertEquals(login.getString(R.string.loginAt_server_error_username), login.mTilUsername.getError().toString());

        type(login, R.id.login_Et_username, "E001");
        type(login, R.id.login_Et_password, "wrong");
        click(login, R.id.login_bt_signin);
        await(() -> login.mTilPassword.getError() != null);
        assertEquals(login.getString(R.string.loginAt_server_error_password), login.mTilPassword.getError().toString());
        // After both refusals, no login record is stored.
        assertNull(DBHelper.getInstance().getUserDao().getUserLogin());
    }

    @Test
    public void signOutFromMeClearsTheLoginAndShowsTheLoginScreen() throws Exception {
        HomePageActivity_ home = signIn("E001", "pass001");
        next(home, AppActivity_.class);
        assertEquals("1-E001", DBHelper.getInstance().getUserByHx());
        // Tab 3 opens the Me page, whose row 4 signs out once the dialog is confirmed.
        home.showTab(3);
        MinePageActivity_ me = next(home, MinePageActivity_.class);
        clickRow(me.findViewById(R.id.mine_page_activity_rclv), 4, R.id.adpterasaft_layoutripple);
        answerDialog(null);
        Intent toLogin = shadowOf(me).getNextStartedActivity();
        // The intent back to login carries the logout flag, which keeps the new login screen open.
        assertTrue(toLogin.getBooleanExtra(LoginActivity.INTENTELOGOUT, false));
        // The stored login is marked signed out and the chat client drops its user; both happen in
        // the background.
        await(() -> !DBHelper.getInstance().getUserDao().getUserLogin().IsLogin());
        await(() -> EMClient.getInstance().getCurrentUser() == null);
        assertTrue(me.isFinishing());
        LoginActivity_ login = start(LoginActivity_.class, toLogin);
        assertFalse(login.isFinishing());

        // the next user's chat id is their own
        type(login, R.id.login_Et_username, "E002");
        type(login, R.id.login_Et_password, "pass002");
        click(login, R.id.login_bt_signin);
        await(login::isFinishing);
        // After E002 signs in, the chat id is built from E002's own code, not the previous user's.
        assertEquals("1-E002", DBHelper.getInstance().getUserByHx());
    }
}
