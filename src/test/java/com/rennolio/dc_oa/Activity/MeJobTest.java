/*
 * Tests the Me area after signing in as E001. It covers the profile screen's rows and the avatar
 * change, which passes through the photo picker, the crop screen and an upload to the server. It
 * also checks the Me tab's name, avatar preview and menu routing, and the account security screens
 * that reset the password and the mobile number. Robolectric only records the intents a screen
 * starts, so each follow-on activity is started by hand from the captured intent, and its result
 * is passed back with receiveResult.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;
import android.widget.GridView;

import com.rennolio.dc_oa.Activity.Set.AccountSaftActivity_;
import com.rennolio.dc_oa.Activity.Set.MineActivity_;
import com.rennolio.dc_oa.Activity.Set.ResetActivity_;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity_;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.Activity.main.MinePageActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity_;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPreviewActivity;
import com.rennolio.dc_oa.Util.ClipImage.ClipImageActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MeJobTest extends AppTestBase {

    /**
     * The next started intent is taken off the queue and its component class name returned; with
     * no intent queued, the call throws.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myInfoTakesANewAvatarThroughPickerCropAndUpload() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        MineActivity_ mine = start(MineActivity_.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.mine_activity_rclv);
        // idle lets the list bind its rows before the test searches them for the employee code and
        // mobile.
        idle();
        assertTrue(findText(rows, "E001") != null);
        assertTrue(findText(rows, "13800000001") != null);

        // The photo goes into the public DCIM folder, which is created if missing, because the
        // picker's grid is expected to list it at position 1.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "me.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tapping the info row starts the photo picker; the test captures that intent to start the
        // picker itself.
        clickRow(rows, 0, R.id.adptermine_rl_info);
        Intent pick = shadowOf(mine).getNextStartedActivity();
        PhotoPickerActivity_ picker = start(PhotoPickerActivity_.class, pick);
        GridView images = picker.findViewById(R.id.photo_picker_grid);
        assertEquals(photo.getAbsolutePath(), images.getAdapter().getItem(1));
        // Tapping position 1 selects the photo and finishes the picker, whose result is then
        // relayed to the profile screen.
        images.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(mine).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The picker result makes the profile screen start the crop screen.
        Intent crop = shadowOf(mine).getNextStartedActivity();
        ClipImageActivity clip = start(ClipImageActivity.class, crop);
        // The crop screen's OK produces the result that, once relayed, starts the upload.
        click(clip, R.id.clip_image_ok);
        shadowOf(mine).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // String.valueOf turns a still-null profile into "null", so the wait keeps polling until
        // the uploaded path under /AttachFile/EmpPhoto/ is stored.
        await(() -> String.valueOf(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E001").getProfile()).startsWith("/AttachFile/EmpPhoto/"));
        String profile = DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E001").getProfile();
        HttpURLConnection stored = (HttpURLConnection) new URL("http://" + server.address() + profile).openConnection();
        // A 200 from the stored profile path shows the file is really on the server.
        assertEquals(200, stored.getResponseCode());

        // the Me tab shows the name, and the avatar opens full size
        MinePageActivity_ me = start(MinePageActivity_.class, new Intent());
        RecyclerView menu = me.findViewById(R.id.mine_page_activity_rclv);
        idle();
        assertEquals("李娜", text(me, R.id.mine_page_name));
        // Tapping the header opens a full-size preview whose path ends with the stored profile
        // path.
        assertTrue(me.findViewById(R.id.mine_page_header).performClick());
        Intent preview = shadowOf(me).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra(PhotoPreviewActivity.EXTRA_PATH).endsWith(profile));
        // Menu rows 1 to 3 open, in order, the profile, account security and server settings
        // screens.
        clickRow(menu, 1, R.id.adpterasaft_layoutripple);
        assertEquals(MineActivity_.class.getName(), opened(me));
        clickRow(menu, 2, R.id.adpterasaft_layoutripple);
        assertEquals(AccountSaftActivity_.class.getName(), opened(me));
        clickRow(menu, 3, R.id.adpterasaft_layoutripple);
        assertEquals(WebsetActivity_.class.getName(), opened(me));

        // without an address record the Me tab shows the signed-in user's stored name
        DBHelper.getInstance().getAddRessDao().ClearTable();
        // Clearing both the address table and the in-memory user map shows that the name does not
        // depend on either.
        UserInfoHelper.getInstance().getUserMap().clear();
        MinePageActivity_ bare = start(MinePageActivity_.class, new Intent());
        idle();
        assertEquals("李娜", text(bare, R.id.mine_page_name));
    }

    /**
     * Account security row 1 opens the password reset and row 2 the mobile reset; the helper
     * returns whichever reset screen the tap opens.
     */
    private ResetActivity_ reset(int row) throws Exception {
        AccountSaftActivity_ security = start(AccountSaftActivity_.class, new Intent());
        clickRow(security.findViewById(R.id.asaft_activity_rclv), row, R.id.adpterasaft_layoutripple);
        return next(security, ResetActivity_.class);
    }

    /**
     * The error is read from the TextInputLayout and is null when none is set, which is why
     * callers wrap it in String.valueOf.
     */
    private static CharSequence error(Activity screen, int layout) {
        return ((android.support.design.widget.TextInputLayout) screen.findViewById(layout)).getError();
    }

    /**
     * Both fields are typed and then submitted, so each call checks one complete entry.
     */
    private static void enter(ResetActivity_ reset, String first, String second) {
        type(reset, R.id.reset_activity_Et_first, first);
        type(reset, R.id.reset_activity_Et_second, second);
        click(reset, R.id.reset_activity_bt_signin);
    }

    @Test
    public void accountSecurityRefusesBadEntriesAndResetsPasswordAndMobile() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        ResetActivity_ password = reset(1);
        assertEquals(password.getString(R.string.adpter_item_accountsaft_reset_passord), text(password, R.id.toolbar_title));
        // The first field is a masked password field: text class combined with the password
        // variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) password.findViewById(R.id.reset_activity_Et_first)).getInputType());
        // A two-character password is refused with the too-short error on the first field.
        enter(password, "12", "12");
        assertEquals(password.getString(R.string.reset_activity_error_pword_nolong), String.valueOf(error(password, R.id.reset_activity_Til_first)));
        // Two entries that differ only in the last digit are refused with the mismatch error on
        // the second field.
        enter(password, "abcd1234", "abcd1235");
        assertEquals(password.getString(R.string.reset_activity_error_twoinput), String.valueOf(error(password, R.id.reset_activity_Til_second)));
        enter(password, "abcd1234", "abcd1234");
        await(password::isFinishing);
        // The server accepts a request signed with the new password, and the stored login holds it
        // too.
        assertTrue(server.call("E001", "abcd1234", "GetWebConfig", "").contains("\"Event\":0"));
        assertEquals("abcd1234", DBHelper.getInstance().getUserDao().getUserLogin().getPassword());

        ResetActivity_ mobile = reset(2);
        // Seven digits are refused as too short; the eleven-digit number is accepted.
        enter(mobile, "1391234", "1391234");
        assertEquals(mobile.getString(R.string.reset_activity_error_phone_nolong), String.valueOf(error(mobile, R.id.reset_activity_Til_first)));
        enter(mobile, "13912345678", "13912345678");
        await(mobile::isFinishing);
        // The new mobile is saved after the screen closes, so the test waits for it.
        await(() -> "13912345678".equals(DBHelper.getInstance().getUserDao().getUserLogin().getMobile1()));
    }
}
