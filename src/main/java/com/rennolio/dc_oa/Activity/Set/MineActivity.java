/*
 * Shows the signed-in user's profile as a grouped list and lets the user replace their avatar.
 * InitRecyler reads the stored login and builds ten rows in three groups (personal, contact,
 * company); the adapter prints a group header above the first row of each group. Tapping the
 * avatar row at position 0 opens the photo picker. The picked path goes to the crop screen, and
 * the cropped file is encoded and uploaded on a background thread. The server is then given the
 * new file name, the user info is fetched again and the list is redrawn. A progress dialog is
 * shown when the upload starts and is hidden on the failure paths and after a successful update.
 */
package com.rennolio.dc_oa.Activity.Set;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.AdpterItem.UserInfoDisModel;
import com.model.UserLogin;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.FujInfo;
import com.rennolio.dc_oa.Util.ChioseImage.ImageToString;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPickerActivity_;
import com.rennolio.dc_oa.Util.ClipImage.ClipImageActivity;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.widget.DividerItemDecoration;
import com.selderex.core.listen.ActionCallbackListen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mine)
public class MineActivity extends BaseAvtivity {
    @ViewById(R.id.mine_activity_rclv)
    RecyclerView recyclerView;
    /**
     * Kept as a field so AdapterRrfresh can redraw the rows after the profile update.
     */
    UserInfoAdpter adpter;
    /**
     * Loaded in InitRecyler; the row texts are read from it once, when the list is built.
     */
    UserLogin userInfo;
    /**
     * Request codes that onActivityResult uses to tell the picker result apart from the crop
     * result.
     */
    private static final int PICK_PHOTO = 1;
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * Group labels. They are filled from string resources in InitRecyler rather than here because
     * resources are only available once the activity has a context. Each one becomes the type of
     * its rows and so the header text.
     */
    private String CONTACTWAY = null;
    private String PERSIONINFO = null;
    private String COMPANYINFO = null;

    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        InitRecyler();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.title_activity_mineinfo));
    }

    private void InitRecyler() {
        // The rows below dereference userInfo, so a stored login record must exist before this
        // screen opens.
        userInfo = DBHelper.getInstance().getUserDao().getUserLogin();
        RUtil.PrintList(DBHelper.getInstance().getUserDao().find());
        //数据源

        CONTACTWAY = getString(R.string.userinfodisplay_adpter_itemtitle_contactway);
        PERSIONINFO = getString(R.string.userinfodisplay_adpter_itemtitle_perioaninfo);
        COMPANYINFO = getString(R.string.userinfodisplay_adpter_itemtitle_companyinfo);

        // Rows of one group must stay next to each other. The adapter shows a header only when a
        // row's type differs from the previous row's, so mixing groups would repeat headers. The
        // first row is recognised by its title as the avatar row, and its info text is hidden.
        final List<UserInfoDisModel> mData = new ArrayList<>();
        mData.add(new UserInfoDisModel(PERSIONINFO, getString(R.string.userinfodisplay_adpter_itemtitle_header), userInfo.getRealName()));
        mData.add(new UserInfoDisModel(PERSIONINFO, getString(R.string.userinfodisplay_adpter_itemtitle_realname), userInfo.getRealName()));
        mData.add(new UserInfoDisModel(PERSIONINFO, getString(R.string.userinfodisplay_adpter_itemtitle_empcode), userInfo.getEmpCode()));

        mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_mobile), userInfo.getMobile1()));
        mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_ShortMobile), userInfo.getShortMobile()));
        mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_Telephone), userInfo.getTelephone1()));
        mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_email), userInfo.getEmail()));

        mData.add(new UserInfoDisModel(COMPANYINFO, getString(R.string.userinfodisplay_adpter_itemtitle_job), userInfo.getJobName()));
        mData.add(new UserInfoDisModel(COMPANYINFO, getString(R.string.userinfodisplay_adpter_itemtitle_deptname), userInfo.getDeptName()));
        mData.add(new UserInfoDisModel(COMPANYINFO, getString(R.string.userinfodisplay_adpter_itemtitle_company), userInfo.getCompanyName()));
        adpter = new UserInfoAdpter(this, mData, R.layout.adpter_mineinfo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adpter);
        //addItemDecoration
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.R18dp),
                new int[]{2, 6});
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                // Only position 0, the avatar row, reacts to taps; every other row is
                // display-only.
                switch (position) {
                    case 0:
                        setUserProfile();
                        break;
                }
            }
        });
    }

    /**
     * Returns one less than the index of the first row whose type matches, or 0 when none does;
     * e.g. in the list built above, CONTACTWAY first appears at index 3, so the result is 2.
     */
    private int getIndexfromModel(List<UserInfoDisModel> mData, String type) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType().equals(type)) {
                return i - 1;
            }
        }
        return 0;
    }

    /**
     * 修改用户头像
     */
    private void setUserProfile() {
        // Single selection with the camera option shown; the chosen path comes back to
        // onActivityResult under PICK_PHOTO.
        Intent intent = new Intent(MineActivity.this, PhotoPickerActivity_.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        startActivityForResult(intent, PICK_PHOTO);
    }

    private void startCropImageActivity(String path) {
        // The crop screen returns under REQUESTCODE_CUTTING with the cropped file path in the
        // "crop_image" extra.
        ClipImageActivity.startActivity(this, path, REQUESTCODE_CUTTING);
    }

    private void UploadImage(final String selectImage) {
        // The dialog is shown on the UI thread; the encoding and upload then move to a background
        // thread.
        RuinDialog.ShowDillog(this, getString(R.string.webview_uploadimage_progress_start));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes the cropped image as JSON tagged "EmpPhoto"; UploadUserProfieByServise
                // later parses this same string into FujInfo entries.
                final String images = ImageToString.JsonImages(selectImage, "EmpPhoto");
                // If encoding gives an empty string nothing is uploaded and the progress dialog is
                // hidden.
                if (!TextUtils.isEmpty(images)) {
                    // A finished upload only starts the profile update; the dialog stays up until
                    // that request's callbacks hide it.
                    ImageToString.StartUpLoadImage(new ImageToString.OnUpLoadFinish() {
                        @Override
                        public void onFinish(String s) {
                            // Passes the encoded JSON rather than the upload response s, because
                            // the file name is read from that JSON.
                            UploadUserProfieByServise(images);
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RuinDialog.HideDialog(MineActivity.this);
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RuinDialog.HideDialog(MineActivity.this);
                        }
                    });
                }
            }
        }).start();
    }

    private void UploadUserProfieByServise(String images) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<FujInfo>>() {
        }.getType();
        // Only the first entry's name is sent; an empty list sends nothing.
        final List<FujInfo> result = gson.fromJson(images, type);
        if (result.size() != 0) {
            String fileName = result.get(0).getName();
            // Sends the uploaded file's name through UpdateUserProfile.
            ActionHelper.getInstance().getUserActionApi().UpdateUserProfile(fileName, new ActionCallbackListen<String>() {
                @Override
                public void onSuccess(String data) {
                    RuinToast.Show("头像上传成功");
                    // On success the stored user info is fetched again, and the list is then
                    // redrawn from it.
                    RefreshProfire();
                    RuinDialog.HideDialog(MineActivity.this);
                }

                @Override
                public void onFailure(String event, String Msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RuinToast.Show("头像上传失败");
                            RuinDialog.HideDialog(MineActivity.this);
                        }
                    });
                }
            });
        }
    }

    private void RefreshProfire() {
        // A failed update leaves the list as it is.
        UserInfoHelper.getInstance().UserInfoUpdate(new UserInfoHelper.OnUserUpdate() {
            @Override
            public void onFinish() {
                AdapterRrfresh();
            }

            @Override
            public void onFailure() {

            }

        });
    }

    @UiThread
    void AdapterRrfresh() {
        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
        // so the caller's thread does not matter. notifyDataSetChanged rebinds every row, which
        // reloads the avatar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adpter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // Only the first picked path is used, since the picker was opened with
                    // MODE_SINGLE.
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    if (result.size() > 0) {
                        String imagePath = result.get(0);
                        startCropImageActivity(imagePath);
                    }
                    break;
                case REQUESTCODE_CUTTING:
                    if (data != null) {
                        String path = data.getStringExtra("crop_image");
                        Log.e("onActivityResult", "path:" + path);
                        // The cropped file's path is what gets encoded and uploaded.
                        UploadImage(path);
                    }
                    break;
            }
        }
    }


    /**
     * Binds one UserInfoDisModel into each R.layout.adpter_mineinfo row, chooses between the
     * avatar view and the text view, and decides whether to show a group header.
     */
    public class UserInfoAdpter extends CommonAdpterRecycler<UserInfoDisModel> {
        RecyclerViewHolder.OnItemClick onItemClick;

        public UserInfoAdpter(Context mContext, List<UserInfoDisModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, final UserInfoDisModel item, int position) {
            TextView info = holder.getViews(R.id.adptermine_tv_info);
            RelativeLayout Tv_header = holder.getViews(R.id.adptermine_header);
            holder.setText(R.id.adptermine_tv_title, item.getTitle());
            holder.setOnClickView(R.id.adptermine_rl_info);
            holder.setOnItemClick(onItemClick);
            // The avatar row is recognised by its title text, so this must be the same string
            // resource that InitRecyler used to build that row.
            if (item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_header))) {
                Tv_header.setVisibility(View.VISIBLE);
                info.setVisibility(View.GONE);
                // Loads the avatar for the stored employee code into the header layout on every
                // bind, so a rebind after an upload loads it again.
                UserProfileHelper.getInstance().setUserAvatarBr(mContext, DBHelper.getInstance().getUserDao().getULEmpCode(), Tv_header, 0);
            } else {
                Tv_header.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
            }
            // Empty or null info shows the fallback text "未设置" ("not set").
            holder.setText(R.id.adptermine_tv_info, !TextUtils.isEmpty(item.getInfo()) ? item.getInfo() : "未设置");
            String header = item.getType();
            TextView tv_HeaderLine = holder.getViews(R.id.adptermine_tv_headerline);
            // A header shows only above the first row of a group, meaning position 0 or a row
            // whose type differs from the previous row's. For example, row 3 (CONTACTWAY) follows
            // row 2 (PERSIONINFO), so row 3 shows the contact header while rows 4 to 6 hide it. A
            // null or empty type always hides it.
            if (position != 0 && (header == null || header.equals(mData.get(position - 1).getType()))) {
                tv_HeaderLine.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(header)) {
                    tv_HeaderLine.setVisibility(View.GONE);
                } else {
                    tv_HeaderLine.setVisibility(View.VISIBLE);
                    tv_HeaderLine.setText(header);
                }
            }
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }
}
