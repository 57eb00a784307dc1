/*
 * Builds the personal settings menu as a fixed five-row list: a header row with the user's avatar
 * and name, then rows for personal info, account safety, web settings and logout. The click
 * listener goes by row position, so the order of items in InitRecyler and the branches in onClick
 * must change together. Logout asks for confirmation, clears the local session on a worker thread
 * and opens the login screen with a "logout" extra. onResume and Refresh rebind every row, so the
 * header re-reads the stored user. Back sends the task to the home screen.
 */
package com.rennolio.dc_oa.Activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.model.AdpterItem.AdpterHeadTitleModel;
import com.model.UserLogin;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.LoginActivity_;
import com.rennolio.dc_oa.Activity.Set.AccountSaftActivity_;
import com.rennolio.dc_oa.Activity.Set.MineActivity_;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity_;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPreviewActivity;
import com.rennolio.dc_oa.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mine_page)
public class MinePageActivity extends BaseAvtivity {
    @ViewById(R.id.mine_page_activity_rclv)
    RecyclerView recyclerView;

    MyAdpter myadpter;

    @AfterViews
    @Override
    public void InitView() {
        super.InitView();
        InitRecyler();


    }

    private void InitRecyler() {
        List<AdpterHeadTitleModel> mData = new ArrayList<>();
        // The header row has image id 0; SetRecyclerViews recognises it by comparing this title
        // string, not by its position.
        mData.add(new AdpterHeadTitleModel(0,getString(R.string.adpter_item_minepage_minehead),false));
        mData.add(new AdpterHeadTitleModel(R.drawable.mine_info_item,getString(R.string.adpter_item_minepage_mineinfo),false));
        mData.add(new AdpterHeadTitleModel(R.drawable.mine_safr_item,getString(R.string.title_activity_accountsaft),false));
        mData.add(new AdpterHeadTitleModel(R.drawable.mine_webset_item,getString(R.string.title_activity_webset),false));
        //退出登录按钮
        mData.add(new AdpterHeadTitleModel(R.drawable.mine_backlogin_item,getString(R.string.adpter_item_minepage_logout),false));
        myadpter = new MyAdpter(this,mData,R.layout.adpter_accountsaft);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,16,new int[]{0,1,2,3,4});

        myadpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                        // Position 0, the header, has no action here; positions 1 to 4 match the
                        // items in the order they were added above.
                        if(position==1){
                            startActivity(MineActivity_.class);
                        }else if(position ==2){
                            startActivity(AccountSaftActivity_.class);
                        } else if(position ==3){
                            startActivity(WebsetActivity_.class);
                        } else if(position ==4){
                            AlertByLgout();
                        }
            }
        });
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myadpter);
    }
    /**
     * Builds an explicit intent for the given class and starts it; the Class overload keeps the
     * call sites in the click listener short.
     */
    private void startActivity(Class<?> cls)
    {
        Intent myIntent = new Intent(MinePageActivity.this,cls);
        if(cls==LoginActivity_.class){

        }
        startActivity(myIntent);
    }

    /**
     * 确认是否退出登录提示
     */
    private void AlertByLgout() {
        // Only the positive button logs out; the negative button has a null listener, so it just
        // closes the dialog.
        new AlertDialog.Builder(MinePageActivity.this)
                .setTitle(getString(R.string.activity_alert_title_tishi))//这里是表头的内容
                .setMessage(getString(R.string.homepage_activity_logout_alert_message))//这里是中间显示的具体信息
                .setPositiveButton(getString(R.string.webset_activity_item_alert_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserLogOut();
                            }
                        })
                .setNegativeButton(getString(R.string.webset_activity_item_alert_cancel),null).show();//在按键响应事件中显示此对话框
    }

    /**
     * 退出登录
     */
    public void UserLogOut(){
        // The database logout runs on a worker thread while the login screen starts at once, so
        // the two steps are not ordered relative to each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().LogOut();
            }
        }).start();
        Intent myIntent = new Intent(this, LoginActivity_.class);
        myIntent.putExtra("logout", true);
        startActivity(myIntent);
        // Finishing removes this page from the back stack, so it is not left behind under the
        // login screen.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding reruns SetRecyclerViews, so the header row reloads the user and the avatar
        // after a return from the info or settings pages.
        if(myadpter!=null){
            myadpter.notifyDataSetChanged();
        }
    }

    /**
     * Same rebind as onResume, for callers outside this activity.
     */
    public void Refresh(){
        if(myadpter!=null){
            myadpter.notifyDataSetChanged();
        }
    }
    private class MyAdpter extends CommonAdpterRecycler<AdpterHeadTitleModel> {
        RecyclerViewHolder.OnItemClick onItemClick;

        public MyAdpter(Context mContext, List<AdpterHeadTitleModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }



        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, AdpterHeadTitleModel item, int position) {
            RelativeLayout re_header = holder.getViews(R.id.adpter_minepage_rl_header);
            RelativeLayout rl_show = holder.getViews(R.id.adpterasaft_rl_show);
            TextView re_head_name = holder.getViews(R.id.mine_page_name);
            ImageView iv_head = holder.getViews(R.id.adpterasaft_iv_head);
            TextView tv_title = holder.getViews(R.id.adpterasaft_tv_title);
            // Header branch: reads the logged-in user from the database and looks up that user's
            // address record; without one, the stored login gives the code and name.
            if(item.getTitle().equals(getString(R.string.adpter_item_minepage_minehead))){//个人信息，显示头像和姓名
                re_header.setVisibility(View.VISIBLE);
                rl_show.setVisibility(View.GONE);
                re_head_name.setVisibility(View.VISIBLE);
                UserLogin userInfo = DBHelper.getInstance().getUserDao().getUserLogin();
                final AddRessModel addRessModel = UserInfoHelper.getInstance().getUserMap(userInfo.getEmpCode());
                final RelativeLayout tv_head_b = holder.getViews(R.id.mine_page_header);
                // The avatar for the logged-in employee code is drawn into the header layout,
                // sized from the R18sp dimension.
                UserProfileHelper.getInstance().setUserAvatarBr(mContext,userInfo.getEmpCode(), tv_head_b,(int)mContext.getResources().getDimension(R.dimen.R18sp),true);
                re_head_name.setText(addRessModel != null ? addRessModel.getRealName() : userInfo.getRealName());
                // Tap-to-preview is attached only when an address record with a non-empty profile
                // exists; the preview URL is the stored URL header followed by that profile value.
                if(addRessModel != null && !TextUtils.isEmpty(addRessModel.getProfile())) {
                    tv_head_b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoPreviewActivity.preview(MinePageActivity.this, DBHelper.getInstance().getUrlHeader() + addRessModel.getProfile());
                        }
                    });
                }
            }else {
                re_header.setVisibility(View.GONE);
                rl_show.setVisibility(View.VISIBLE);
                re_head_name.setVisibility(View.GONE);
                // Every non-header row shows its icon and title from the model, with the header
                // views hidden.
                iv_head.setImageResource(item.getImage());
                tv_title.setText(item.getTitle());

            }

            // Registering the ripple layout as the click view is what makes the listener passed to
            // setOnItemClick receive this row's position.
            holder.setOnClickView(R.id.adpterasaft_layoutripple);

            holder.setOnItemClick(onItemClick);
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }
    
}
