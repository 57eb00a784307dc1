/*
 * Keeps the settings in a private preferences file, chat_settings, written in the background by
 * apply.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings the user chose.
 */
public class DemoModel {
    private final SharedPreferences mPreferences;

    public DemoModel(Context context) {
        mPreferences = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean notify) {
        mPreferences.edit().putBoolean("msg_notification", notify).apply();
    }

    public boolean getSettingMsgNotification() {
        // Defaults to true, so notifications stay on until the user turns them off.
        return mPreferences.getBoolean("msg_notification", true);
    }
}
