/*
 * Shows the company address book as a list grouped by surname initial, with a sidebar index. On
 * creation a worker thread fetches the list, appends it to mData and builds the list on the UI
 * thread. Each onResume sends a newer-rows request keyed on the local table's largest stored
 * value, then reloads mData from the local table. The activity and the adapter share the one mData
 * list, and refreshes do nothing until InitList has created the adapter. Tapping a row opens the
 * user's own page or a detail page, and Back sends the task to the home screen instead of closing
 * it.
 */
package com.rennolio.dc_oa.Activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Set.MineActivity_;
import com.rennolio.dc_oa.Activity.UserInfoDisplayActivity_;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Adpter.SelectSidebarAdpter;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.RuinPinyinHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.widget.DividerItemDecoration;
import com.rennolio.dc_oa.widget.Sidebar;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contacts)
public class ContactsActivity extends BaseAvtivity {
    @ViewById(R.id.contants_activity_pb)
    ProgressBar progressBar;
    @ViewById(R.id.contants_activity_lv)
    RecyclerView mRecyclerView;
    @ViewById(R.id.contants_activity_sidebar)
    Sidebar sidebar;
    /**
     * Only ever cleared and refilled, never reassigned, so the adapter built over it in InitList
     * keeps seeing the current rows.
     */
    List<AddRessModel> mData = new ArrayList<>();
    /**
     * Stays null until InitList runs; ContactRefresh uses that null as its signal that the first
     * load has not finished.
     */
    RecyAdpter revcAdpter;


    @AfterViews
    @Override
    public void InitView() {
        // 每次进入都联网获取通讯录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback appends to mData directly and only posts InitList to the UI thread;
                // no adapter exists yet at that point, so no view is reading the list while it
                // grows.
                ActionHelper.getInstance().getUserActionApi().GetAddress("",new ActionCallbackListen<List<AddRessModel>>() {

                    @Override
                    public void onSuccess(List<AddRessModel> data) {
                        // Appends rather than replaces; mData is still empty here because
                        // refreshes are skipped until the adapter exists.
                        mData.addAll(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InitList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String event, final String Msg) {
                        // The list is built empty, so the spinner goes and later refreshes run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RuinToast.Show(Msg);
                                InitList();
                            }
                        });
                    }
                });
            }
        }).start();


    }

    /**
     * Builds the adapter over the shared mData list, so later changes to mData reach the screen
     * through notifyDataSetChanged. It hides the progress bar, and a failed first load runs it
     * too.
     */
    private void InitList() {
        revcAdpter = new RecyAdpter(ContactsActivity.this, mData, R.layout.adpter_contants_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContactsActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The sidebar is tied to the list and to the floating header view, so index taps and the
        // pinned group title follow the scroll position.
        sidebar.setRecyclerView(mRecyclerView, R.id.contants_activity_floating_header);
        revcAdpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                Intent intent ;
                // The row's employee code is compared with the logged-in user's stored code; a
                // match opens MineActivity_ with no extras.
                if(mData.get(position).getEmpCode().equals(DBHelper.getInstance().getUserDao().getULEmpCode())){
                    intent  = new Intent(ContactsActivity.this, MineActivity_.class);
                }else {
                    intent = new Intent(ContactsActivity.this, UserInfoDisplayActivity_.class);
                    Bundle bundle = new Bundle();
                    // Any other row passes its whole AddRessModel to the detail page as a
                    // Serializable under the key "getinfo".
                    bundle.putSerializable("getinfo", mData.get(position));
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(revcAdpter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContactsActivity.this, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.R80dp)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新通信录
     */
    private void ContactRefresh(){
            // The first onResume comes right after InitView has started the first load, so this
            // return keeps it from sending a second request before the list exists.
            if(revcAdpter==null){
                return;
            }
            //获取本地通讯录的最大时间，然后调取接口去获取最新通信录
            ActionHelper.getInstance().getUserActionApi().GetAddress(DBHelper.getInstance().getAddRessDao().getMaxData(),new ActionCallbackListen<List<AddRessModel>>() {

                @Override
                public void onSuccess(List<AddRessModel> data) {
                    // data holds only the changed rows; the list shows the merged table, and it
                    // is swapped on the UI thread, where the adapter reads it.
                    final List<AddRessModel> rows = DBHelper.getInstance().getAddRessDao().getAddRessBySur();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clear, refill and notify all happen in one UI-thread runnable, so
                            // the adapter never draws a half-filled list.
                            mData.clear();
                            mData.addAll(rows);
                            revcAdpter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(String event, String Msg) {

                }
            });



    }
    @Override
    protected void onResume() {
        super.onResume();
        ContactRefresh();
    }

    /**
     * Sidebar-aware adapter: getHeader supplies each row's surname key, and SetRecyclerViews draws
     * the avatar circle, the name, the department and the group header line.
     */
    private class RecyAdpter extends SelectSidebarAdpter<AddRessModel> {

        RecyclerViewHolder.OnItemClick onItemClick;


        public RecyAdpter(Context mContext, List<AddRessModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public String getHeader(int position) {

            // The key for a position is the row's getSur value, the same value SetRecyclerViews
            // compares to decide where a group starts.
            return mData.get(position).getSur();
        }


        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, AddRessModel item, int position) {
            TextView tv_Header = holder.getViews(R.id.adptercontace_tv_header);
            TextView tv_HeaderLine = holder.getViews(R.id.adptercontace_tv_headerline);
            String realname = item.getRealName();
            holder.setText(R.id.adptercontace_tv_header,RuinPinyinHelper.getSimpligyName(realname));
            holder.setText(R.id.adptercontace_tv_name, realname);
            holder.setText(R.id.adptercontace_tv_dept, item.getDepartmentName());
            holder.setOnClickView(R.id.adptercontace_layoutripple);
            // The header view's background must be a GradientDrawable or this cast throws; its
            // fill colour is chosen from the name by RuinPinyinHelper.getColorByZimu.
            GradientDrawable myGrad = (GradientDrawable)tv_Header.getBackground();
            int color = RuinPinyinHelper.getColorByZimu(realname);
            myGrad.setColor(ContextCompat.getColor(mContext,color));
            holder.setOnItemClick(onItemClick);
            String header = item.getSur();
            // 首项或首字母与上一项不同时显示分组头
            if (position == 0
                    || (header != null && !header.equals(mData.get(position - 1)
                            .getSur()))) {

                // Example: with surnames "A", "A", "B", position 0 shows "A", position 1 hides its
                // line and position 2 shows "B". A null surname after position 0 never opens a
                // group, and an empty one hides the line.
                if (TextUtils.isEmpty(header)) {
                    tv_HeaderLine.setVisibility(View.GONE);
                } else {
                    tv_HeaderLine.setVisibility(View.VISIBLE);
                    tv_HeaderLine.setText(header);
                }
            } else {
                tv_HeaderLine.setVisibility(View.GONE);
            }
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back by moving the task behind others and launching the home screen, so the
        // activity stays alive with its loaded list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
