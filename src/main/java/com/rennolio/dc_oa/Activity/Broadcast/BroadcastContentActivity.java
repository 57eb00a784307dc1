/*
 * Shows one broadcast: the sender's avatar, name, time and text, plus two swipeable lists of the
 * recipients who have confirmed it and those who have not, and a confirm button for the logged-in
 * user. The model comes from the intent extras; if it is absent, it is looked up by id in the
 * local database and then on the server. Once a model is present, InitTv fills the header and
 * getDataByServer loads the recipient details that feed the ViewPager, TabLayout and the two list
 * adapters. While the screen is resumed, a chat listener reacts to messages from "app-broadcast"
 * by posting handler messages that reload the details and mark that conversation read.
 */
package com.rennolio.dc_oa.Activity.Broadcast;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.model.BroadCastDetailModel;
import com.model.BroadCastModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.CommonAdpter;
import com.rennolio.dc_oa.Adpter.ViewHolder;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.DateHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rey.material.widget.Button;
import com.selderex.core.listen.ActionCallbackListen;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_broadcast_content)
public class BroadcastContentActivity extends BaseAvtivity implements View.OnLongClickListener {
    /**
     * Values of Message.what for the handler: REFRESH_LIST marks the broadcast conversation read,
     * and REFRESH_DETAIL reloads the recipient details.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_REFRESH_DETAIL = 1;

    /**
     * Extra keys: INTENT_MODEL carries a Serializable BroadCastModel, and INTENT_ID is read only
     * when that model extra is missing.
     */
    public final static String INTENT_ID="intent_id";
    public final static String INTENT_MODEL="intent_model";

    @ViewById(R.id.broadcase_activity_container)
    ViewPager mvp_content;
    //已确认/未确认标签
    @ViewById(R.id.broadcase_activity_rl_broadcast_tab)
    TabLayout tabLayout_broType;

    //发送者名称
    @ViewById(R.id.broadcast_content_at_sender_name)
    TextView tv_Sender_name;
    //发送者头像
    @ViewById(R.id.broadcast_content_send_person)
    RelativeLayout tv_Sender_Header;
    //发送者时间
    @ViewById(R.id.broadcast_content_at_sender_time)
    TextView tv_Sender_time;
    //广播内容
    @ViewById(R.id.broadcast_content_tv_broadcast_content)
    TextView tv_broadcast_content;
    //确认阅读
    @ViewById(R.id.broadcast_content_bt_confirm)
    Button Bt_confirm;
    /**
     * Tab strip container, made visible only in InitTabLayout after the first non-empty detail
     * load.
     */
    @ViewById(R.id.broadcase_activity_rl_broadcast_way)
    LinearLayout ll_confirm_tab;

    /**
     * Long-press target that opens the copy/forward context menu.
     */
    @ViewById(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * Null until the intent or the id lookup supplies it, and replaced by the first item of a
     * successful confirm response.
     */
    private BroadCastModel mBroadCastModel;

    private MyPagerAdapter pagerAdapter;
    private String[] mlistTag = {"in_confirm", "un_confirm"};

    /**
     * Page views, with index 0 for the confirmed list and 1 for the unconfirmed list; filled once
     * in InitTabLayout.
     */
    private ArrayList<View> mlistview = new ArrayList<>();

    /**
     * Conversation id whose messages refreshList marks as read.
     */
    private String NoticeTypeId="app-broadcast";
    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.broadcast_detial_toobar_title));
    }

    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        InitTv();
        CreateHandle();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent=getIntent();
        Bundle bundle =intent.getExtras();
        // The model extra takes priority; without it, the id lookup may fill the model later and
        // call InitTv itself.
        mBroadCastModel= (BroadCastModel) bundle.getSerializable(INTENT_MODEL);
        if (mBroadCastModel==null){
            String Id=bundle.getString(INTENT_ID);
            getBroadCastModelByServer(Id);
        }
    }

    /**
     * Does nothing while the model is null, so it can be called again once the model arrives; each
     * call also starts a recipient-detail load.
     */
    private void InitTv() {
        if (mBroadCastModel!=null){
            UserProfileHelper.getInstance().setUserAvatarBr(this, mBroadCastModel.getFromCode(), tv_Sender_Header, 0);
            tv_Sender_name.setText(mBroadCastModel.getFromName());
            try {
                tv_Sender_time.setText(DateHelper.Date(mBroadCastModel.getCreateDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_broadcast_content.setText(mBroadCastModel.getMediaTxt());
            rl_content.setOnLongClickListener(this);
            registerForContextMenu(rl_content);
            getDataByServer();
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.broadcast_detail_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // When the text is empty, neither copy nor forward does anything.
        if (TextUtils.isEmpty(mBroadCastModel.getMediaTxt()))
            return super.onContextItemSelected(item);
        if (item.getItemId() == R.id.broadcast_content_coyptext) {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", mBroadCastModel.getMediaTxt());
            myClipboard.setPrimaryClip(myClip);
        } else if (item.getItemId() == R.id.broadcast_content_forward) {
            Intent intent = new Intent(BroadcastContentActivity.this, BroadcastEditActivity_.class);
            intent.putExtra("intent_text", mBroadCastModel.getMediaTxt());
            startActivity(intent);
            // Forwarding opens the editor with the text under "intent_text" and closes this
            // screen.
            finish();
        }
        return super.onContextItemSelected(item);
    }



    /**
     * These list objects are handed to the adapters in InitConfirmAdpter, and refreshTab passes
     * them again through ChangeList after they are refilled.
     */
    private List<BroadCastDetailModel> Confrim_Data = new ArrayList<>();
    private ConfirmAdapter InConfirmAdapter = null;

    public List<BroadCastDetailModel> Unconfrim_Data = new ArrayList<>();
    private ConfirmAdapter UnConfirmAdapter = null;

    /**
     * Fetches the details by broadcast id and splits them by isConfirm. For example, 3 records
     * with 1 confirmed give tab counts 1 and 2, and the pager opens on page 1. The record whose
     * toCode matches the logged-in code decides the button: it is hidden if confirmed and shown
     * otherwise. Null or empty data leaves the lists and views as they were and only hides the
     * dialog.
     */
    private synchronized void getDataByServer() {
        RuinDialog.ShowDillog(BroadcastContentActivity.this);
        ActionHelper.getInstance().getBroadCastActionApi()
                .SelectBroadCaseDetail(String.valueOf(mBroadCastModel.getId()), new ActionCallbackListen<List<BroadCastDetailModel>>() {
                    @Override
                    public void onSuccess(List<BroadCastDetailModel> data) {
                        if (data != null && data.size() > 0) {
                            RUtil.PrintList(data);

                            // Cleared before refilling so that repeated loads don't duplicate
                            // rows.
                            Confrim_Data.clear();
                            Unconfrim_Data.clear();

                            for (BroadCastDetailModel broadCastDetailModel : data) {
                                if (broadCastDetailModel.isConfirm()) {
                                    Confrim_Data.add(broadCastDetailModel);
                                } else {
                                    Unconfrim_Data.add(broadCastDetailModel);
                                }
                                if (broadCastDetailModel.getToCode().equals(DBHelper.getInstance().getLoginEmpCode())) {
                                    Bt_confirm.setVisibility(broadCastDetailModel.isConfirm() ? View.GONE : View.VISIBLE);
                                }
                            }
                            // The first successful load builds the pager and adapters; later loads
                            // reuse them.
                            if (pagerAdapter == null)
                                InitTabLayout();
                            else
                                refreshTab();
                        }
                        RuinDialog.HideDialog(BroadcastContentActivity.this);
                    }

                    @Override
                    public void onFailure(String event, String Msg) {
                        RuinToast.Show(Msg);
                        RuinDialog.HideDialog(BroadcastContentActivity.this);
                    }
                });
    }

    /**
     * AndroidAnnotations binds this to the view whose id matches the method name. On success it
     * reloads the details, which hides the button once the server reports this user as confirmed;
     * on failure it only hides the dialog, with no message.
     */
    @Click
    void broadcast_content_bt_confirm() {
        RuinDialog.ShowDillog(BroadcastContentActivity.this);
        ActionHelper.getInstance().getBroadCastActionApi().ConfirmRecive(String.valueOf(mBroadCastModel.getId()), new ActionCallbackListen<List<BroadCastModel>>() {

            @Override
            public void onSuccess(List<BroadCastModel> mlistModel) {
                if (mlistModel != null && mlistModel.size() > 0) {
                    mBroadCastModel = mlistModel.get(0);
                }
                getDataByServer();

                RuinDialog.HideDialog(BroadcastContentActivity.this);
            }

            @Override
            public void onFailure(String event, String Msg) {

                RuinDialog.HideDialog(BroadcastContentActivity.this);
            }
        });
    }


    /**
     * The pages are the prebuilt list views; instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        List<View> listview = new ArrayList<View>();

        public MyPagerAdapter(List<View> list) {
            this.listview = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listview.get(position));
        }

        @Override
        public int getCount() {
            return listview.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(listview.get(position), 0);

            return listview.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed, so any
            // notifyDataSetChanged on this adapter recreates all pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles embed the current list sizes, for example 1 confirmed gives the confirmed
            // format string filled with "1". They are read when setupWithViewPager builds the
            // tabs, which is why refreshTab runs it again after the counts change.
            switch (position) {
                case 0:
                    return String.format(getString(R.string.broadcast_adapter_inconfirm_show), String.valueOf(Confrim_Data.size()));
                case 1:
                    return String.format(getString(R.string.broadcast_adapter_unconfirm_show), String.valueOf(Unconfrim_Data.size()));
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    /**
     * Requires InitTabLayout to have run, because the adapters are created there. The tabs are
     * rebuilt to pick up new counts, and the pager jumps to the unconfirmed page while anyone is
     * still unconfirmed.
     */
    void refreshTab() {
        InConfirmAdapter.ChangeList(Confrim_Data);
        InConfirmAdapter.notifyDataSetChanged();
        UnConfirmAdapter.ChangeList(Unconfrim_Data);
        UnConfirmAdapter.notifyDataSetChanged();
        tabLayout_broType.removeAllTabs();
        tabLayout_broType.addTab(tabLayout_broType.newTab());
        tabLayout_broType.addTab(tabLayout_broType.newTab());
        tabLayout_broType.setupWithViewPager(mvp_content);
        mvp_content.setCurrentItem(Unconfrim_Data.size()>0?1:0);
    }

    /**
     * Runs once, on the first non-empty detail load: it creates both adapters, inflates one
     * ListView per page, attaches the pager and wires tab selection to the page.
     */
    void InitTabLayout() {
        InitConfirmAdpter();
        LayoutInflater layoutInflater = getLayoutInflater();
        ListView listView1 = (ListView) layoutInflater.inflate(R.layout.broadcast_confirm_list, null);
        ListView listView2 = (ListView) layoutInflater.inflate(R.layout.broadcast_unconfirm_list, null);
        listView1.setAdapter(InConfirmAdapter);
        listView2.setAdapter(UnConfirmAdapter);
        // This order must match the cases in getPageTitle: 0 is confirmed and 1 is unconfirmed.
        mlistview.add(0, listView1);
        mlistview.add(1, listView2);
        pagerAdapter = new MyPagerAdapter(mlistview);
        mvp_content.setAdapter(pagerAdapter);
        mvp_content.setCurrentItem(Unconfrim_Data.size()>0?1:0);
        tabLayout_broType.addTab(tabLayout_broType.newTab());
        tabLayout_broType.addTab(tabLayout_broType.newTab());
        tabLayout_broType.setupWithViewPager(mvp_content);
        // Selecting a tab moves the pager to the page at the same index.
        tabLayout_broType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mvp_content.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ll_confirm_tab.setVisibility(View.VISIBLE);

    }

    private void InitConfirmAdpter() {
        InConfirmAdapter = new ConfirmAdapter(BroadcastContentActivity.this, Confrim_Data);
        UnConfirmAdapter = new ConfirmAdapter(BroadcastContentActivity.this, Unconfrim_Data);
    }

    /**
     * Each row shows a recipient's name and message, with an avatar loaded by the recipient's
     * code.
     */
    public class ConfirmAdapter extends CommonAdpter<BroadCastDetailModel> {

        public ConfirmAdapter(Context mContext, List<BroadCastDetailModel> mData) {
            super(mContext, mData, R.layout.adapter_confirm);
        }

        @Override
        public void SetView(ViewHolder holder, BroadCastDetailModel mitem, int position) {
            TextView tv_receiver = holder.getViews(R.id.id_receiver);
            TextView tv_msg = holder.getViews(R.id.id_msg);
            RelativeLayout rl_header = holder.getViews(R.id.rl_header);
            tv_receiver.setText(mitem.getToName());
            tv_msg.setText(mitem.getMsg());
            UserProfileHelper.getInstance().setUserAvatarBr(mContext, mitem.getToCode(), rl_header, 0);
        }

    }

    /**
     * Opens the same menu that onCreateContextMenu inflates for rl_content.
     */
    @Override
    public boolean onLongClick(View v) {
        v.showContextMenu();
        // The long press is handled here; returning false would have the framework, through
        // registerForContextMenu, open a second menu over this one.
        return true;
    }


    /**
     * Tries the local database first, then the server; each successful path ends in InitTv, which
     * also starts the detail load. Example: with an empty local table, the list fetch stores
     * records and the recursive call retries the local lookup before asking for the single id.
     */
    private void getBroadCastModelByServer(final String Id){

        mBroadCastModel=DBHelper.getInstance().getBroadCastDao().getBroadCastModelById(Id);
        if (mBroadCastModel!=null){
            InitTv();
            return;
        }
        // If the full-list fetch returns without the Id, the recursive call takes the else branch,
        // because the table is no longer empty, and asks for the single record. An empty list
        // means there is no broadcast to show, so the screen closes as below. If the fetch
        // fails, nothing happens and the screen stays empty.
        if (DBHelper.getInstance().getBroadCastDao().findByDate().size()==0) {
            ActionHelper.getInstance().getBroadCastActionApi().SelectBroadCast(0,"",true, new ActionCallbackListen<List<BroadCastModel>>() {
                @Override
                public void onSuccess(List<BroadCastModel> mlistModel) {
                    if (mlistModel != null && mlistModel.size() > 0) {
                        getBroadCastModelByServer(Id);
                    } else {
                        finish();
                    }
                }
                @Override
                public void onFailure(String event, String Msg) {
                }
            });
        }else {
            // The progress dialog is shown only on the single-record path; the full-list path runs
            // without one.
            RuinDialog.ShowDillog(this);
            ActionHelper.getInstance().getBroadCastActionApi().SelectBroadCast(0,Id,true, new ActionCallbackListen<List<BroadCastModel>>() {
                @Override
                public void onSuccess(List<BroadCastModel> mlistModel) {
                    if (mlistModel != null && mlistModel.size() > 0) {
                        mBroadCastModel = mlistModel.get(0);
                        InitTv();
                    }else{
                        finish();
                    }
                    RuinDialog.HideDialog(BroadcastContentActivity.this);
                }
                @Override
                public void onFailure(String event, String Msg) {
                    RuinToast.Show(Msg);
                    RuinDialog.HideDialog(BroadcastContentActivity.this);
                    finish();
                }
            });
        }
    }

    /**
     * Each resume queues a mark-read pass. The listener is added here and removed in onPause, so
     * broadcasts only trigger reloads while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Skips the send when a refresh is already queued, so bursts collapse into one pending
     * message.
     */
    public void refresh() {
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            for (EMMessage message : messages) {
                // Matches the same id as NoticeTypeId. A batch of 3 broadcast messages calls both
                // methods 3 times, but the hasMessages checks leave at most one pending message of
                // each kind.
                if (message.getFrom().equals("app-broadcast")){
                    refreshBroadDetail();
                    refresh();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Handler() binds to the Looper of the thread that runs InitView, so handleMessage runs there
     * even when the chat listener posts from another thread.
     */
    private void CreateHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_REFRESH_LIST:
                        refreshList();
                        break;

                    case HANDLER_MESSAGE_REFRESH_DETAIL:
                        // While the model is still loading, InitTv loads the details once it
                        // arrives.
                        if (mBroadCastModel != null)
                            getDataByServer();
                        break;
                    default:
                        break;
                }
            }

            // The true argument lets getConversation create the single-chat conversation if it
            // doesn't exist, so markAllMessagesAsRead has a target.
            private void refreshList() {
                if (NoticeTypeId != null)
                    EMClient.getInstance().chatManager().getConversation(NoticeTypeId,
                        EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), true).markAllMessagesAsRead();
            }
        };
    }

    /**
     * Stays null until CreateHandle runs; refresh and refreshBroadDetail both use it.
     */
    Handler handler = null;

    /**
     * Coalesces requests the same way refresh does, using the REFRESH_DETAIL message kind.
     */
    private synchronized void refreshBroadDetail(){
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_DETAIL)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_DETAIL);
            handler.sendMessage(msg);
        }
    }

    /**
     * Requests the full broadcast list with a null listener, so nothing in this screen receives
     * the result.
     */
    private synchronized void refreshBroadcastList(){
        ActionHelper.getInstance().getBroadCastActionApi().SelectBroadCast(0,"",true, null);
    }
}
