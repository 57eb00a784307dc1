/* Stand-in for the Hyphenate chat SDK (served by no registry): an in-process chat service that keeps
 * conversations and messages in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new ArrayList<>();

    public synchronized void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<EMGroupChangeListener> targets() {
        return new ArrayList<>(listeners);
    }

    /** The signed-in user left the group: the listeners hear that the user is no longer in it. */
    public void leaveGroup(String groupId, String groupName) {
        for (EMGroupChangeListener listener : targets()) {
            listener.onUserRemoved(groupId, groupName);
        }
    }

    public void destroyGroup(String groupId, String groupName) {
        for (EMGroupChangeListener listener : targets()) {
            listener.onGroupDestroyed(groupId, groupName);
        }
    }
}
