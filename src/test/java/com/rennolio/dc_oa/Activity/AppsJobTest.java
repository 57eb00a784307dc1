/*
 * End-to-end checks of the home tab screen run against the test server, each test driving real
 * activities through Robolectric. The first test starts from data made on the server before
 * sign-in, then follows the tab bar, unread counts, the recent-contacts list and later server-side
 * edits into the local database and the app grid. The second test walks each position of the app
 * grid and checks which screen, if any, each tap opens. Both read state only through the views,
 * the DBHelper singleton and the started-activity queue.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import com.model.AppModel;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastEditActivity_;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.Activity.main.HomePageActivity_;
import com.rennolio.dc_oa.Activity.main.MessageActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppsJobTest extends AppTestBase {

    @Test
    public void homeTabsSwitchAndServerChangesReachTheApp() throws Exception {
        // a group that E002 made with E001 in it, before E001 signs in
        String reply = server.call("E002", "pass002", "CreateGroup", "groupName=Team&groupOwner=E002&members=E001;&isTag=1");
        // The regex swallows the whole reply and keeps only the digits after "GroupId":"; a reply
        // like {"GroupId":"17","x":1} becomes "17". A reply without that key comes back unchanged,
        // so later lookups by this id would find nothing.
        String groupId = reply.replaceAll(".*\"GroupId\":\"(\\d+)\".*", "$1");
        HomePageActivity_ home = signIn("E001", "pass001");
        assertTrue(DBHelper.getInstance().getGroupDao().getGroupById(groupId) != null);
        // Signing in is expected to start the app grid screen next; the Intent taken here is used
        // to build that screen with a full lifecycle controller, so it can later be stopped and
        // restarted.
        Intent appTab = shadowOf(home).getNextStartedActivity();
        ActivityController<AppActivity_> apps = Robolectric.buildActivity(AppActivity_.class, appTab).setup();
        assertTrue(apps.get().findViewById(R.id.home_tab_bar).isShown());
        assertTrue(findText(apps.get().findViewById(R.id.home_tab_bar), "消息").performClick());
        // The tab was clicked on the apps screen, yet the start is read through the home screen's
        // shadow, so this step relies on both shadows sharing one queue of started activities.
        assertEquals(MessageActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a chat message from 王强 counts on the 消息 tab; after reading it in his chat the Contacts tab shows him as recent
        EMMessage message = EMMessage.createTxtSendMessage("在吗", EMClient.getInstance().getCurrentUser());
        // Chat ids take the "1-" prefix plus the employee code, the same form the chat screen is
        // opened with below.
        message.setFrom("1-E002");
        EMClient.getInstance().chatManager().sendMessage(message);
        // The unread message should add a count in brackets to the messages tab label, shown here
        // as one.
        assertTrue(findText(apps.get().findViewById(R.id.home_tab_bar), "消息(1)") != null);
        assertTrue(findText(apps.get().findViewById(R.id.home_tab_bar), "通讯录").performClick());
        ActivityController<ContactMainActivity_> contacts = Robolectric.buildActivity(ContactMainActivity_.class, shadowOf(home).getNextStartedActivity()).setup();
        ListView recent = contacts.get().findViewById(R.id.contact_main_activity_rylv_record);
        await(() -> recent.getAdapter() != null);
        // The contacts screen is stopped while the chat is open, so its restart and resume is what
        // must pick up the read state and the new recent entry.
        contacts.pause().stop();
        start(ChatActivity_.class, new Intent().putExtra("userId", "1-E002"));
        contacts.restart().resume();
        // After the chat was opened the messages label is expected to lose its bracketed count.
        assertTrue(findText(contacts.get().findViewById(R.id.home_tab_bar), "消息") != null);
        await(() -> findText(recent, "王强") != null);
        contacts.pause().stop();

        // meanwhile on the server E002 gets a new phone number and dissolves the group
        apps.pause().stop();
        server.call("E002", "pass002", "AddRessOperation", "ExcuType=0&phone=13977776666");
        server.call("E002", "pass002", "deleteGroup", "GroupId=" + groupId + "&members=E002&isOwner=0");
        apps.restart().resume();
        await(() -> "13977776666".equals(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E002").getMobile1()));
        await(() -> DBHelper.getInstance().getGroupDao().getGroupById(groupId) == null);

        // an app added on the server shows when the tabs come back, though nothing else changed
        apps.pause().stop();
        server.admin("flag=AddApp&MCode=trip&MName=Trip&MUrl=/H5/trip.html");
        apps.restart().resume();
        GridView grid = apps.get().findViewById(R.id.appactivity_rgv_ruin);
        // The grid held four apps in the signed-in state of the second test; one app added by the
        // admin call makes it five.
        await(() -> grid.getAdapter().getCount() == 5);
    }

    @Test
    public void appsGridOpensTheBroadcastScreensAndH5Apps() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        AppActivity_ apps = start(AppActivity_.class, new Intent());
        GridView grid = apps.findViewById(R.id.appactivity_rgv_ruin);
        // The grid adapter is filled asynchronously, so the test waits for both the adapter and
        // its four items before reading item 0.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("广播", ((AppModel) grid.getAdapter().getItem(0)).getMName());

        // Positions 0 and 1 open the broadcast list and the broadcast editor; position 2 is an H5
        // app and opens the app list screen.
        grid.performItemClick(null, 0, 0);
        assertEquals(BroadCastListActivity_.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        assertEquals(BroadcastEditActivity_.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        Intent h5 = shadowOf(apps).getNextStartedActivity();
        assertEquals(AppListActicity_.class.getName(), h5.getComponent().getClassName());
        // For an H5 app the "userId" extra carries the "app-" prefix with the app's code, and the
        // model passed along keeps the page path.
        assertEquals("app-leave", h5.getStringExtra("userId"));
        assertEquals("/H5/leave.html", ((AppModel) h5.getSerializableExtra(AppListActicity.APPINTENTMODULE)).getMUrl());
        grid.performItemClick(null, 3, 3);
        // Position 3 starts nothing and only shows the app-unavailable toast.
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals(apps.getString(R.string.alert_app_unvisible), toastText());
    }
}
