/*
 * Shows the user's tagged group chats and creates new ones. Groups are read from the local group
 * DAO on a worker thread and then handed to a TagGroupAdapter on the UI thread. Later reloads in
 * onResume and after a successful tag refill the same mGroupModels list in place. Outside
 * selection mode the toolbar button opens the contact picker for a result, and the picked members
 * pass through onActivityResult, CreateGroup and setGroupIsTag to a create call, a tag call and a
 * list reload. In selection mode, tapping a group pushes its members into SelectHelper and closes
 * the screen.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hyphenate.easeui.EaseConstant;

import com.model.GroupModel;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Adpter.TagGroupAdapter;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.beans.GroupBean;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
  交流群界面
 */
@EActivity(R.layout.activity_organizational)
public class MyGroupsActivity extends SelectFatherActivity implements onSelectChange{
    @ViewById(R.id.activity_lv)
    ListView mListView;
    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;
    TagGroupAdapter mTagGroupAdapter;
    /**
     * Request code for the member picker; onActivityResult only builds a group when this code
     * comes back together with RESULT_SELECT.
     */
    public final int INTENTRESULTCODE_CREATECHAR = 10;
    List<GroupBean> list=new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, and
     * the same reference is handed back through ChangeList.
     */
    List<GroupModel> mGroupModels = new ArrayList<>();
    // 群名中最多显示的成员数
    private final int group_name_count = 2;
    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        setToolbarTitle(getString(R.string.contact_group_mygroups));
        InitData();
        SelectHelper.getInstance().setOnSelectChange(new onSelectChange() {
            @Override
            public void onSelect(String model, Boolean isSelect) {
                refresh_bt_select();
            }

            @Override
            public void onSelectList(List<String> models, Boolean isSelect) {
                refresh_bt_select();
            }
        });
        DBHelper.getInstance().getGroupDao().find();
    }

    @Override
    public void initToolbar() {
        setBackOnClick();
        if(!SelectHelper.getInstance().IsSelect()) {//不是选中模式
            bt_select = (Button) findViewById(R.id.toolbar_commit);
            bt_select.setVisibility(View.VISIBLE);
            bt_select.setText(getString(R.string.create_group));
            bt_select.setEnabled(true);
            bt_select.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(this, ContactMainActivity_.class);
        //结果模式
        startActivityForResult(SelectHelper.getInstance().getBunldeByStart(intent, SelectType.CHECK),INTENTRESULTCODE_CREATECHAR);
    }

    private void InitData(){
        // The DAO query runs off the UI thread, and the adapter is built only after it finishes,
        // through runOnUiThread, because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 查询群聊数据
                mGroupModels.addAll(DBHelper.getInstance().getGroupDao().getTagGroup());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitRecyler();
                    }
                });
            }
        }).start();
    }

    private void InitRecyler(){
        mTagGroupAdapter = new TagGroupAdapter(this,mGroupModels);
        mListView.setAdapter(mTagGroupAdapter);
        mListView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(SelectHelper.getInstance().IsSelect()){//如果是选择模式
                    List<String> list = mTagGroupAdapter.getItem(position).getMembers();
                    SelectHelper.getInstance().setSelectMap(null,list,true);
                    finish();
                }else {
                    Intent intent = new Intent(MyGroupsActivity.this, ChatActivity_.class);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("userId", mTagGroupAdapter.getItem(position).getGroupId());
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter stays null until the first background load finishes, so the reload is
        // skipped on the first resume and InitData fills the list instead.
        if(mTagGroupAdapter!=null){
            mGroupModels.clear();
            List<GroupModel> list = DBHelper.getInstance().getGroupDao().getTagGroup();
            mGroupModels.addAll(list);
            mTagGroupAdapter.ChangeList(mGroupModels);
            mTagGroupAdapter.notifyDataSetChanged();
        }

        // Restores the create-group label and enabled state each time the screen comes back.
        if(bt_select!=null) {
            bt_select.setText(getString(R.string.create_group));
            bt_select.setEnabled(true);
        }
        // Registration here is paired with removal in onPause, so this activity only receives
        // selection changes while it is in the foreground.
        if(SelectHelper.getInstance().IsSelect()){//选择模式下注册选择监听
            SelectHelper.getInstance().setOnSelectChange(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(SelectHelper.getInstance().IsSelect()) {//如果是选择模式
            SelectHelper.getInstance().removeOnSelectChange(this);
        }
    }

    @Override
    public void onSelect(String model, Boolean isSelect) {

    }

    @Override
    public void onSelectList(List<String> models, Boolean isSelect) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SELECT means friends were chosen. A result with no extras bundle is
        // ignored.
        if (resultCode == SelectHelper.RESULT_SELECT) {//选好好友返回的code
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            if (requestCode == INTENTRESULTCODE_CREATECHAR) {
                ArrayList<SelectResultModel> models = SelectHelper.getInstance().getSelectResultByIntent(data);
                RUtil.PrintList(models);
                CreateGroup(models);
            }
        }
    }

    private void CreateGroup(ArrayList<SelectResultModel> models) {
        //移除自己
        for (SelectResultModel selectResultModel:models){
            if(selectResultModel.getEmpCode().equals(DBHelper.getInstance().getLoginEmpCode())){
                models.remove(selectResultModel);
                break;
            }
        }
        // The check runs after the current user is removed, so [me, A] and [A] are both refused.
        if (models.size() < 2) {
            RuinToast.Show(getString(R.string.create_group_num_error));
            return;
        }
        // With group_name_count 2 and members A, B, C, the loop appends A and then a comma (i is
        // 0, not 1), then B with no comma, and skips C's name. The tail then adds an ellipsis,
        // giving the user's own real name followed by ",A,B...". With only A and B it ends at
        // ",A,B". Every member's code is still collected in EmpCodes.
        StringBuffer GroupName=new StringBuffer();
        String[] EmpCodes=new String[models.size()];
        int IntentNum=models.size();
        GroupName.append(DBHelper.getInstance().getUserDao().getULRealName()+",");
        for(int i=0;i<IntentNum;i++){
            if(i<group_name_count) {
                GroupName.append(models.get(i).getUserName());
            }
            if(i<group_name_count&&i!=(group_name_count-1)) {
                GroupName.append(",");
            }
            EmpCodes[i]=models.get(i).getEmpCode();
        }
        if(models.size()> group_name_count){
            GroupName.append("...");
        }
        final String name=GroupName.toString();
        final String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        final String st2 = getResources().getString(R.string.Failed_to_create_groups);
        // The progress dialog shown here is hidden in both the success and the failure callback.
        RuinDialog.ShowDillog(MyGroupsActivity.this, st1);
        // Each code gets its own trailing separator, so two members give "e1;e2;".
        StringBuffer stringBuffer=new StringBuffer();
        for(String EmpCode:EmpCodes){
            stringBuffer.append(EmpCode+";");
        }
        final String ownner= DBHelper.getInstance().getLoginEmpCode();//自己创建群聊，所有者就是自己
        // The logged-in user's employee code is sent as owner. On success only the first returned
        // group is tagged, and a null or empty result leaves the list unchanged.
        ActionHelper.getInstance().getGroupActionApi().CreateGroup(name,ownner, "",  stringBuffer.toString(), true, new ActionCallbackListen<List<GroupModel>>() {
            @Override
            public void onSuccess(List<GroupModel> data) {
                RuinDialog.HideDialog(MyGroupsActivity.this);
                //创建群成功后，需要设置为标记群组才会在本地显示群组
                if (data != null && data.size() > 0) {
                    setGroupIsTag(data.get(0).getGroupId());
                }
            }

            @Override
            public void onFailure(String event, String Msg) {
                RuinDialog.HideDialog(MyGroupsActivity.this);
                RuinToast.Show(st2 + Msg);
            }
        });
    }

    private void setGroupIsTag(String GroupId){
        ActionHelper.getInstance().getGroupActionApi().setGroupIsTag(GroupId, new ActionCallbackListen<List<GroupModel>>() {
            // After tagging, the tagged groups are reloaded from the local database and pushed
            // into the adapter. A failure leaves the list as it was and says why.
            @Override
            public void onSuccess(List<GroupModel> data) {
                mGroupModels.clear();
                List<GroupModel> list = DBHelper.getInstance().getGroupDao().getTagGroup();
                RUtil.PrintList(list);
                mGroupModels.addAll(list);
                mTagGroupAdapter.ChangeList(mGroupModels);
                mTagGroupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String event, String Msg) {
                RuinToast.Show(Msg);
            }
        });
    }
}
