/*
 * Builds the Messages list from the chat SDK's conversations. mConversations and the string
 * adapter are filled in the same order, so a tapped row's position maps straight to its
 * conversation. refresh rebuilds both lists from scratch. It runs on every onResume and, while the
 * fragment is resumed, on every incoming message through the listener added in onResume and
 * removed in onPause.
 */
package com.rennolio.dc_oa.Activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversation list of the Messages tab, newest first, each with its unread count. A tap opens what the
 * conversation belongs to (DBHelper.PushActivity); the header opens the group chats.
 */
public class ChatContactsFragment extends Fragment implements EMMessageListener {
    /**
     * Parallel to the adapter rows: index i here is row i on screen. Both lists must be rebuilt
     * together.
     */
    private final List<EMConversation> mConversations = new ArrayList<>();
    /**
     * Stays null until onCreateView runs; refresh checks for this.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_contacts, container, false);
        ListView list = (ListView) view.findViewById(R.id.chat_contacts_list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // PushActivity may return null; the tap then does nothing.
                Intent intent = DBHelper.getInstance().PushActivity(mConversations.get(position), null, getActivity());
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.chat_contacts_groups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupsActivity_.class));
            }
        });
        return view;
    }

    public void refresh() {
        // refresh can be called before the view exists, for example from a message callback, and
        // then does nothing.
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are dropped, because both the sort and the row
            // text below dereference getLastMessage().
            if (conversation.getLastMessage() != null) {
                mConversations.add(conversation);
            }
        }
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Sorts newest first by comparing b with a; last-message times 100 and 200 put the
                // 200 conversation first.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        mAdapter.clear();
        for (EMConversation conversation : mConversations) {
            // The SDK user lookup is only for the display name. With no match the row shows the
            // raw conversation id.
            EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
            EMMessage last = conversation.getLastMessage();
            int unread = conversation.getUnreadMsgCount();
            // For example, nick N with 3 unread gives "N (3)" and then the last message text on a
            // second line. With 0 unread the count is omitted, and a message with no body gives an
            // empty second line.
            mAdapter.add((user == null ? conversation.conversationId() : user.getNick()) + (unread > 0 ? " (" + unread + ")" : "")
                    + "\n" + (last.getBody() == null ? "" : last.getBody().getMessage()));
        }
        TextView empty = (TextView) getView().findViewById(R.id.chat_contacts_empty);
        // The empty-state text shows only when no conversation survived the filter.
        empty.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while resumed, so messages arriving in the background
        // update nothing until the next onResume refresh.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onPause();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Callbacks can arrive after the fragment has detached, when getActivity() is null; they
        // are then skipped. refresh touches views, so it is posted to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * Command, read, delivery and change events are ignored; only new messages trigger a refresh.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
