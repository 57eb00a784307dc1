/*
 * Shows one group, looked up by the "groupId" intent extra in the local group DAO, and offers
 * rename, add, remove, leave and dissolve. Each action calls the group API through ActionHelper.
 * Rename and member changes share the mChanged callback, which clears the cached group info and
 * redraws from the local DAO. Add and remove both go through the picker and end in
 * onActivityResult, which tells them apart by request code. Leave and dissolve update the chat SDK
 * only after the server succeeds, then finish with RESULT_OK.
 */
package com.rennolio.dc_oa.Activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.model.AddRessModel;
import com.model.GroupModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.Contact.SelectType;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.EaseHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat's details: its name (tap to rename) and members; add members through the person picker, remove
 * them through GroupDeleteMember, leave the group or dissolve it.
 */
public class GroupDetailsActivity extends BaseAvtivity {
    /**
     * onActivityResult passes requestCode == REQUEST_ADD as the add flag, so any other code,
     * including REQUEST_REMOVE, is sent as a removal.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_REMOVE = 2;
    private String mGroupId;
    /**
     * Reloaded from the DAO by each showGroup call. The click handlers assume it is not null.
     */
    private GroupModel mGroup;
    private TextView mName;
    /**
     * Shows one row per member, using the real name or the EmpCode.
     */
    private ArrayAdapter<String> mMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        // The views are bound before InitView, because InitView runs initIntent and then
        // showGroup, which writes into mName and mMembers.
        mName = (TextView) findViewById(R.id.group_details_name);
        mMembers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.group_details_members)).setAdapter(mMembers);
        InitView();
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        findViewById(R.id.group_details_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is copied because getMembers may return a fixed-size list. The current
                // members go to the picker as its last argument.
                ArrayList<String> members = new ArrayList<>(mGroup.getMembers());
                Intent intent = SelectHelper.getInstance().getBunldeByStart(new Intent(GroupDetailsActivity.this, ContactMainActivity_.class),
                        SelectType.CHECK, new ArrayList<SelectResultModel>(), new ArrayList<String>(), members);
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
        findViewById(R.id.group_details_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied so that remove works on it. The logged-in user is removed from the list
                // offered for deletion; if that code is absent, nothing changes.
                ArrayList<String> others = new ArrayList<>(mGroup.getMembers());
                others.remove(DBHelper.getInstance().getLoginEmpCode());
                Intent intent = SelectHelper.getInstance().getBunldeByStart(new Intent(GroupDetailsActivity.this, GroupDeleteMember_.class), SelectType.CHECK);
                intent.putStringArrayListExtra(GroupDeleteMember.INTENT_GROUPMEMBERS, others);
                startActivityForResult(intent, REQUEST_REMOVE);
            }
        });
        findViewById(R.id.group_details_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(false);
            }
        });
        findViewById(R.id.group_details_dissolve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(true);
            }
        });
    }

    @Override
    public void initIntent() {
        // When the extra is missing, mGroupId is null and showGroup finds no group, so the
        // activity finishes.
        mGroupId = getIntent().getStringExtra("groupId");
        showGroup();
    }

    private void showGroup() {
        mGroup = DBHelper.getInstance().getGroupDao().getGroupById(mGroupId);
        // The group may have been deleted locally, so the screen closes instead of showing stale
        // data. onCreate still goes on to attach the listeners.
        if (mGroup == null) {
            finish();
            return;
        }
        // The toolbar and the name view both show the group name and are refreshed together.
        setToolbarTitle(mGroup.getGroupName());
        mName.setText(mGroup.getGroupName());
        mMembers.clear();
        for (String empCode : mGroup.getMembers()) {
            // Members missing from the directory fall back to their EmpCode.
            AddRessModel user = UserInfoHelper.getInstance().getUserMap(empCode);
            mMembers.add(user == null ? empCode : user.getRealName());
        }
    }

    /**
     * Shared by rename and member changes. The returned list is ignored; the screen re-reads the
     * group from the DAO instead.
     */
    private final ActionCallbackListen<List<GroupModel>> mChanged = new ActionCallbackListen<List<GroupModel>>() {
        @Override
        public void onSuccess(List<GroupModel> data) {
            // the chat title and the Messages row read the group from these caches
            EaseHelper.getInstance().ResetEaseUserInfo(mGroupId);
            UserInfoHelper.getInstance().RestGroup(mGroupId);
            showGroup();
        }

        @Override
        public void onFailure(String eventId, String msg) {
            // The server's message is shown and the screen keeps its current data.
            RuinToast.Show(msg);
        }
    };

    private void rename() {
        // The edit dialog is prefilled with the current name. Its title reuses a string resource
        // from WebsetActivity.
        DBHelper.getInstance().getEditDialog(this, getString(R.string.webset_activity_item_alert_title), mGroup.getGroupName(), new WebsetActivity.OnAlertClick() {
            @Override
            public void onPositiveButtonClick(String value) {
                // Only the server call is made here; the local display changes when mChanged
                // succeeds.
                ActionHelper.getInstance().getGroupActionApi().setGroupName(mGroupId, value, mChanged);
            }
        });
    }

    /**
     * Leaves the group, or dissolves it; the open chat then closes.
     */
    private void quit(final boolean dissolve) {
        // The server request comes first. The local DAO and the chat SDK change only in onSuccess,
        // so a failure leaves both as they were.
        ActionHelper.getInstance().getGroupActionApi().deleteGroup(mGroupId, DBHelper.getInstance().getLoginEmpCode(), dissolve, new ActionCallbackListen<String>() {
            @Override
            public void onSuccess(String data) {
                // Dissolving deletes the local row and destroys the SDK group. Leaving only leaves
                // the SDK group and does not touch the local row.
                if (dissolve) {
                    DBHelper.getInstance().getGroupDao().DeleteGroupById(mGroupId);
                    EMClient.getInstance().groupManager().destroyGroup(mGroupId, mGroup.getGroupName());
                } else {
                    EMClient.getInstance().groupManager().leaveGroup(mGroupId, mGroup.getGroupName());
                }
                // RESULT_OK tells the caller the group is gone for this user, so it can close the
                // open chat.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String eventId, String msg) {
                RuinToast.Show(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_SELECT, including a cancel, is ignored for both requests.
        if (resultCode != SelectHelper.RESULT_SELECT) {
            return;
        }
        // EmpCodes E1 and E2 become "E1;E2;". The trailing ';' matches the format
        // GroupModel.getMembers splits.
        StringBuilder members = new StringBuilder();
        for (SelectResultModel model : SelectHelper.getInstance().getSelectResultByIntent(data)) {
            members.append(model.getEmpCode()).append(';');
        }
        // The last argument is true for REQUEST_ADD and false otherwise, so the same member string
        // is either added or removed.
        ActionHelper.getInstance().getGroupActionApi().setGroupMembers(mGroupId, members.toString(), requestCode == REQUEST_ADD, mChanged);
    }
}
