/*
 * Exercises the broadcast feature from composing to reading, with the test server as the other
 * side. Notices are sent either through the UI or directly with server calls as another employee,
 * then checked in the list, the detail screen and the local broadcast table. The recipient picker
 * is never driven; its result is handed straight to the editor with receiveResult, built from
 * directory rows read out of the local address table. The list test also covers paging past the
 * first screenful, refresh without duplicates, confirmation and the menu filters.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.iflytek.cloud.SpeechRecognizer;
import com.model.BroadCastModel;
import com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastContentActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastEditActivity_;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.SelectResultModel;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

public class BroadcastJobTest extends AppTestBase {

    /**
     * Looks each code up in the local address table, so it only works after sign-in has filled
     * that table; the list keeps the order of the codes given.
     */
    private static ArrayList<SelectResultModel> people(String... codes) {
        ArrayList<SelectResultModel> people = new ArrayList<>();
        for (String code : codes) {
            people.add(new SelectResultModel(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode(code)));
        }
        return people;
    }

    /**
     * Joins the titles of the first two tabs with one space, which lets a single assertion check
     * both confirmed and unconfirmed counts.
     */
    private static String tabTitles(TabLayout tabs) {
        return tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText();
    }

    @Test
    public void aBroadcastToTwoColleaguesShowsWhoConfirmedIt() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        BroadcastEditActivity_ edit = start(BroadcastEditActivity_.class, new Intent());
        await(() -> edit.findViewById(R.id.rl_call).getVisibility() == View.VISIBLE);
        click(edit, R.id.ibt_revice);
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(ContactMainActivity_.class.getName(), picker.getComponent().getClassName());
        // Stands in for the picker returning E002 and E003; the chosen names should then appear in
        // the editor's flow layout.
        shadowOf(edit).receiveResult(picker, SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, people("E002", "E003")));
        assertTrue(findText(edit.findViewById(R.id.id_flowlayout), "王强") != null);
        type(edit, R.id.et_content, "周五下午三点开会");
        click(edit, R.id.rl_reback);
        click(edit, R.id.toolbar_commit);
        // The editor finishes itself only after a successful send, so waiting on isFinishing is
        // what marks the send as done.
        await(edit::isFinishing);
        assertEquals(edit.getString(R.string.broadcast_send_success), toastText());
        BroadcastContentActivity_ sent = next(edit, BroadcastContentActivity_.class);
        // findByDate is read as newest first here: the notice just sent is expected at index 0.
        BroadCastModel notice = DBHelper.getInstance().getBroadCastDao().findByDate().get(0);
        assertEquals("周五下午三点开会", notice.getMediaTxt());
        sent.finish();

        // E002 confirms on the server before the detail screen opens, so the detail must read the
        // confirmation state from the server.
        server.call("E002", "pass002", "ConfirmReceive", "NoticeId=" + notice.getId());
        BroadcastContentActivity_ detail = start(BroadcastContentActivity_.class, new Intent().putExtra("intent_model", notice));
        assertEquals("周五下午三点开会", text(detail, R.id.broadcast_content_tv_broadcast_content));
        TabLayout tabs = detail.findViewById(R.id.broadcase_activity_rl_broadcast_tab);
        await(() -> tabs.getTabCount() == 2);
        // With two recipients and one confirmation both tabs show one; the pager starts on index
        // 1, the unconfirmed tab, and the name checks below match each tab to its recipient.
        assertEquals("已确认(1) 未确认(1)", tabTitles(tabs));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.broadcase_activity_container)).getCurrentItem());
        tabs.getTabAt(0).select();
        idle();
        assertTrue(findText(detail.findViewById(R.id.broadcase_activity_container), "王强") != null);
        tabs.getTabAt(1).select();
        idle();
        assertTrue(findText(detail.findViewById(R.id.broadcase_activity_container), "张伟") != null);

        // without recipients the send is refused
        BroadcastEditActivity_ empty = start(BroadcastEditActivity_.class, new Intent().putExtra(BroadcastEditActivity_.INTENT_TEXT, "无人接收"));
        click(empty, R.id.toolbar_commit);
        await(() -> String.valueOf(toastText()).startsWith(empty.getString(R.string.broadcast_send_error)));
        // A refused send leaves the editor open, unlike the successful send above.
        assertTrue(!empty.isFinishing());
    }

    @Test
    public void listFiltersConfirmsRefreshesWithoutRepeatsAndLoadsTheOlderPage() throws Exception {
        // Twenty-one notices from E001 plus one sent by E002 give E002 twenty-three notices once
        // notice22 arrives later, more than one page of the list.
        for (int i = 1; i <= 21; i++) {
            server.call("E001", "pass001", "SendBroadCast", "ToCode=E002;E003;&iscall=0&isback=1&MediaTxt=notice" + i);
        }
        server.call("E002", "pass002", "SendBroadCast", "ToCode=E001;&iscall=0&isback=0&MediaTxt=mine");
        next(signIn("E002", "pass002"), AppActivity_.class);
        BroadCastListActivity_ list = start(BroadCastListActivity_.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_recyclerView);
        // The expected 21 rows are the newest 20 notices plus the load-more row at index 20 that
        // clickRow taps below.
        await(() -> rows.getAdapter().getItemCount() == 21);
        // a new notice arrives: the refresh shows it first, and no row twice
        server.call("E001", "pass001", "SendBroadCast", "ToCode=E002;&iscall=0&isback=1&MediaTxt=notice22");
        list.refreshChat();
        // The local table count stays at 21 after the refresh, and the row count is unchanged as
        // well, so the new notice replaced rather than added to what is shown, with no row listed
        // twice.
        await(() -> DBHelper.getInstance().getBroadCastDao().getTableCount() == 21);
        await(() -> !((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.id_swipeRefreshLayout)).isRefreshing());
        idle();
        assertEquals(21, rows.getAdapter().getItemCount());
        assertEquals("notice22", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // the older page: first the stored row past the newest 20, then the server's older ones
        clickRow(rows, 20, R.id.id_rl_more);
        // Each load-more tap adds notices before the load-more row: the first adds one stored
        // notice (21 notices plus the row gives 22), the second adds two older notices from the
        // server (23 plus the row gives 24).
        await(() -> rows.getAdapter().getItemCount() == 22);
        clickRow(rows, 21, R.id.id_rl_more);
        await(() -> rows.getAdapter().getItemCount() == 24);

        idle();
        // The row that shows notice21 depends on order and paging, so its on-screen index is found
        // by scanning the visible children.
        int row = 0;
        while (!"notice21".equals(((TextView) rows.getChildAt(row).findViewById(R.id.tv_content)).getText().toString())) {
            row++;
        }
        clickRow(rows, row, R.id.bt_confirm);
        // Confirmation is checked in the local table, not on screen, by finding notice21 by its
        // text and reading its confirm flag.
        await(() -> {
            for (BroadCastModel model : DBHelper.getInstance().getBroadCastDao().findByDate()) {
                if ("notice21".equals(model.getMediaTxt())) {
                    return model.isConfirm();
                }
            }
            return false;
        });

        click(list, R.id.toolbar_setting);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup menu's listener is called directly with the menu item, as a tap on the item
        // would; the "mine sent" filter shows two rows and changes the toolbar title.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_menu_mine_send));
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.broadcast_menu_mine_send), text(list, R.id.toolbar_title));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_menu_un_confirm));
        idle();
        // The unconfirmed filter is expected to show 22 rows after notice21 was confirmed.
        assertEquals(22, rows.getAdapter().getItemCount());

        clickRow(rows, 0, R.id.id_adapter_broadcast);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BroadcastContentActivity_.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void detailCopiesOrForwardsTheTextAndTheComposerTakesDictation() throws Exception {
        server.call("E002", "pass002", "SendBroadCast", "ToCode=E001;&iscall=0&isback=1&MediaTxt=停电通知");
        next(signIn("E001", "pass001"), AppActivity_.class);
        BroadCastListActivity_ list = start(BroadCastListActivity_.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_recyclerView);
        // For E001 the list shows two rows, the single notice from E002 and one more row.
        await(() -> rows.getAdapter().getItemCount() == 2);
        clickRow(rows, 0, R.id.id_adapter_broadcast);
        BroadcastContentActivity_ detail = next(list, BroadcastContentActivity_.class);
        await(() -> "停电通知".equals(text(detail, R.id.broadcast_content_tv_broadcast_content)));
        await(() -> detail.findViewById(R.id.broadcast_content_bt_confirm).getVisibility() == View.VISIBLE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A long press on the content opens one new dialog, the copy and forward menu, whose items
        // are then chosen directly.
        assertTrue(detail.findViewById(R.id.rl_content).performLongClick());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        detail.onContextItemSelected(new RoboMenuItem(R.id.broadcast_content_coyptext));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("停电通知", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.onContextItemSelected(new RoboMenuItem(R.id.broadcast_content_forward));
        Intent forward = shadowOf(detail).getNextStartedActivity();
        assertEquals(BroadcastEditActivity_.class.getName(), forward.getComponent().getClassName());

        BroadcastEditActivity_ edit = start(BroadcastEditActivity_.class, forward);
        assertEquals("停电通知", text(edit, R.id.et_content));
        TabLayout inputs = edit.findViewById(R.id.broadcase_activity_rl_broadcast_tab);
        inputs.getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.id_rl_voice).getVisibility());
        // Dictated text is appended to what is already in the field, not put in its place.
        SpeechRecognizer.getRecognizer().hear("，明早恢复");
        idle();
        assertEquals("停电通知，明早恢复", text(edit, R.id.et_content));

        // the forwarded notice shows in the list on its refresh
        click(edit, R.id.ibt_revice);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, people("E003")));
        click(edit, R.id.toolbar_commit);
        await(edit::isFinishing);
        list.refreshChat();
        // After the forwarded notice is sent, a refresh of the still-open list adds it as a third
        // row.
        await(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aDetailOpenedByIdClosesWhenTheServerHasNoSuchNotice() throws Exception {
        next(signIn("E002", "pass002"), AppActivity_.class);
        // The detail is opened by id alone, with no model, so it must fetch the notice from the
        // server; id "1" is expected to be missing there.
        BroadcastContentActivity_ detail = start(BroadcastContentActivity_.class, new Intent().putExtra(BroadcastContentActivity_.INTENT_ID, "1"));
        // a notice message comes while the notice is still loading
        EMMessage notice = EMMessage.createTxtSendMessage("新广播", EMClient.getInstance().getCurrentUser());
        notice.setFrom("app-broadcast");
        // The message from the broadcast sender arrives while that fetch is still pending, and the
        // screen is still expected to close on the failed lookup.
        EMClient.getInstance().chatManager().sendMessage(notice);
        idle();
        await(detail::isFinishing);
    }
}
