/*
 * Shows broadcast notices from the local database in a pull-to-refresh list that can be filtered
 * by type, reloads the list from the server, and loads more rows on demand. Taps either fetch more
 * rows or open a notice, and confirming a notice reports it to the server before that row is
 * reloaded from the database. A static position field remembers which row was opened or confirmed,
 * so that a later refresh can reload just that row. Returning to the screen and broadcast chat
 * messages both post one message to a handler, which reloads that row, marks the notice
 * conversation read and refreshes from the server.
 */
package com.rennolio.dc_oa.Activity.Broadcast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.model.BroadCastModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.BroadCastListAdapter;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.widget.DividerItemDecoration;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_broad_cast_list)
public class BroadCastListActivity extends BaseAvtivity {

    public static final int INTENT_RESULT = 10;
    @ViewById(R.id.id_recyclerView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.id_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.tv_empty_data)
    TextView tvEmptyData;

    BroadCastListAdapter mBroadCastListAdapter;
    LinearLayoutManager mLinearLayoutManager;
    List<BroadCastModel> mData = new ArrayList<>();
    private BroadCastType mBroadCastType;
    /**
     * Adapter position of the row waiting to be reloaded from the database, or 123456 when no row
     * is waiting. It is static, so its value outlives this activity instance.
     */
    private static int Intent_Position = 123456;

    @Override
    @AfterViews
    public void InitView() {
        super.InitView();

        // The filter starts as ALL, and the popup menu changes it later. Every later data change
        // hands this value back to the adapter.
        mBroadCastType = BroadCastType.ALL;
        setToolbarTitle(getString(R.string.broadcast_list_toobar_title));
        InitList();

        // The handler is built here, during view setup, because onResume calls refreshChat, which
        // uses it straight away.
        CreateHandle();

    }

    //环信数据回调
    Handler handler = null;
    /**
     * The only message id the handler acts on; any other id is ignored.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private String NoticeTypeId;

    @Override
    public void initToolbar() {
        super.initToolbar();

        setToolbarViewOnClick(R.id.toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
    }

    @Override
    public void initIntent() {
        super.initIntent();

        // Comes from the "userId" extra. If it is absent the value stays null, and the handler
        // then skips marking the conversation read.
        NoticeTypeId = getIntent().getStringExtra("userId");
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.broadcast_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each menu entry stores the new filter, passes it to the adapter and retitles the
                // toolbar. An id with no case leaves everything as it was.
                switch (item.getItemId()) {
                    case R.id.action_menu_all:
                        mBroadCastType = BroadCastType.ALL;
                        mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                        setToolbarTitle(getString(R.string.broadcast_menu_all));
                        break;
                    case R.id.action_menu_mine_send:
                        mBroadCastType = BroadCastType.SEND;
                        mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                        setToolbarTitle(getString(R.string.broadcast_menu_mine_send));
                        break;
                    case R.id.action_menu_mine_receive:
                        mBroadCastType = BroadCastType.RECEIVE;
                        mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                        setToolbarTitle(getString(R.string.broadcast_menu_mine_receive));
                        break;
                    case R.id.action_menu_un_confirm:
                        mBroadCastType = BroadCastType.UN_CONFIRM;
                        mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                        setToolbarTitle(getString(R.string.broadcast_menu_un_confirm));
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void InitList() {

        // The first screen is filled only from the database; the server is not asked until a swipe
        // or the handler's refresh.
        mData.addAll(DBHelper.getInstance().getBroadCastDao().findByDate());
        mBroadCastListAdapter = new BroadCastListAdapter(this, mData);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The divider thickness is the R1dp dimension converted to pixels and truncated to an int.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.R1dp)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mBroadCastListAdapter);

        mBroadCastListAdapter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                // Rows of view type 0 do not open a notice. They load more rows after the id
                // returned by the adapter's getLastId.
                if (mBroadCastListAdapter.getItemViewType(position) == 0) {
                    refreshMore(mBroadCastListAdapter.getLastId());
                } else {
                    // The position is saved so that the handler's refreshByDB can swap in the
                    // stored copy of this notice when the screen resumes.
                    Intent_Position = position;
                    // The content screen is started without a request code, so nothing comes back
                    // through onActivityResult; changes are picked up on resume instead.
                    Intent intent = new Intent(BroadCastListActivity.this, BroadcastContentActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_model", mBroadCastListAdapter.getItemByPostion(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mBroadCastListAdapter.setOnConfirmClick(new BroadCastListAdapter.onConfirmClick() {
            @Override
            public void onConfirm(final String Id, final int position) {
                RuinDialog.ShowDillog(BroadCastListActivity.this);
                ActionHelper.getInstance().getBroadCastActionApi().ConfirmRecive(Id, new ActionCallbackListen<List<BroadCastModel>>() {
                    @Override
                    public void onSuccess(List<BroadCastModel> data) {
                        // The row is reloaded only when the server returns a non-empty list.
                        // Otherwise the list stays as it is, and the dialog is hidden in both
                        // cases.
                        if (data != null && data.size() > 0) {
                            Intent_Position = position;
                            refreshByDB();
                        }
                        RuinDialog.HideDialog(BroadCastListActivity.this);
                    }

                    @Override
                    public void onFailure(String event, String Msg) {
                        RuinToast.Show(Msg);
                        RuinDialog.HideDialog(BroadCastListActivity.this);
                    }
                });
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The empty-data label shows only when mData has no rows, and every path that changes the
        // list checks this again.
        tvEmptyData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setSwipeRefreshLayoutFinish() {
        if (mSwipeRefreshLayout != null) {
            // The spinner is stopped after 500 ms on the UI thread, because the Timer task runs on
            // its own thread and may not touch views. The task cancels its timer, so the timer's
            // thread ends after it.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        }
                    });
                    timer.cancel();

                }
            }, 500);
        }


    }

    /**
     * The blocking dialog stays up until either callback hides it. On success, new rows are
     * appended after the current ones.
     */
    private void refreshMore(String Id) {
        RuinDialog.ShowDillog(this);
        ActionHelper.getInstance().getBroadCastActionApi().SelectBroadCast(0, Id, false, new ActionCallbackListen<List<BroadCastModel>>() {
            @Override
            public void onSuccess(List<BroadCastModel> data) {
                // A null or empty reply means there is nothing to add, and the user is shown a
                // no-more-data toast.
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                } else {
                    RuinToast.Show(getString(R.string.no_more_data));
                }
                RuinDialog.HideDialog(BroadCastListActivity.this);
            }

            @Override
            public void onFailure(String event, String Msg) {
                RuinToast.Show(Msg);
                RuinDialog.HideDialog(BroadCastListActivity.this);
            }
        });
    }

    private void refresh() {
        // The spinner is started here and not only by the swipe, because the handler also calls
        // refresh when no swipe happened.
        mSwipeRefreshLayout.setRefreshing(true);
        ActionHelper.getInstance().getBroadCastActionApi().SelectBroadCast(0, "", true, new ActionCallbackListen<List<BroadCastModel>>() {
            @Override
            public void onSuccess(List<BroadCastModel> data) {
                // The list is replaced by the newest stored rows, so no row shows twice, and a
                // notice this user just sent (stored before the server lists it) shows too.
                mData.clear();
                mData.addAll(DBHelper.getInstance().getBroadCastDao().findByDate());
                mBroadCastListAdapter.setBroadCastType(mBroadCastType);
                // The list scrolls back to the top only when the server returned rows. An empty
                // reply still reloads the list from the database, but the scroll position is left
                // alone.
                if (data != null && data.size() > 0) {
                    mLinearLayoutManager.scrollToPosition(0);
                }
                tvEmptyData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
                setSwipeRefreshLayoutFinish();
            }

            @Override
            public void onFailure(String event, String Msg) {
                // On failure only the spinner stops; the list and empty label stay as they were,
                // and no message is shown.
                setSwipeRefreshLayoutFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads one row, the one at Intent_Position, from the database. With the sentinel 123456 or
     * no adapter yet it does nothing. Example: opening the row at position 3 stores 3; on resume
     * this reads that row's id, fetches the stored model by that id, swaps it in at the matching
     * index, scrolls to 3 and resets the field to 123456.
     */
    private void refreshByDB() {
        if (mBroadCastListAdapter == null || Intent_Position == 123456) {
            return;
        }

        BroadCastModel model = DBHelper.getInstance().getBroadCastDao().getBroadCastModelById(
                String.valueOf(mBroadCastListAdapter.getItemByPostion(Intent_Position).getId()));

        // The index of the item inside the adapter's data source is used to replace the entry in
        // mData.
        int location = RUtil.getLocationFromList(mBroadCastListAdapter.getDataSourse(),
                mBroadCastListAdapter.getItemByPostion(Intent_Position));
        mData.remove(location);
        mData.add(location, model);
        mBroadCastListAdapter.setBroadCastType(mBroadCastType);
        mLinearLayoutManager.scrollToPosition(Intent_Position);

        tvEmptyData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
        // The field is reset so that a later resume does not reload the same row again.
        Intent_Position = 123456;
    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen queues a refresh, so that changes made on the content screen
        // appear in the list.
        refreshChat();
        // The listener is added on resume and removed on pause, so chat messages only cause
        // refreshes while this screen is in front.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }


    //region环信数据回调

    public void refreshChat() {
        // 刷新ui
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            // A message is queued only when none is pending, so several triggers that arrive
            // before the handler runs lead to a single refresh.
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }

    }

    private void CreateHandle(){
        // The no-argument Handler is bound to the looper of the thread running InitView.
        // handleMessage therefore updates views on that thread, whatever thread calls refreshChat.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_REFRESH_LIST:
                        // refreshByDB runs first, while the adapter still holds the rows that
                        // Intent_Position refers to, before refresh's callback clears and refills
                        // mData.
                        refreshByDB();
                        refreshList();
                        refresh();
                        break;
                    default:
                        break;
                }
            }

            private void refreshList(){
                if(NoticeTypeId != null){
                    // The trailing true asks the SDK to create the single-chat conversation if it
                    // does not exist yet.
                    EMConversation conversation = EMClient.getInstance().chatManager()
                            .getConversation(NoticeTypeId, EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), true);

                    conversation.markAllMessagesAsRead();
                }
            }
        };

    }

    /**
     * Listens for chat messages while the screen is resumed; only onMessageReceived does any work.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            for (EMMessage message : messages) {
                // Only messages from the sender "app-broadcast" trigger a refresh. Several of them
                // in one batch still lead to one queued refresh.
                if (message.getFrom().equals("app-broadcast")) {
                    refreshChat();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {

        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };

    // endregion

    public enum BroadCastType {ALL, SEND, RECEIVE, UN_CONFIRM}

}
