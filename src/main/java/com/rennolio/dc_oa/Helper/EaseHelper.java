/*
 * One shared instance; init must run first, since it creates the settings model and hooks
 * getUserInfo into the chat UI as its source of user profiles. Profiles are cached by user name,
 * and every access to the cache holds this object's lock.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the chat service and gives it the app's users: names and avatars from the address book, apps and groups
 * (DBHelper.getEaseUserInfo), kept until ResetEaseUserInfo.
 */
public class EaseHelper {
    private static final EaseHelper instance = new EaseHelper();
    private final Map<String, EaseUser> mUsers = new HashMap<>();
    private DemoModel mModel;

    public static EaseHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        mModel = new DemoModel(context);
        EaseUI.getInstance().init(context);
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Null until init has run.
     */
    public DemoModel getModel() {
        return mModel;
    }

    public synchronized EaseUser getUserInfo(String username) {
        EaseUser user = mUsers.get(username);
        // Only found users are cached, so a name DBHelper does not know is looked up again on
        // every call.
        if (user == null) {
            user = DBHelper.getInstance().getEaseUserInfo(username);
            if (user != null) {
                mUsers.put(username, user);
            }
        }
        return user;
    }

    public synchronized void ResetEaseUserInfo(String username) {
        // The next lookup of this name reads DBHelper again, picking up a changed name or avatar.
        mUsers.remove(username);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            // Empties the whole cache before the chat client's logout, so the next user sees no
            // old profiles.
            mUsers.clear();
        }
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
