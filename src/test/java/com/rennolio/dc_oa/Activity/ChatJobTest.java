/*
 * Covers chat through the conversation list, the one-to-one chat screen and group administration,
 * with incoming messages injected through the chat client and groups made on the test server.
 * Helpers build incoming messages, flatten a ListView into one string of its items, and find views
 * by type inside the chat fragment, because the tests do not reach the fragment's own ids. The
 * group test builds each screen a step later from the Intent the previous screen started. It
 * chains rename, add, remove, leave and dissolve, and each step expects the local group table, the
 * member list and any open chat title to agree.
 */
package com.rennolio.dc_oa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastContentActivity_;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Activity.Chat.ChatFramgent;
import com.rennolio.dc_oa.Activity.Chat.GroupDeleteMember;
import com.rennolio.dc_oa.Activity.Chat.GroupDeleteMember_;
import com.rennolio.dc_oa.Activity.Chat.GroupDetailsActivity;
import com.rennolio.dc_oa.Activity.Chat.GroupsActivity_;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.main.AppActivity_;
import com.rennolio.dc_oa.Activity.main.MessageActivity_;
import com.rennolio.dc_oa.AppTestBase;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.SelectResultModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatJobTest extends AppTestBase {

    /** A message that another user sends to the signed-in one through the chat service. */
    private static EMMessage receive(String from, String text) throws InterruptedException {
        // The recipient is the signed-in user and the sender is set afterwards, so the message
        // looks as if it came from another account; it still has to be handed to sendMessage to
        // reach the chat manager.
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        // The sleep keeps two messages built one after another from being created in the same
        // millisecond, which the newest-first order checks depend on.
        Thread.sleep(5);
        return message;
    }

    /**
     * Joins each adapter item's toString with a trailing '|', so two items give "a|b|" and an
     * empty adapter gives "".
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(list.getAdapter().getItem(i)).append('|');
        }
        return rows.toString();
    }

    /**
     * Uses the first EditText and the first Button found depth-first inside the chat container, so
     * it relies on the send button being the first Button in that tree.
     */
    private static void send(ChatActivity_ chat, String text) {
        android.view.View input = chat.findViewById(R.id.chatactivity_container);
        EditText box = (EditText) findClass(input, EditText.class);
        box.setText(text);
        ((Button) findClass(input, Button.class)).performClick();
    }

    /**
     * Depth-first, pre-order search that returns the root itself when it already matches and null
     * when no view of that type exists anywhere below it.
     */
    private static android.view.View findClass(android.view.View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = findClass(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messagesTabListsConversationsNewestFirstAndOpensWhatTheyBelongTo() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        EMClient.getInstance().chatManager().sendMessage(receive("1-E002", "明天开会"));
        EMMessage notice = receive("app-broadcast", "新广播");
        notice.setAttribute("Id", "5");
        EMClient.getInstance().chatManager().sendMessage(notice);

        MessageActivity_ messages = start(MessageActivity_.class, new Intent());
        ListView list = messages.findViewById(R.id.chat_contacts_list);
        // The broadcast conversation comes first although its message was sent second, and each
        // row shows the name, the unread count in brackets, a newline, then the last message.
        assertEquals("广播 (1)\n新广播|王强 (1)\n明天开会|", rows(list));
        list.performItemClick(null, 0, 0);
        Intent broadcast = shadowOf(messages).getNextStartedActivity();
        assertEquals(BroadcastContentActivity_.class.getName(), broadcast.getComponent().getClassName());
        // A broadcast row opens the broadcast detail with the message's "Id" attribute as
        // "intent_id", not a chat.
        assertEquals("5", broadcast.getStringExtra("intent_id"));
        list.performItemClick(null, 1, 1);
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("1-E002", chat.getStringExtra("userId"));

        click(messages, R.id.chat_contacts_groups);
        assertEquals(GroupsActivity_.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSentMessageShowsInTheChatAndTheConversationList() throws Exception {
        next(signIn("E001", "pass001"), AppActivity_.class);
        ChatActivity_ chat = start(ChatActivity_.class, new Intent().putExtra("userId", "1-E002"));
        assertEquals("王强", text(chat, R.id.toolbar_title));
        send(chat, "你好");
        ListView shown = (ListView) findClass(chat.findViewById(R.id.chatactivity_container), ListView.class);
        // The chat shows the sender's name before the text; in the conversation list the own
        // message adds no unread count to the row.
        assertEquals("李娜: 你好|", rows(shown));
        MessageActivity_ messages = start(MessageActivity_.class, new Intent());
        assertEquals("王强\n你好|", rows(messages.findViewById(R.id.chat_contacts_list)));
    }

    @Test
    public void groupDetailsRenameAddRemoveAndLeaveCloseTheChat() throws Exception {
        String reply = server.call("E001", "pass001", "CreateGroup", "groupName=Team&groupOwner=E001&members=E002;E003;&isTag=1");
        String groupId = reply.replaceAll(".*\"GroupId\":\"(\\d+)\".*", "$1");
        reply = server.call("E001", "pass001", "CreateGroup", "groupName=Lunch&groupOwner=E001&members=E002;&isTag=1");
        String lunchId = reply.replaceAll(".*\"GroupId\":\"(\\d+)\".*", "$1");
        next(signIn("E001", "pass001"), AppActivity_.class);
        // chatType 2 with a group id in "userId" opens a group chat, whose toolbar shows the group
        // name.
        ActivityController<ChatActivity_> opened = Robolectric.buildActivity(ChatActivity_.class, new Intent().putExtra("userId", groupId).putExtra("chatType", 2)).setup();
        ChatActivity_ chat = opened.get();
        assertEquals("Team", text(chat, R.id.toolbar_title));
        click(chat, R.id.toolbar_chat_group);
        GroupDetailsActivity details = next(chat, GroupDetailsActivity.class);
        ListView members = details.findViewById(R.id.group_details_members);
        assertEquals("李娜|王强|张伟|", rows(members));

        click(details, R.id.group_details_name);
        // An empty name is refused with a toast and nothing is sent; the next rename must reach
        // the local table, the details text and, after a pause and resume, the chat title.
        answerDialog("");
        assertEquals("参数不可为空", toastText());
        click(details, R.id.group_details_name);
        answerDialog("项目组");
        await(() -> "项目组".equals(DBHelper.getInstance().getGroupDao().getGroupById(groupId).getGroupName()));
        assertEquals("项目组", text(details, R.id.group_details_name));
        opened.pause().resume();
        assertEquals("项目组", text(chat, R.id.toolbar_title));

        click(details, R.id.group_details_add);
        Intent picker = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactMainActivity_.class.getName(), picker.getComponent().getClassName());
        // The add picker gets every current member, the owner included, as people who may not be
        // changed, in member order.
        assertEquals(Arrays.asList("E001", "E002", "E003"), picker.getStringArrayListExtra(SelectHelper.INTENT_SELECT_UNABLE));
        ArrayList<SelectResultModel> chen = new ArrayList<>();
        chen.add(new SelectResultModel(DBHelper.getInstance().getAddRessDao().getAddRessModelByEmpCode("E004")));
        shadowOf(details).receiveResult(picker, SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, chen));
        // E004 returned from the picker is expected to be added after the existing members.
        await(() -> rows(members).equals("李娜|王强|张伟|陈静|"));

        click(details, R.id.group_details_remove);
        Intent remove = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupDeleteMember_.class.getName(), remove.getComponent().getClassName());
        // The removal list holds the members except the owner E001, with E004 added above.
        assertEquals(Arrays.asList("E002", "E003", "E004"), remove.getStringArrayListExtra(GroupDeleteMember.INTENT_GROUPMEMBERS));
        // a pick made after the screen was paused and resumed still counts on its button
        ActivityController<GroupDeleteMember_> removing = Robolectric.buildActivity(GroupDeleteMember_.class, remove).setup();
        removing.pause().resume();
        RecyclerView people = removing.get().findViewById(R.id.activity_lv);
        await(() -> people.getAdapter() != null);
        // Ticking a row after the pause and resume must still update the commit button count to
        // one.
        clickRow(people, 0, R.id.adpter_sepll_bg);
        assertEquals(removing.get().getString(R.string.bt_commit_num, 1), text(removing.get(), R.id.toolbar_commit));
        removing.pause();
        // The removal result is delivered by hand with E004, independent of the row ticked above,
        // and the member list should drop back to three.
        shadowOf(details).receiveResult(remove, SelectHelper.RESULT_SELECT, new Intent().putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT, chen));
        await(() -> rows(members).equals("李娜|王强|张伟|"));

        int toasts = ShadowToast.shownToastCount();
        click(details, R.id.group_details_exit);
        await(chat::isFinishing);
        assertEquals(chat.getString(R.string.you_are_group), toastText());
        // Leaving closes both the chat and the details, with exactly one toast shown for it.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(details.isFinishing());

        // the owner dissolves the other group: it leaves the local group list at once
        GroupDetailsActivity lunch = start(GroupDetailsActivity.class, new Intent().putExtra("groupId", lunchId));
        // Dissolving is done by the owner from a details screen opened by group id alone.
        click(lunch, R.id.group_details_dissolve);
        await(lunch::isFinishing);
        assertNull(DBHelper.getInstance().getGroupDao().getGroupById(lunchId));
    }
}
