/*
 * Hosts one chat conversation, with a single user or a group, whose id and chat type come from the
 * launching intent's "userId" and "chatType" extras. The messaging itself happens in a chat
 * fragment that receives the same extras. The activity owns the toolbar: it shows the peer's
 * nickname and, for non-single chats, opens group details on tap. Each resume redraws the toolbar
 * and updates the contact's select index in the local address store. For group chats, a
 * group-change listener closes the screen when the user is removed or the group is destroyed.
 */
package com.rennolio.dc_oa.Activity.Chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.EasyUtils;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_chat)
public class ChatActivity extends BaseAvtivity {

    /**
     * Peer id for this screen: a user id in single chats, a group id otherwise. The group listener
     * and onNewIntent compare incoming ids against it.
     */
    public String toChatUsername;


    /**
     * Read from the "chatType" extra with CHATTYPE_SINGLE as the default, and used by InitToolbar
     * to choose between single and group toolbar handling.
     */
    private int chatType;


    /**
     * Static handle on the running chat screen, set in InitCharFragment and cleared in onDestroy.
     */
    public static ChatActivity activityInstance = null;


    private EaseChatFragment chatFragment;



    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    /**
     * Request code used when the group toolbar opens GroupDetailsActivity.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;

    private GroupListener groupListener;

    @Override
    @AfterViews
    public void InitView() {
        // The fragment setup must run first because it fills toChatUsername and chatType, and
        // InitToolbar reads both.
        InitCharFragment();
        InitToolbar();
    }


    private void InitToolbar() {
        super.initToolbar();
        // In single chats the nickname replaces the title only when user info is found; otherwise
        // the toolbar keeps its default title.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
                setToolbarTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
            }
        } else {
            // Every non-single chat type makes the group toolbar view open the details screen,
            // passing this chat's id as "groupId".
            setToolbarViewOnClick(R.id.toolbar_chat_group, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ChatActivity.this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername), REQUEST_CODE_GROUP_DETAIL);
                }
            });
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                setToolbarTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
                // InitToolbar runs again from onResume; the listener is registered once and
                // removed in onDestroy.
                if (groupListener == null) {
                    groupListener = new GroupListener();
                    EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitToolbar();
        UpdateAddressSelectIndex();

    }

    /**
     * Maps the chat id to an employee code through DBHelper, then passes that one code to the
     * address DAO's UpdateSelectIndex. An empty or null id skips the update.
     */
    private void UpdateAddressSelectIndex() {
        if (!TextUtils.isEmpty(toChatUsername)) {
            String EmpCode = DBHelper.getInstance().getEmpCodeByHxId(toChatUsername);
            DBHelper.getInstance().getAddRessDao().UpdateSelectIndex(new String[]{EmpCode});
        }
    }

    // -----------------------------聊天框架

    private void InitCharFragment() {
        activityInstance = ChatActivity.this;
        // The launching intent must carry extras; getExtras() is dereferenced directly here and
        // again below.
        toChatUsername = getIntent().getExtras().getString("userId");//获取传值过来的id

        chatFragment = new ChatFramgent();
        chatType = getIntent().getExtras().getInt("chatType", EaseConstant.CHATTYPE_SINGLE);//获取聊天类型
        // The fragment gets the full extras bundle, so it sees the same userId and chatType as the
        // activity.
        chatFragment.setArguments(getIntent().getExtras());// 设置为碎片的参数
        getSupportFragmentManager().beginTransaction().add(R.id.chatactivity_container, chatFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // For example, with a chat to A open, an intent for A is passed to the default handling,
        // while an intent for B finishes this screen and starts a new one for B.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        // A chat opened by onNewIntent may already have taken the field.
        if (activityInstance == this)
            activityInstance = null;
    }


    @Override
    public void onBackPressed() {
        // Back handling is delegated to the chat fragment.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * handle the change of groups
     */
    class GroupListener extends EaseGroupRemoveListener {
        /**
         * Both callbacks move to the UI thread before showing a toast and finishing. They act only
         * when the affected group id equals this chat's id, so events about other groups are
         * ignored.
         */
        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        RuinToast.Show(getString(R.string.you_are_group));
                        finish();
                    }
                }
            });

        }


        @Override
        public void onGroupDestroyed(final String groupId, String groupName) {
            // prompt group is dismissed and finish this activity
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        RuinToast.Show(getString(R.string.the_current_group));
                        finish();
                    }
                }
            });
        }
    }


}
