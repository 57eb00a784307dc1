/*
 * Shows the user's apps in a grid and opens the matching screen when one is tapped. InitView
 * requests the app list asynchronously. On success it appends the results to mData, creates the
 * adapter on the first success only, and swaps the progress bar for the grid. Tapped items are
 * routed by their code to the broadcast screens or to a generic app list screen, and items without
 * a URL only show a message. refresh reloads from scratch, AppRefresh refetches into the existing
 * adapter, and the back key sends the user to the home screen instead of closing this screen.
 */
package com.rennolio.dc_oa.Activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.model.AppModel;
import com.rennolio.dc_oa.Activity.AppListActicity;
import com.rennolio.dc_oa.Activity.AppListActicity_;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastEditActivity_;
import com.rennolio.dc_oa.Adpter.CommonAdpter;
import com.rennolio.dc_oa.Adpter.ViewHolder;
import com.rennolio.dc_oa.Application.RuinApplication;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinGridView;
import com.rennolio.dc_oa.Util.RuinToast;
import com.selderex.Volley.VolleySingleton;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_app)
public class AppActivity extends BaseAvtivity{


    @ViewById(R.id.appactivity_rgv_ruin)
    RuinGridView  gridView;
    @ViewById(R.id.appactivity_progress)
    ProgressBar progressBar;
    @ViewById(R.id.appactivity_scroll)
    ScrollView scrollView;
    /**
     * Backing list shared with the adapter; both load paths change it in place.
     */
    List<AppModel> mData=new ArrayList<>();
    AppliAdpter appliAdpter=null;

    @Override
    @AfterViews
    public void InitView() {
      // The date argument is an empty string here, while AppRefresh passes the newest date held by
      // the app DAO.
      ActionHelper.getInstance().getUserActionApi().getAppModel("", new ActionCallbackListen<List<AppModel>>() {
          @Override
          public void onSuccess(List<AppModel> data) {
              // A null or empty result adds nothing, but the adapter is still created and the grid
              // is still shown.
              if(data!=null&&data.size()>0){
                  mData.addAll(data);
              }
              // The adapter is created only once; later loads refill mData, which this same
              // adapter reads.
              if (appliAdpter==null) {
                  appliAdpter=new AppliAdpter(AppActivity.this, mData, R.layout.applicationframent_gridview_item, mData.size());
                gridView.setAdapter(appliAdpter);
              }
              scrollView.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
          }

          @Override
          public void onFailure(String event, String Msg) {
              // On failure only the progress bar is hidden, and the grid is not made visible.
              progressBar.setVisibility(View.GONE);
          }
      });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with no URL are never opened.
                if(TextUtils.isEmpty(mData.get(position).getMUrl())){
                    RuinToast.Show(getString(R.string.alert_app_unvisible));
                }else {
                    Intent intent = null;
                    if(mData.get(position).getMCode().equals("broadcast"))
                        intent=new Intent(AppActivity.this, BroadCastListActivity_.class);
                    else if(mData.get(position).getMCode().equals("broadcastedit"))
                        intent=new Intent(AppActivity.this, BroadcastEditActivity_.class);
                    else{
                        intent = new Intent(AppActivity.this, AppListActicity_.class);
                        // The extra is the item's code with an app- prefix, so a code of mail is
                        // sent as app-mail.
                        intent.putExtra("userId", "app-" + mData.get(position).getMCode());
                        intent.putExtra(AppListActicity.APPINTENTMODULE, mData.get(position));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Grid adapter for AppModel items; its display count is fixed at mData's size when it is
     * created.
     */
    class AppliAdpter extends CommonAdpter<AppModel> {
        ImageLoader imageLoader=null;
        public AppliAdpter(Context mContext,List<AppModel> mData, int LayoutId, int DisplayNumber) {
            super(mContext, mData, LayoutId, DisplayNumber);
            imageLoader= VolleySingleton.getVolleySingleton(RuinApplication.getInstance().getmQueues()).getImageLoader();
        }

        @Override
        public void SetView(final ViewHolder holder, AppModel mitem, int position) {

            ImageView IvAppIcon = holder.getViews(R.id.iv_item);
            TextView textView = holder.getViews(R.id.tv_item);
            // INVISIBLE rather than GONE keeps the label's space in the cell when the name is
            // empty.
            if(!TextUtils.isEmpty(mitem.getMName())){
                textView.setVisibility(View.VISIBLE);
                textView.setText(mitem.getMName());
            }
            else
                textView.setVisibility(View.INVISIBLE);

            // The image path is appended to the stored URL header to form the full icon address.
            String url=DBHelper.getInstance().getUrlHeader()+mitem.getMImage();
            // Glide stores both the source and the resized images in its disk cache and shows the
            // placeholder drawable until the icon has loaded.
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iamge_load_error).into(IvAppIcon);
        }



    }

    /**
     * Clears the list and runs the whole load again. The existing adapter is kept, because
     * InitView creates one only when none exists.
     */
    public void refresh(){
        if(mData!=null){
            mData.clear();
            InitView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void AppRefresh(){
        // Does nothing until the first load has created the adapter.
        if(appliAdpter!=null){

            ActionHelper.getInstance().getUserActionApi().getAppModel(DBHelper.getInstance().getAppDao().getMaxDate(), new ActionCallbackListen<List<AppModel>>() {
                @Override
                public void onSuccess(List<AppModel> data) {
                    // A non-empty result replaces the whole list; an empty one leaves the current
                    // items in place.
                    if(data!=null&&data.size()>0){
                        mData.clear();
                        mData.addAll(data);
                    }
                    appliAdpter.ChangeList(mData);
                    appliAdpter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(String event, String Msg) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default finish never runs. The home
            // intent moves the user out, and this screen keeps its loaded grid.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
