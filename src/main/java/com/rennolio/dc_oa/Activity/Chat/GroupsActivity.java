/*
 * Shows the group chats stored in the local group table, then refreshes them from the server on
 * each resume. Tapping a group opens ChatActivity_ in group mode with that group's id. A Handler
 * carries the work: message 0 starts the server fetch, and message 1 shows a failure toast. A
 * successful fetch ignores the returned list and re-reads the local table into the adapter. The
 * static instance is set in InitView and cleared in onDestroy.
 */
package com.rennolio.dc_oa.Activity.Chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.easeui.EaseConstant;

import com.model.GroupModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.TagGroupAdapter;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinToast;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_groups)
public class GroupsActivity extends BaseAvtivity {
    public static final String TAG = "GroupsActivity";
    protected List<GroupModel> mGroupModels;
    private ListView groupListView;
    public static GroupsActivity instance;
    private TagGroupAdapter groupAdapter;
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;

    /**
     * Message what 0 starts a server refresh, and what 1 reports a failed fetch; other values are
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshbyServers();
                    break;
                case 1:
                    RuinToast.Show(getString(R.string.Failed_to_get_group_chat_information));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        instance = this;
        // The list first shows whatever the local group table holds; the server refresh triggered
        // in onResume replaces it later.
        mGroupModels = DBHelper.getInstance().getGroupDao().find();
        RUtil.PrintList(mGroupModels);
        groupListView = (ListView) findViewById(R.id.list);
        groupAdapter = new TagGroupAdapter(this, mGroupModels);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity_.class);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                intent.putExtra("userId", ((GroupModel) groupAdapter.getItem(position)).getGroupId());
                // Request code 0 is used, and onActivityResult only calls through to super, so
                // nothing is read back from the chat.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.group_chat));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        // A refresh is queued only if none is pending, so several resumes before the handler runs
        // cause a single fetch.
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
        super.onResume();
    }


    private void refreshbyServers() {
        ActionHelper.getInstance().getGroupActionApi().getGroup(new ActionCallbackListen<List<GroupModel>>() {
            @Override
            public void onSuccess(List<GroupModel> data) {
                // The data argument is not used; the list is reloaded from the local table
                // instead.
                refresh();
            }

            @Override
            public void onFailure(String event, String Msg) {
                // The failure is sent as message 1, so the toast is shown from the handler.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void refresh() {
        // The adapter gets a freshly read list before it is told to redraw.
        groupAdapter.ChangeList(DBHelper.getInstance().getGroupDao().find());
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Closes the screen; the View parameter fits a click handler bound from a layout.
     */
    public void back(View view) {
        finish();
    }

}
