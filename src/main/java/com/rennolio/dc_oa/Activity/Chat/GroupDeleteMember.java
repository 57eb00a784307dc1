/*
 * Lets the user pick members of a group to remove, from a list of member codes passed in the
 * intent, with a search box that narrows the list. initIntent copies the codes into mData, the
 * full set, and mSearchData, which the adapter shows. Selection state is kept in the shared
 * SelectHelper singleton. Rows read their check state from it, row clicks write to it, and its
 * onSelect callback refreshes the commit button and the list. On commit, the result intent is
 * built from SelectHelper and returned with RESULT_SELECT; finish then notifies SelectHelper that
 * selection has ended.
 */
package com.rennolio.dc_oa.Activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.Contact.onSelectChange;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.OtherUtils;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_delete_member)
public class GroupDeleteMember extends BaseAvtivity implements onSelectChange {
    /**
     * Extra key for an ArrayList<String> of member codes. initIntent requires it to be present,
     * because the list it returns is added without a null check.
     */
    public static final String INTENT_GROUPMEMBERS = "groupmembers";

    @ViewById(R.id.activity_lv)
    RecyclerView mRecyclerView;
    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;
    @ViewById(R.id.toolbar_commit)
    Button bt_select;
    /**
     * The adapter keeps a reference to mSearchData, so filtering clears and refills this same list
     * rather than replacing it; mData stays the complete member set.
     */
    List<String> mData = new ArrayList<>();
    List<String> mSearchData = new ArrayList<>();


    Adpter mAdpter;
    LinearLayoutManager linearLayoutManager;

    @ViewById(R.id.activity_et_search)
    EditText Search_Edit;

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            // Non-empty search: the address DAO is queried with the text, and only hits whose
            // "empcode" is a member are kept, in DAO order. For example, with members [A, B, C]
            // and hits [A, D], only A is shown. The list then scrolls to its last row.
            if (mAdpter != null && !TextUtils.isEmpty(s)) {
                mSearchData.clear();
                List<Map<String, String>> result = DBHelper.getInstance().getAddRessDao().Search(s.toString());
                for (Map<String, String> map : result) {
                    if (mData.contains(map.get("empcode"))) {
                        mSearchData.add(map.get("empcode"));
                    }
                }
                mAdpter.notifyDataSetChanged();

                if (mAdpter.getItemCount() > 0)
                    linearLayoutManager.scrollToPosition(mAdpter.getItemCount() - 1);//滚动到底下

            }
            // Clearing the search box restores the full member list.
            if (TextUtils.isEmpty(s)) {
                mSearchData.clear();
                mSearchData.addAll(mData);
                mAdpter.notifyDataSetChanged();
            }
        }
    };

    @AfterViews
    @Override
    public void InitView() {
        super.InitView();
        setToolbarTitle("删除群组成员");
        // SelectHelper is set up from this intent and this activity, and this screen registers for
        // its selection-change callbacks.
        SelectHelper.getInstance().init(getIntent(), this);
        SelectHelper.getInstance().setOnSelectChange(this);
        InitData();
        Search_Edit.addTextChangedListener(mTextWatcher);
        bt_select.setVisibility(View.VISIBLE);

    }

    @Click
    void toolbar_commit() {

        RuinDialog.ShowDillog(GroupDeleteMember.this);// 同步返回

        // The result intent is built off the UI thread while the dialog is shown. setResult and
        // finish then run back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                final Intent resultIntent = SelectHelper.getInstance().getBunldeByFinish(intent);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller must match RESULT_SELECT to read the selection.
                        setResult(SelectHelper.RESULT_SELECT, resultIntent);
                        RuinDialog.HideDialog(GroupDeleteMember.this);// 同步返回
                        finish();
                    }
                });
            }
        }).start();
    }


    /**
     * The button is enabled only when at least one member is selected, and its label is the
     * bt_commit_num string formatted with the count. For example, 3 selected gives an enabled
     * button labelled with 3, and 0 gives a disabled one.
     */
    public void refresh_bt_select() {
        int selectSize = SelectHelper.getInstance().getSelectSize();
        if (selectSize > 0)
            bt_select.setEnabled(true);
        else {
            bt_select.setEnabled(false);
        }
        bt_select.setText(OtherUtils.formatResourceString(getApplicationContext(), R.string.bt_commit_num, selectSize));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with setOnSelectChange in onResume; while this screen is paused it gets no
        // change callbacks.
        SelectHelper.getInstance().removeOnSelectChange(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        ArrayList<String> list = intent.getExtras().getStringArrayList(INTENT_GROUPMEMBERS);
        mData.addAll(list);
        mSearchData.addAll(mData);
    }


    private void InitData() {

        // The thread does no work of its own; it posts InitRecyler to the UI thread, so the list
        // is built after InitView has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitRecyler();
                    }
                });


            }
        }).start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared helper at this activity again after a resume, and takes back the
        // change callbacks that onPause gave up.
        SelectHelper.getInstance().setContext(GroupDeleteMember.this);
        SelectHelper.getInstance().setOnSelectChange(this);
    }

    private void InitRecyler() {
        mAdpter = new Adpter(this, mSearchData);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdpter);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                (int) getResources().getDimension(R.dimen.R5dp)));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The progress bar is hidden and the list shown once the adapter is attached.
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        mAdpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                // The checkbox flips only if it is clickable. Its resulting state is then recorded
                // in SelectHelper under the code at this position in mSearchData, the filtered
                // list, not mData.
                CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);
                if (checkBox.isClickable()) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                SelectHelper.getInstance().setSelectMap(mSearchData.get(position), null, checkBox.isChecked());
                // When a search-finish listener is set, it gets onFinish if SelectHelper reports
                // no selection and onSelect otherwise.
                if (SelectHelper.getInstance().getOnSearchFinish() != null) {
                    if (!SelectHelper.getInstance().IsSelect()) {//查询监听
                        SelectHelper.getInstance().getOnSearchFinish().onFinish();
                    } else {
                        SelectHelper.getInstance().getOnSearchFinish().onSelect();
                    }
                }


            }
        });
    }

    @Override
    public void onSelect(String model, Boolean isSelect) {
        refresh_bt_select();
        mAdpter.notifyDataSetChanged();
    }

    @Override
    public void onSelectList(List<String> models, Boolean isSelect) {

    }


    /**
     * SelectHelper is notified after super.finish on every path that calls finish, including the
     * commit path.
     */
    @Override
    public void finish() {
        super.finish();
        SelectHelper.getInstance().onSelectFinish();

    }


    /**
     * Binds each member code to a row. It looks up the member's AddRessModel through
     * UserInfoHelper, sets the checkbox from SelectHelper, fills name and department, and loads
     * the avatar into the header view. The header line is hidden.
     */
    class Adpter extends CommonAdpterRecycler<String> {

        public Adpter(Context context, List<String> mData) {
            super(context, mData, R.layout.adpter_sepll);
        }

        RecyclerViewHolder.OnItemClick onItemClick;

        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, String item, int position) {
            holder.setOnItemClick(onItemClick);
            holder.setOnClickView(R.id.adpter_sepll_bg);
            RelativeLayout tv_Header = holder.getViews(R.id.adpter_sepll_tv_header);
            TextView tv_HeaderLine = holder.getViews(R.id.adpter_sepll_tv_headerline);
            CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);

            tv_HeaderLine.setVisibility(View.GONE);
            AddRessModel addRessModel = UserInfoHelper.getInstance().getUserMap(item);

            // Check state comes from SelectHelper rather than from the recycled view, so a reused
            // row shows the state of its new member.
            SelectHelper.getInstance().setSelectMapByCheck(addRessModel.getEmpCode(), checkBox);

            String realname = addRessModel.getRealName();

            holder.setText(R.id.adpter_sepll_tv_name, realname);
            holder.setText(R.id.adpter_sepll_tv_dept, addRessModel.getDepartmentName());

            UserProfileHelper.getInstance().setUserAvatarBr(mContext, addRessModel, tv_Header, 0);

        }

        /**
         * The stored handler is attached to each holder when it binds, so only rows bound after
         * this call carry it.
         */
        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }
}
