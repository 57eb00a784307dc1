package com.rennolio.dc_oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.LoginActivity_;
import com.rennolio.dc_oa.Activity.main.HomePageActivity_;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.EaseHelper;
import com.rennolio.dc_oa.Helper.GroupProfileHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.selderex.core.WebHelper;
import com.selderex.response.ApiWebHelper;
import com.selderex.response.UserLoginHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Runs the app against the server stand-in: the app starts as its process would, with the server row in use
 * pointed at the stand-in through its DAO.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Order matters: statics are cleared first, then Application.onCreate rebuilds them and seeds
     * the server rows, and only then is the address changed to the test server's.
     */
    @Before
    public void startApp() throws ReflectiveOperationException {
        // Robolectric keeps static fields from test to test; a new process starts without them
        DBHelper.instance = null;
        ActionHelper.instance = null;
        WebHelper.instance = null;
        ApiWebHelper.instances = null;
        UserLoginHelper.instances = null;
        SelectHelper.instance = null;
        UserInfoHelper.instance = null;
        UserProfileHelper.instance = null;
        GroupProfileHelper.instance = null;
        // The field is reached by reflection, so renaming it breaks this setup at run time, not at
        // compile time.
        java.lang.reflect.Field opened = com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity.class.getDeclaredField("Intent_Position");
        opened.setAccessible(true);
        opened.set(null, 123456);
        // Ends any chat session an earlier test left before onCreate starts the app again.
        EaseHelper.getInstance().logout(true, null);
        RuntimeEnvironment.getApplication().onCreate();
        // ResetUrlHeader must follow the DAO change, or requests keep the address read during
        // onCreate.
        DBHelper.getInstance().getWebSetDao().UpdateInfo(Collections.singletonMap("Ip", server.address()), Collections.singletonMap("IsUse", "0"));
        DBHelper.getInstance().ResetUrlHeader();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, started in turn. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        TestServer.await(condition);
    }

    /** Runs what the main thread has queued, such as a layout pass. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (RuinToast). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null when no toast has been shown in this test. The text is read from the app's own
        // toast layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.TextViewInfo)).getText().toString();
    }

    /** A click on the view viewId of the list's row at position, once the list is laid out. */
    public static void clickRow(android.support.v7.widget.RecyclerView list, int position, int viewId) {
        // getChildAt counts only the rows laid out on screen, so position must be a visible row.
        // The idle lets the pending layout pass run first.
        idle();
        assertTrue(list.getChildAt(position).findViewById(viewId).performClick());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** The latest dialog, its text field given the text and its OK pressed. */
    public static void answerDialog(String text) {
        // A null text presses OK without typing, for dialogs that have no field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted to the main thread.
        idle();
    }

    /** The first view under root showing the text. */
    public static View findText(View root, String text) {
        // Searches depth-first with children in order, so the first match in layout order wins.
        // Returns null when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in through the login screen and opens the home screen. */
    public HomePageActivity_ signIn(String empCode, String password) throws InterruptedException {
        final LoginActivity_ login = start(LoginActivity_.class, new Intent());
        type(login, R.id.login_Et_username, empCode);
        type(login, R.id.login_Et_password, password);
        click(login, R.id.login_bt_signin);
        // The login screen finishes once the sign-in reply is handled. await fails after 15
        // seconds.
        await(login::isFinishing);
        return next(login, HomePageActivity_.class);
    }
}
