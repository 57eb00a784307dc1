/*
 * Shows the employees of one department, passed in by name, with a section sidebar and check boxes
 * for picking. initIntent reads the name and closes the screen when it is empty. InitData then
 * queries the address table on the calling thread, filters the rows through SelectHelper's range
 * rules and binds them to a UserAdapter. Taps toggle a row's check box and record the choice in
 * SelectHelper, whose change callbacks redraw the list while the screen is resumed. Committing
 * first closes OrganizationalActivity and then runs the shared commit in SelectFatherActivity.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Adpter.UserAdapter;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.widget.DividerItemDecoration;
import com.rennolio.dc_oa.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_organizational_detail)
public class OrganizationalDetailActivity extends SelectFatherActivity implements onSelectChange{
    /**
     * Intent extra key for the department name; OrganizationalActivity fills it when a department
     * is tapped.
     */
    public static final String INTENT_DEPTERNAME ="deptername";
    @ViewById(R.id.activity_lv)
    RecyclerView mRecyclerView;
    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;
    @ViewById(R.id.activity_sidebar)
    Sidebar sidebar;
    String deptername;
    List<AddRessModel> AdpterList=new ArrayList<>();
    /**
     * Rows the adapter draws, each a map from column name to value produced by the query.
     */
    List<Map<String,String >> listMap=new ArrayList<>();
    List<AddRessModel> mData=new ArrayList<>();
    UserAdapter revcAdpter;
    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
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
        InitData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        deptername=getIntent().getStringExtra(INTENT_DEPTERNAME);
        // An empty or missing name finishes the screen, because the member query filters on this
        // name.
        if(TextUtils.isEmpty(deptername)){
            finish();
        }
        setToolbarTitle(deptername);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        if(SelectHelper.getInstance().IsSelect()) {
            bt_select.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing the department list first means that after the commit neither contact
        // sub-screen stays open; super.onClick then runs the shared commit and closes this screen.
        if(OrganizationalActivity.getInstance()!=null){//强制销毁
            OrganizationalActivity.getInstance().finish();
        }
        super.onClick(v);
    }

    private void InitData(){
        String sql=getListSql();
        // The query runs synchronously here, unlike the list screens, which load on a worker
        // thread.
        listMap=SelectHelper.getInstance().RangeFilterByListMap(DBHelper.getInstance().getAddRessDao().query2MapList(sql,null));
        InitList();
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    protected String getListSql(){
        // 转义单引号，避免部门名破坏SQL语句
        String safeDeptername=String.valueOf(deptername).replace("'","''");
        // The query returns EmpCode and Sur for rows whose DepartmentName matches; a name such as
        // O'Neil is embedded as O''Neil inside the quotes.
        return "select EmpCode,Sur from AddRessModel_table where DepartmentName = '"+safeDeptername+"' order by Sur,RealName desc ";
    }

    private void InitList(){
        sidebar.setRecyclerView(mRecyclerView, R.id.activity_floating_header);
        sidebar.setSections(null);
        sidebar.invalidate();
        AdpterList.addAll(mData);//副本
        revcAdpter = new UserAdapter(this, listMap, R.layout.adpter_sepll);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        revcAdpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {//item点击回调
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);
                if(checkBox.isClickable()){
                    checkBox.setChecked(!checkBox.isChecked());
                }
                SelectHelper.getInstance().setSelectMap(listMap.get(position).get("empcode"),null,checkBox.isChecked());
            }
        });
        mRecyclerView.setAdapter(revcAdpter);
        // Dividers are inset by 100dp in selection mode and by 70dp otherwise.
        if(SelectHelper.getInstance().IsSelect()){//选择模式加长分隔线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.R100dp)));
        }else {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.R70dp)));
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        revcAdpter.notifyDataSetChanged();
    }

    @Override
    public void onSelectList(List<String> models, Boolean isSelect) {
        revcAdpter.notifyDataSetChanged();
    }
}
