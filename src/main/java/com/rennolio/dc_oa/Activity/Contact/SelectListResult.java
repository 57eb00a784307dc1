/*
 * Lists the people already selected, lets the user drop some, and either returns the rest or hands
 * off to the contact picker. initIntent copies the incoming SelectResultModel list into list.
 * InitData then builds the parallel mData list of employee codes on a worker thread and attaches
 * the adapter on the UI thread. list and mData must stay index-aligned, because each row removes
 * the same position from both. Commit returns list under INTENT_BACK_SELECT_RESULT with
 * RESULT_SELECT, and the add row opens ContactMainActivity_ in CHECK mode and forwards that
 * screen's result unchanged.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.OtherUtils;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.rennolio.dc_oa.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_list_result)
public class SelectListResult extends BaseAvtivity implements View.OnClickListener {
    @ViewById(R.id.toolbar_commit)
    Button bt_select;


    @ViewById(R.id.activity_lv)
    RecyclerView mRecyclerView;

    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;

    @ViewById(R.id.rl_add)
    RelativeLayout rl_add_receive;

    /**
     * Extra key under which the caller passes the incoming selected list.
     */
    public static final String INTENT_SELECT    = "intent_select";

    Adpter mAdpter;
    List<SelectResultModel> list = new ArrayList<>();
    /**
     * Employee codes shown as rows, in the same order and size as list, which holds the full
     * models returned on commit.
     */
    List<String> mData = new ArrayList<>();
    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        setToolbarTitle(getString(R.string.select_already));
        bt_select.setVisibility(View.VISIBLE);

        //添加人员按钮
        rl_add_receive.setOnClickListener(this);
        bt_select.setOnClickListener(this);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        ArrayList<SelectResultModel> result =   getIntent().getParcelableArrayListExtra(INTENT_SELECT);
        // Only a non-empty list starts InitData; otherwise no adapter is attached and the progress
        // bar keeps its laid-out visibility.
        if(result != null && result.size()>0){
            list.addAll(result);
            InitData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.toolbar_commit ){
            Intent intent = new Intent();
            // Returns a copy of list as it stands after any removals.
            ArrayList<SelectResultModel> result = new ArrayList<>();
            result.addAll(list);
            intent.putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT,result);
            setResult(SelectHelper.RESULT_SELECT,intent);
            finish();
        }else if(v.getId()==R.id.rl_add){
            // The current selections go in as readyselect, so the picker starts with them marked.
            ArrayList<SelectResultModel> selects = new ArrayList<>();
            selects.addAll(list);
            Intent intent = new Intent(this, ContactMainActivity_.class);
            startActivityForResult(SelectHelper.getInstance().getBunldeByStart(intent,SelectType.CHECK,selects),REQUEST_CODE_ADD_USER);
        }
    }


    public void refresh_bt_select(){
        int size = mData.size();
        // The button stays enabled even at zero rows, where it reads plain commit; with three rows
        // it shows the counted label with 3.
        bt_select.setEnabled(true);
        if(size > 0){
            bt_select.setText( OtherUtils.formatResourceString(getApplicationContext(),R.string.bt_commit_num,size));
        }else{
            bt_select.setText(getString(R.string.commit));
        }
    }

    private void InitData(){
        RuinDialog.ShowDillog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mData is filled off the main thread before any adapter exists; the adapter is
                // created only afterwards, on the UI thread.
                for (SelectResultModel selectResultModel : list) {
                    mData.add(selectResultModel.getEmpCode());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitRecyler();
                        refresh_bt_select();
                        RuinDialog.HideDialog(SelectListResult.this);
                    }
                });
            }
        }).start();
    }

    private void InitRecyler(){
        mAdpter = new Adpter(this,mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdpter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL,
                (int) getResources().getDimension(R.dimen.R1dp)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Request code zero tags the picker launch in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_USER = 0x0000;                        //添加
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SELECT is handled. The picker's list replaces this screen's list entirely:
        // it is passed straight back to this activity's caller, and this activity then finishes.
        if(resultCode == SelectHelper.RESULT_SELECT){
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER:
                    ArrayList<SelectResultModel> Select = SelectHelper.getInstance().getSelectResultByIntent(data);
                    Intent intent_result = new Intent();
                    intent_result.putParcelableArrayListExtra(SelectHelper.INTENT_BACK_SELECT_RESULT,Select);
                    setResult(SelectHelper.RESULT_SELECT,intent_result);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }




    /**
     * Binds each employee code to a row, looking the person up through UserInfoHelper on every
     * bind for the name and avatar.
     */
    class Adpter extends CommonAdpterRecycler<String>{
        /**
         * Handed to each holder when a row is bound; it stays null unless setOnItemClick is
         * called.
         */
        RecyclerViewHolder.OnItemClick onItemClick;
        public Adpter(Context mContext, List<String> mData) {
            super(mContext, mData, R.layout.adpter_select_list_row);
        }

        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, final String item, final int position) {
            TextView tv_name = holder.getViews(R.id.adpter_tv_name);
            RelativeLayout tv_head = holder.getViews(R.id.adpter_tv_header);
            RelativeLayout rl_remove_bg = holder.getViews(R.id.adpter_rl_remove_bg);
            AddRessModel addRessModel =  UserInfoHelper.getInstance().getUserMap(item);
            tv_name.setText(addRessModel.getRealName());
            UserProfileHelper.getInstance().setUserAvatarBr(mContext,addRessModel,tv_head,0);

            holder.setOnItemClick(onItemClick);
            rl_remove_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists to keep them aligned. The position is
                    // captured at bind time, so a full notifyDataSetChanged rebinds every row with
                    // fresh positions; a narrower notify would leave later rows holding stale
                    // indexes.
                    mData.remove(position);
                    list.remove(position);
                    notifyDataSetChanged();
                    //刷新提交按钮
                    refresh_bt_select();

                }
            });

        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick){
            this.onItemClick = onItemClick;
        }
    }
}
