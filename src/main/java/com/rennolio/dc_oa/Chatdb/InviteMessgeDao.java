/*
 * Stores notices in a private preferences file named invite_messages, one entry per conversation
 * id.
 */
package com.rennolio.dc_oa.Chatdb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Group invitation notices, kept per conversation id.
 */
public class InviteMessgeDao {
    private final SharedPreferences mPreferences;

    public InviteMessgeDao(Context context) {
        mPreferences = context.getSharedPreferences("invite_messages", Context.MODE_PRIVATE);
    }

    /**
     * apply writes in the background; an id with no entry changes nothing.
     */
    public void deleteMessage(String conversationId) {
        mPreferences.edit().remove(conversationId).apply();
    }
}
