/* Stand-in for the Hyphenate chat SDK (served by no registry): an in-process chat service that keeps
 * conversations and messages in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        // deleteMessages is ignored; the SDK keeps stored messages when it is false.
        return conversations.remove(id) != null;
    }

    /** Stores the message in its conversation and tells the message listeners. */
    public void sendMessage(EMMessage message) {
        List<EMMessageListener> targets;
        synchronized (this) {
            saveMessage(message);
            targets = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : targets) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Stores the message: a message of the signed-in user belongs to its receiver's conversation, others to their sender's. */
    public synchronized void saveMessage(EMMessage message) {
        boolean mine = message.getFrom().equals(client.getCurrentUser());
        if (mine) {
            message.setUnread(false);
        }
        String id = mine || message.getChatType() != EMMessage.ChatType.Chat ? message.getTo() : message.getFrom();
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        getConversation(id, type, true).add(message);
    }

    /** Signing out ends the session: its conversations and the listeners registered during it go. */
    synchronized void clear() {
        conversations.clear();
        listeners.clear();
    }
}
