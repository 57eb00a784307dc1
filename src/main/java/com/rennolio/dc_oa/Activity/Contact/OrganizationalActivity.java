/*
 * Lists departments and opens a department's member screen when one is tapped. Department names
 * are gathered on a worker thread and the adapter is built on the UI thread afterwards. In range
 * mode the names come from employee and department rows filtered by SelectHelper; otherwise they
 * are all departments from the address DAO. In selection mode the inherited commit button is wired
 * up, and the activity listens for selection changes while resumed so its rows are redrawn. A
 * static instance handle lets the detail screen close this one.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Adpter.GroupAdpter;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 组织架构的主界面
 */
@EActivity(R.layout.activity_organizational)
public class OrganizationalActivity extends SelectFatherActivity implements onSelectChange{
    @ViewById(R.id.activity_lv)
    ListView mListView;
    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;
    /**
     * Static handle to the live instance, so the department detail screen can finish this screen
     * on commit. It is set in InitView and cleared when that screen is destroyed.
     */
    static public OrganizationalActivity instance = null;
    public static OrganizationalActivity getInstance() {
        return instance;
    }
    List<String> list=new ArrayList<>();
    GroupAdpter mAdapter;
    @Override
    @AfterViews
    public void InitView() {
        // The static handle is published here, so the detail screen can reach this instance from
        // then on.
        super.InitView();
        instance = this;
        setToolbarTitle(getString(R.string.contact_group_organizationstructure));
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
    }
    @Override
    public void initToolbar() {
        super.initToolbar();
        if(SelectHelper.getInstance().IsSelect()) {
            bt_select.setOnClickListener(this);
        }
    }

    private void InitData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // In range mode, rows ordered by Sur and RealName are reduced to department names
                // by RangeFilterDepterByListMap. Otherwise the names come straight from
                // getAllDeptname, in the DAO's order.
                if(SelectHelper.getInstance().isRange()){
                    String sql="select EmpCode,DepartmentName from AddRessModel_table order by Sur,RealName desc ";
                    List<String> listMap=SelectHelper.getInstance().RangeFilterDepterByListMap(DBHelper.getInstance().getAddRessDao().query2MapList(sql,null));
                    list.addAll(listMap);
                }else {
                    List<AddRessModel> dblistdepts = DBHelper.getInstance().getAddRessDao().getAllDeptname();
                    for (AddRessModel dblistdept : dblistdepts) {
                        list.add(dblistdept.getDepartmentName());
                    }
                }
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

        mAdapter = new GroupAdpter(this, list);
        mListView.setAdapter(mAdapter);
        mListView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(OrganizationalActivity.this, OrganizationalDetailActivity_.class);
                intent.putExtra(OrganizationalDetailActivity.INTENT_DEPTERNAME, mAdapter.getItem(position));
                startActivity(intent);
            }
        });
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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectList(List<String> models, Boolean isSelect) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared only while it still points at this instance, so a newer screen's
        // handle survives when an older instance is destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}
