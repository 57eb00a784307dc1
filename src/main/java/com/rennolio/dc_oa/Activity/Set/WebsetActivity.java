/*
 * Shows an editable settings list for two server entries kept by the web-set DAO and saves every
 * change back to it. InitRecyle reads the two stored rows into a fixed eight-row list: a blank
 * header, a title row and an address row for each entry, a switch for each entry, and a push
 * switch. WebSetAdpter draws each row as text or as a switch. Every tap goes to one click
 * callback, which edits the row in mData and then calls SaveData. SaveData rebuilds both stored
 * rows from mData by position. When the screen is opened with the login flag, closing it reports a
 * result code to the caller.
 */
package com.rennolio.dc_oa.Activity.Set;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AdpterItem.AdpterHeadTitleModel;
import com.model.WebsetModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.DemoModel;
import com.rennolio.dc_oa.Helper.EaseHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.widget.DividerItemDecoration;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webset)
public class WebsetActivity extends BaseAvtivity {

    @ViewById(R.id.webset_activity_rclv)
    RecyclerView recyclerView;

    private Map<Integer, MaterialDialog> AlertMap = null;
    /**
     * Intent extra key; when the extra is true, finish reports INTENTRESULTCODE to the caller.
     */
    public static final String INTENTBOOLEAN = "loginboolean";
    public static final int INTENTRESULTCODE = 10;
    private boolean IsFromLogin = false;
    /**
     * Row models in display order. Positions 0 to 7 must not move, because the click handler and
     * SaveData address rows by index.
     */
    List<WebSetItemModel> mData = null;
    /**
     * The stored entries as read in InitRecyle. SaveData edits these same objects and writes them
     * back, so entry 0 pairs with rows 1, 2 and 5, and entry 1 pairs with rows 3, 4 and 6.
     */
    List<WebsetModel> DBlist = null;


    /**
     * INPUT rows show a text value; SWITCH rows show a toggle.
     */
    enum WebSetItemType {
        INPUT, SWITCH
    }

    /**
     * Runs after view injection, so recyclerView is already set when InitRecyle uses it.
     */
    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        InitRecyle();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.title_activity_webset));
        // With no intent or no extra, IsFromLogin stays false.
        Intent intent = getIntent();
        if (intent != null) {
            IsFromLogin = intent.getBooleanExtra(INTENTBOOLEAN, false);
        }
    }

    private void InitRecyle() {
        // At least two stored rows are needed. Indexes 0 and 1 are read below without a size
        // check, and fewer rows would throw IndexOutOfBoundsException.
        DBlist = DBHelper.getInstance().getWebSetDao().find();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Blank header at position 0; its IsEmpty flag makes the adapter hide the row's content.
        mData.add(new WebSetItemModel(WebSetItemType.INPUT, "", "", true, false));
        mData.add(new WebSetItemModel(WebSetItemType.INPUT, getString(R.string.webset_activity_item_web1), DBlist.get(0).getTitle(),false, false));
        mData.add(new WebSetItemModel(WebSetItemType.INPUT, getString(R.string.webset_activity_item_ip), DBlist.get(0).getIp(),false, false));
        mData.add(new WebSetItemModel(WebSetItemType.INPUT, getString(R.string.webset_activity_item_web2), DBlist.get(1).getTitle(),false, false));
        mData.add(new WebSetItemModel(WebSetItemType.INPUT, getString(R.string.webset_activity_item_ip), DBlist.get(1).getIp(),false, false));
        // Each entry's switch starts from that entry's stored in-use flag.
        mData.add(new WebSetItemModel(WebSetItemType.SWITCH,  DBlist.get(0).getTitle(),"",false, DBlist.get(0).IsUse()));
        mData.add(new WebSetItemModel(WebSetItemType.SWITCH, DBlist.get(1).getTitle(),"",false, DBlist.get(1).IsUse()));
        // The push switch starts from the second stored row's JPush flag, and SaveData later
        // writes this one value to both rows.
        mData.add(new WebSetItemModel(WebSetItemType.SWITCH, getString(R.string.webset_activity_item_acceptjpush),"",false, DBlist.get(1).IsJPush()));

        final WebSetAdpter adpter = new WebSetAdpter(this, mData, R.layout.adpter_webset);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final DividerItemDecoration decoration = new DividerItemDecoration(this,LinearLayoutManager.VERTICAL,0,new int[]{0,2,4,6});
        recyclerView.addItemDecoration(decoration);
        // With no item animator, notifyItemChanged redraws a changed row in place with no change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adpter);
        // Shared settings model; only the push switch writes to it.
        final DemoModel setModel=EaseHelper.getInstance().getModel();

        adpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, final int position, RecyclerViewHolder holder) {
                // Positions 1 to 4 are the text rows. The dialog opens with the row's current
                // value, and its callback stores the confirmed text, redraws that row and saves.
                if(position>0&&position<=4){
                    DBHelper.getInstance().getEditDialog(WebsetActivity.this, getString(R.string.webset_activity_item_alert_title), mData.get(position).info, new WebsetActivity.OnAlertClick() {
                        @Override
                        public void onPositiveButtonClick(String value) {
                            mData.get(position).setInfo(value);
                            adpter.notifyItemChanged(position);
                            SaveData();
                        }
                    });
                }else if(position==5||position==6){
                    // Tapping either entry switch flips both of them. If row 5 is on and row 6 is
                    // off, one tap turns row 5 off and row 6 on.
                    mData.get(5).setIsSelect(!mData.get(5).IsSelect());
                    mData.get(6).setIsSelect(!mData.get(6).IsSelect());
                    adpter.notifyItemChanged(5);
                    adpter.notifyItemChanged(6);
                    SaveData();
                }else if(position==7){
                    mData.get(7).setIsSelect(!mData.get(7).IsSelect());
                    adpter.notifyItemChanged(7);
                    // The push choice goes to the in-memory settings model as well as to the table
                    // through SaveData.
                    setModel.setSettingMsgNotification(mData.get(7).IsSelect());
                    SaveData();
                }
            }
        });

    }

    /**
     * Writes the rows back on a background thread: the table is cleared, then both rows are
     * re-inserted, then the url header is reset. Each call starts a new thread; the threads take
     * turns, so one save never runs between another's clear and insert. The two models come from
     * DBlist and are modified in place.
     */
    private void SaveData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WebsetActivity.class) {
                // Copies rows back by fixed position. Rows 1, 2 and 5 fill the first stored entry,
                // rows 3, 4 and 6 fill the second, and row 7 sets the push flag on both.
                List<WebsetModel> list=new ArrayList<>();
                WebsetModel model=DBlist.get(0);
                model.setTitle(mData.get(1).getInfo());
                model.setIp(mData.get(2).getInfo());
                model.setIsUse(mData.get(5).IsSelect);
                model.setIsJPush(mData.get(7).IsSelect);
                list.add(model);

                model=DBlist.get(1);
                model.setTitle(mData.get(3).getInfo());
                model.setIp(mData.get(4).getInfo());
                model.setIsUse(mData.get(6).IsSelect);
                model.setIsJPush(mData.get(7).IsSelect);
                list.add(model);

                // Clear then insert replaces the table's contents with exactly these two rows.
                DBHelper.getInstance().getWebSetDao().ClearTable();
                DBHelper.getInstance().getWebSetDao().InsertByList(list);
                DBHelper.getInstance().ResetUrlHeader();
              }
            }
        }).start();

    }

    /**
     * Binds WebSetItemModel rows onto the adpter_webset layout and sends both row taps and switch
     * taps to one shared OnItemClick.
     */
    class WebSetAdpter extends CommonAdpterRecycler<WebSetItemModel> {

        RecyclerViewHolder.OnItemClick onItemClick;

        public WebSetAdpter(Context mContext, List<WebSetItemModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public void SetRecyclerViews(final RecyclerViewHolder holder, final WebSetItemModel item, final int position) {
            RelativeLayout rl_show = holder.getViews(R.id.adpter_webset_rl_show);
            // On empty rows the title, the value and the switch are all hidden.
            if (item.IsEmpty()) {
                rl_show.setVisibility(View.GONE);
            } else {
                rl_show.setVisibility(View.VISIBLE);
                TextView tv_title = holder.getViews(R.id.adpter_webset_tv_title);
                TextView et_info = holder.getViews(R.id.adpter_webset_et_info);
                Switch mSwitch = holder.getViews(R.id.adpter_webset_switch);
                tv_title.setText(item.getTitle());
                if (item.getWebSetItemType() == WebSetItemType.INPUT) {
                    et_info.setVisibility(View.VISIBLE);
                    mSwitch.setVisibility(View.GONE);
                    et_info.setText(item.getInfo());
                } else {
                    et_info.setVisibility(View.GONE);
                    mSwitch.setVisibility(View.VISIBLE);
                    mSwitch.setChecked(item.IsSelect());
                }
                // The switch takes its own clicks, so they are forwarded with this row's position.
                // Tapping the switch then acts the same as tapping the row.
                mSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null)
                            onItemClick.onClick(v, position, holder);
                    }
                });
            }
            // This is registered for every row, the empty header included. A tap at position 0
            // matches no case in the click handler, so it does nothing.
            holder.setOnClickView(R.id.adpter_webset_layoutripple);
            holder.setOnItemClick(onItemClick);
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }


    /**
     * One list row. The title and the empty flag come from AdpterHeadTitleModel; this class adds
     * the row type, the text value used by INPUT rows and the toggle state used by SWITCH rows.
     */
    class WebSetItemModel extends AdpterHeadTitleModel {
        private WebSetItemType webSetItemType;
        private String info;
        private Boolean IsSelect;

        public WebSetItemModel(WebSetItemType webSetItemType, String title, String info, Boolean IsEmpty, Boolean isSelect) {
            this.setTitle(title);
            this.setIsEmpty(IsEmpty);
            this.webSetItemType = webSetItemType;
            this.info = info;
            this.IsSelect = isSelect;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public Boolean IsSelect() {
            return IsSelect;
        }

        public void setIsSelect(Boolean isSelect) {
            IsSelect = isSelect;
        }

        public WebSetItemType getWebSetItemType() {
            return webSetItemType;
        }

        public void setWebSetItemType(WebSetItemType webSetItemType) {
            this.webSetItemType = webSetItemType;
        }

        @Override
        public String toString() {
            return "WebSetItemModel{" +
                    "webSetItemType=" + webSetItemType +
                    ", info='" + info + '\'' +
                    ", IsSelect=" + IsSelect +
                    '}';
        }
    }


    /**
     * Callback for the edit dialog; it receives the text the user confirmed.
     */
    public interface OnAlertClick {
        public void onPositiveButtonClick(String value);
    }

    @Override
    public void finish() {
        // The caller gets INTENTRESULTCODE only when the screen was opened from login; otherwise
        // no result is set here.
        if (IsFromLogin) {
            setResult(INTENTRESULTCODE);
        }
        super.finish();
    }
}
