/*
 * Tests for the contacts area: the company directory, organisation tree, search, contact card, the
 * shared selection picker, the contacts list under a failing server, the chosen-people list and
 * tagged groups. The picker state lives in the SelectHelper singleton: each picker screen started
 * with a bundle from getBunldeByStart sets the pick mode, the already-picked people, the allowed
 * range and the locked people. Screens opened from a picker, such as the directory, an
 * organisation level or my groups, read and change that shared state, which is why counts set in
 * one screen show on another's commit button. Helpers read rendered rows rather than adapters, so
 * most checks idle the main looper first.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.model.AddRessModel;
import com.model.GroupModel;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Activity.Contact.CompanyAddressActivity_;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.MyGroupsActivity_;
import com.rennolio.dc_oa.Activity.Contact.OrganizationalActivity_;
import com.rennolio.dc_oa.Activity.Contact.OrganizationalDetailActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.Contact.SelectListResult;
import com.rennolio.dc_oa.Activity.Contact.SelectListResult_;
import com.rennolio.dc_oa.Activity.Contact.SelectType;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.Activity.main.ContactsActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.SelectResultModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ContactsJobTest extends AppTestBase {

    /**
     * Reads only the children currently attached to the RecyclerView, after idling so pending
     * layout is done, and joins their name texts with single spaces; rows scrolled off screen are
     * left out.
     */
    private static String names(RecyclerView list) {
        idle();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.adpter_sepll_tv_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Waits for the record list's adapter before returning, since the entry rows that openEntry
     * taps exist only after that.
     */
    private ContactMainActivity_ contacts(Intent intent) throws Exception {
        ContactMainActivity_ contacts = start(ContactMainActivity_.class, intent);
        ListView list = contacts.findViewById(R.id.contact_main_activity_rylv_record);
        await(() -> list.getAdapter() != null);
        idle();
        return contacts;
    }

    /** A tap on one of the rows under the search bar: 0 company directory, 1 organisation, 2 my groups. */
    private static void openEntry(ContactMainActivity_ contacts, int entry) {
        ListView list = contacts.findViewById(R.id.contact_main_activity_rylv_record);
        // Entry rows come after the list's header views, so the child index is shifted by the
        // header count.
        assertTrue(list.getChildAt(entry + list.getHeaderViewsCount()).findViewById(R.id.adpter_contact_lr_bg).performClick());
    }

    @Test
    public void browseDirectoryOrganisationAndSearch() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        ContactMainActivity_ contacts = contacts(new Intent());
        openEntry(contacts, 0);
        CompanyAddressActivity_ directory = next(contacts, CompanyAddressActivity_.class);
        RecyclerView people = directory.findViewById(R.id.activity_lv);
        // The directory is expected in this fixed order of four; row 2 is E002 and row 1 is the
        // signed-in E001.
        assertEquals("陈静 李娜 王强 张伟", names(people));
        clickRow(people, 2, R.id.adpter_sepll_bg);
        Intent card = shadowOf(directory).getNextStartedActivity();
        assertEquals(UserInfoDisplayActivity_.class.getName(), card.getComponent().getClassName());
        assertEquals("E002", ((AddRessModel) card.getSerializableExtra("getinfo")).getEmpCode());
        // Tapping the signed-in user's own row opens the user's own settings screen instead of a
        // contact card.
        clickRow(people, 1, R.id.adpter_sepll_bg);
        assertEquals(com.rennolio.dc_oa.Activity.Set.MineActivity_.class.getName(), shadowOf(directory).getNextStartedActivity().getComponent().getClassName());

        openEntry(contacts, 1);
        OrganizationalActivity_ organisation = next(contacts, OrganizationalActivity_.class);
        ListView departments = organisation.findViewById(R.id.activity_lv);
        await(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        idle();
        View sales = findText(departments, "销售部");
        assertEquals("2人", ((TextView) ((View) sales.getParent()).findViewById(R.id.adpter_contact_tv_num)).getText().toString());
        // The adapter items are compared with the department name, so the row index is 0 when the
        // first item is that department and 1 otherwise; the count beside it reads two people.
        int salesRow = "销售部".equals(departments.getAdapter().getItem(0)) ? 0 : 1;
        departments.performItemClick(null, salesRow, salesRow);
        OrganizationalDetailActivity_ department = next(organisation, OrganizationalDetailActivity_.class);
        assertEquals("陈静 张伟", names(department.findViewById(R.id.activity_lv)));

        // Search is typed on the main contacts screen, which stayed open under the screens opened
        // from it, and results must go past the header rows.
        type(contacts, R.id.select_activity_et_search, "wang");
        ListView results = contacts.findViewById(R.id.search_rylv);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getHeaderViewsCount());
        idle();
        assertTrue(findText(results, "王强") != null);
    }

    @Test
    public void contactCardHandsCallsMessagesAndSavingToTheSystemApps() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        AddRessModel wang = DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E002");
        Intent intent = new Intent();
        intent.putExtra("getinfo", wang);
        UserInfoDisplayActivity_ card = start(UserInfoDisplayActivity_.class, intent);
        assertEquals("王强", text(card, R.id.userinfoactivity_name));
        RecyclerView rows = card.findViewById(R.id.userinfoactivity_rclv);
        idle();
        // Buttons are found through the parent of the text view holding each number, so each row's
        // call button acts on its own number.
        View mobile = ((View) findText(rows, "13800000002").getParent());
        assertTrue(mobile.findViewById(R.id.adpteruserinfo_ivbt_makecall).performClick());
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // The short number dials just as the mobile number does, giving a tel: URI with it.
        View shortMobile = ((View) findText(rows, "6002").getParent());
        assertTrue(shortMobile.findViewById(R.id.adpteruserinfo_ivbt_makecall).performClick());
        assertEquals("tel:6002", shadowOf(card).getNextStartedActivity().getDataString());

        // the menu acts on the row long-pressed, not on the one tapped before
        assertTrue(((View) findText(rows, "010-88880002").getParent()).performClick());
        // The tap on the office-phone row comes first to show that the context menu uses the
        // long-pressed row; copy, SMS and save below must all use the mobile number.
        assertTrue(mobile.performLongClick());
        card.onContextItemSelected(new RoboMenuItem(R.id.user_dis_text_copy));
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        card.onContextItemSelected(new RoboMenuItem(R.id.user_dis_msg_number));
        assertEquals("smsto:13800000002", shadowOf(card).getNextStartedActivity().getDataString());
        card.onContextItemSelected(new RoboMenuItem(R.id.user_dis_save));
        Intent save = shadowOf(card).getNextStartedActivity();
        // Saving hands the name to the system contacts app through ACTION_INSERT_OR_EDIT instead
        // of writing anything itself.
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
        assertEquals("王强", save.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));

        click(card, R.id.userinfoactivity_bt_sendmsg);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("1-E002", chat.getStringExtra("userId"));
    }

    @Test
    public void pickerReturnsTheTickedPeopleWithinTheRange() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        ArrayList<SelectResultModel> ready = new ArrayList<>();
        ready.add(new SelectResultModel(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E003")));
        // The bundle sets a multi-pick with E003 already picked and limits choice to E002, E003
        // and E004, so the button starts at one.
        Intent intent = SelectHelper.getInstance().getBunldeByStart(new Intent(), SelectType.CHECK, ready,
                new ArrayList<>(Arrays.asList("E002", "E003", "E004")));
        ContactMainActivity_ picker = contacts(intent);
        assertEquals(picker.getString(R.string.bt_commit_num, 1), text(picker, R.id.toolbar_commit));
        openEntry(picker, 0);
        CompanyAddressActivity_ directory = next(picker, CompanyAddressActivity_.class);
        RecyclerView people = directory.findViewById(R.id.activity_lv);
        // The directory inside the picker lists only the three people in range; E001 is left out.
        assertEquals("陈静 王强 张伟", names(people));
        clickRow(people, 1, R.id.adpter_sepll_bg);
        // Ticking E002 moves the count to two on the directory's button and, once idle, on the
        // picker's own button, because both read the shared selection.
        assertEquals(picker.getString(R.string.bt_commit_num, 2), text(directory, R.id.toolbar_commit));
        idle();
        assertEquals(picker.getString(R.string.bt_commit_num, 2), text(picker, R.id.toolbar_commit));
        // ticking 办公室 picks only its people within the range: 王强, picked already, and not 李娜
        openEntry(picker, 1);
        ListView departments = next(picker, OrganizationalActivity_.class).findViewById(R.id.activity_lv);
        await(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        idle();
        // The department's check ticks only its people in range who are not yet picked; its only
        // one is E002, so the count stays two.
        assertTrue(((View) findText(departments, "办公室").getParent()).findViewById(R.id.adpter_rl_check_bg).performClick());
        idle();
        assertEquals(picker.getString(R.string.bt_commit_num, 2), text(picker, R.id.toolbar_commit));

        click(picker, R.id.toolbar_commit);
        await(picker::isFinishing);
        assertEquals(SelectHelper.RESULT_SELECT, shadowOf(picker).getResultCode());
        ArrayList<SelectResultModel> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT);
        assertEquals(2, chosen.size());
        // Two people come back and the XOR requires E002 in exactly one of them, whatever order
        // the result list uses.
        assertTrue(chosen.toString(), chosen.get(0).getEmpCode().equals("E002") ^ chosen.get(1).getEmpCode().equals("E002"));

        // a person the picker may not change stays locked in the search results
        ContactMainActivity_ locked = contacts(SelectHelper.getInstance().getBunldeByStart(new Intent(), SelectType.CHECK, null, null, new ArrayList<>(Arrays.asList("E002"))));
        type(locked, R.id.select_activity_et_search, "wang");
        ListView results = locked.findViewById(R.id.search_rylv);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getHeaderViewsCount());
        idle();
        View row = findText(results, "王强");
        // Climbs from the name text until an ancestor holds the checkbox, as the text and checkbox
        // sit at different depths of the row.
        while (row.findViewById(R.id.adpter_sepll_checkbox) == null) {
            row = (View) row.getParent();
        }
        assertFalse(row.findViewById(R.id.adpter_sepll_checkbox).isClickable());

        // a picker of a new process handed the people picked before shows them ticked
        SelectHelper.instance = null;
        SelectHelper.getInstance().init(SelectHelper.getInstance().getBunldeByStart(new Intent(), SelectType.CHECK), null, chosen, locked);
        assertTrue(SelectHelper.getInstance().getSelectMap(chosen.get(0).getEmpCode()));
    }

    @Test
    public void contactListShowsWhenTheServerIsDownAndKeepsEveryoneOnRefresh() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        // The address table is emptied and the server address points where no server answers, so
        // the screen can only end its loading spinner, with nothing to show from the network.
        DBHelper.getInstance().getAddRessDao().ClearTable();
        DBHelper.getInstance().getWebSetDao().UpdateInfo(Collections.singletonMap("Ip", "127.0.0.1:1"), Collections.singletonMap("IsUse", "0"));
        DBHelper.getInstance().ResetUrlHeader();
        ActivityController<ContactsActivity_> opened = Robolectric.buildActivity(ContactsActivity_.class, new Intent()).setup();
        await(() -> opened.get().findViewById(R.id.contants_activity_pb).getVisibility() == View.GONE);

        // With the real address restored, the pause and resume is what triggers the reload that
        // fills all four people.
        DBHelper.getInstance().getWebSetDao().UpdateInfo(Collections.singletonMap("Ip", server.address()), Collections.singletonMap("IsUse", "0"));
        DBHelper.getInstance().ResetUrlHeader();
        RecyclerView list = opened.get().findViewById(R.id.contants_activity_lv);
        opened.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 4);
        // 陈静 leaves: the refresh brings only that change, and the list keeps the others
        server.admin("flag=DeleteEmp&EmpCode=E004");
        // After E004 is removed on the server, the next resume must drop exactly that person and
        // keep the other three.
        opened.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void chosenListRemovesPeopleAndAddsMoreThroughThePicker() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        ArrayList<SelectResultModel> chosen = new ArrayList<>();
        for (String code : new String[]{"E002", "E003", "E004"}) {
            chosen.add(new SelectResultModel(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode(code)));
        }
        SelectListResult_ list = start(SelectListResult_.class, new Intent().putParcelableArrayListExtra(SelectListResult.INTENT_SELECT, chosen));
        RecyclerView rows = list.findViewById(R.id.activity_lv);
        await(() -> rows.getAdapter() != null);
        // Removing row 0 takes out E002, leaving two on the commit button.
        clickRow(rows, 0, R.id.adpter_rl_remove_bg);
        assertEquals(list.getString(R.string.bt_commit_num, 2), text(list, R.id.toolbar_commit));
        click(list, R.id.rl_add);
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactMainActivity_.class.getName(), picker.getComponent().getClassName());
        // The add button restarts the picker with the two people still chosen as already picked.
        assertEquals(2, picker.getParcelableArrayListExtra(SelectHelper.INTENT_SELECT_READY).size());
        click(list, R.id.toolbar_commit);
        ArrayList<SelectResultModel> result = shadowOf(list).getResultIntent().getParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT);
        // The result keeps the remaining people in their original order.
        assertEquals("E003", result.get(0).getEmpCode());
        assertEquals("E004", result.get(1).getEmpCode());
    }

    @Test
    public void myGroupsCreatesATaggedGroupThatOpensItsChatOrPicksItsMembers() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        MyGroupsActivity_ groups = start(MyGroupsActivity_.class, new Intent());
        ListView list = groups.findViewById(R.id.activity_lv);
        await(() -> list.getAdapter() != null);
        click(groups, R.id.toolbar_commit);
        Intent picker = shadowOf(groups).getNextStartedActivity();
        assertEquals(ContactMainActivity_.class.getName(), picker.getComponent().getClassName());
        ArrayList<SelectResultModel> chosen = new ArrayList<>();
        for (String code : new String[]{"E002", "E003"}) {
            chosen.add(new SelectResultModel(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode(code)));
        }
        // The picked E002 and E003 make one group, with the creator listed first among its
        // members.
        shadowOf(groups).receiveResult(picker, SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, chosen));
        await(() -> list.getAdapter().getCount() == 1);
        GroupModel group = (GroupModel) list.getAdapter().getItem(0);
        assertEquals(Arrays.asList("E001", "E002", "E003"), group.getMembers());
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        // The group opens as a group chat: chatType 2 and its group id in "userId".
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));

        // in the picker, a group picks all its members at once
        contacts(SelectHelper.getInstance().getBunldeByStart(new Intent(), SelectType.CHECK));
        MyGroupsActivity_ pick = start(MyGroupsActivity_.class, new Intent());
        ListView pickList = pick.findViewById(R.id.activity_lv);
        await(() -> pickList.getAdapter() != null && pickList.getAdapter().getCount() == 1);
        pickList.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        // In pick mode, tapping the group closes the screen and adds all three members to the
        // selection at once.
        assertEquals(3, SelectHelper.getInstance().getSelectSize());
    }
}
