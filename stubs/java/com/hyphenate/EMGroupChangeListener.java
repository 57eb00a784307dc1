/* Stand-in for the Hyphenate chat SDK (served by no registry): an in-process chat service that keeps
 * conversations and messages in memory. */
package com.hyphenate;

public interface EMGroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);
}
