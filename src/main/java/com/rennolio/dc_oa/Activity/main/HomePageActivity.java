package com.rennolio.dc_oa.Activity.main;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMClient;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The home screen after sign-in: the tabs Apps, Messages, Contacts and Me, each a screen of its own. Each time it
 * shows, it brings the address book, the groups and the reminders up to date with the server and refreshes the tabs.
 */
@EActivity(R.layout.activity_home_page)
public class HomePageActivity extends BaseAvtivity {
    public static final String TAB_APP = "app";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_CONTACT = "contact";
    public static final String TAB_MINE = "mine";
    private static HomePageActivity instance;
    public boolean isShow;
    private LocalActivityManager mTabActivities;

    @ViewById(android.R.id.tabhost)
    TabHost mTabHost;

    public static HomePageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mTabActivities = new LocalActivityManager(this, true);
        mTabActivities.dispatchCreate(savedInstanceState);
    }

    @AfterViews
    @Override
    public void InitView() {
        mTabHost.setup(mTabActivities);
        addTab(TAB_APP, "应用", new Intent(this, AppActivity_.class));
        addTab(TAB_MESSAGE, "消息", new Intent(this, MessageActivity_.class));
        addTab(TAB_CONTACT, getString(R.string.homepage_tab_contact), new Intent(this, ContactMainActivity_.class));
        addTab(TAB_MINE, "我", new Intent(this, MinePageActivity_.class));
    }

    private void addTab(String tag, String title, Intent intent) {
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(title).setContent(intent));
    }

    public void setCurrentTab(String tag) {
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * The screen of a tab, once it has been shown.
     */
    public Object getTabActivity(String tag) {
        return mTabActivities.getActivity(tag);
    }

    /**
     * New messages: the Messages tab lists them again and its title counts the unread ones.
     */
    public void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int unread = 0;
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    unread += conversation.getUnreadMsgCount();
                }
                android.widget.TextView title = (android.widget.TextView) mTabHost.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
                title.setText(unread > 0 ? "消息(" + unread + ")" : "消息");
                MessageActivity message = (MessageActivity) getTabActivity(TAB_MESSAGE);
                if (message != null) {
                    message.refresh();
                }
            }
        });
    }

    private void refreshTabs() {
        AppActivity app = (AppActivity) getTabActivity(TAB_APP);
        if (app != null) {
            app.AppRefresh();
        }
        ContactMainActivity contacts = (ContactMainActivity) getTabActivity(TAB_CONTACT);
        if (contacts != null) {
            contacts.Refresh();
        }
        MinePageActivity mine = (MinePageActivity) getTabActivity(TAB_MINE);
        if (mine != null) {
            mine.Refresh();
        }
        refreshUIWithMessage();
    }

    /**
     * Signs in again when the session is gone, then asks the server what changed.
     */
    private void updateFromServer() {
        final UserInfoHelper.OnUserUpdate refresh = new UserInfoHelper.OnUserUpdate() {
            @Override
            public void onFinish() {
                refreshTabs();
            }

            @Override
            public void onFailure() {
            }
        };
        UserInfoHelper.getInstance().Login(new UserInfoHelper.OnUserUpdate() {
            @Override
            public void onFinish() {
                UserInfoHelper.getInstance().UserInfoUpdate(refresh);
                UserInfoHelper.getInstance().GroupUpdate(refresh);
                UserInfoHelper.getInstance().GroupDeleteUpdate(refresh);
                UserInfoHelper.getInstance().RemindUpdate(refresh);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        mTabActivities.dispatchResume();
        updateFromServer();
        refreshTabs();
    }

    @Override
    protected void onPause() {
        isShow = false;
        mTabActivities.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onStop() {
        mTabActivities.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mTabActivities.dispatchDestroy(isFinishing());
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
