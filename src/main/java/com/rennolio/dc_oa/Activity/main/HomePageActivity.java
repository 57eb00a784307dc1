/*
 * Runs the home screen as a hub over four separate tab activities rather than fragments. It
 * registers for the lifecycle of every activity in the app and treats only those started with
 * EXTRA_TAB as tabs. Each tab is recorded in mTabScreens when created, gets the bar added when it
 * starts, and is dropped when destroyed. A count of started tabs tells when the home screen has
 * come back into view, which triggers updateFromServer. Its callbacks and chat message events both
 * end in refreshing the tab screens held in the list.
 */
package com.rennolio.dc_oa.Activity.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen after sign-in: the tabs Apps, Messages, Contacts and Me. Each tab is a screen of its own that
 * gets the tab bar along its bottom; a tap on the bar brings that tab's screen to the front. When the tabs come
 * back into view, the address book, the groups and the reminders are brought up to date with the server and the
 * tabs refreshed.
 */
@EActivity(R.layout.activity_home_page)
public class HomePageActivity extends BaseAvtivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Marks an Intent as one that opens a tab screen; isTab reads it back to tell tab activities
     * from all others.
     */
    public static final String EXTRA_TAB = "home_tab";
    /**
     * The tab order, used both by showTab and by the bar; index 1 must stay the Messages tab,
     * since the bar's second child is the one retitled with the unread count.
     */
    private static final Class<?>[] TABS = {AppActivity_.class, MessageActivity_.class, ContactMainActivity_.class, MinePageActivity_.class};
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before the home screen exists and
     * after it is gone.
     */
    private static HomePageActivity instance;
    /**
     * True while a tab screen is resumed, false from the moment one pauses.
     */
    public boolean isShow;
    private final List<Activity> mTabScreens = new ArrayList<>();
    /**
     * How many tab screens are between onStart and onStop; 0 means none is visible.
     */
    private int mStartedTabs;

    public static HomePageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Application-wide registration, so the callbacks below fire for every activity of the
        // app, not just this one.
        getApplication().registerActivityLifecycleCallbacks(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @AfterViews
    @Override
    public void InitView() {
        // Opens the Apps tab at once; the home activity itself only keeps track of the tab
        // screens.
        showTab(0);
    }

    public void showTab(int index) {
        // REORDER_TO_FRONT brings an already running screen of that tab forward instead of
        // creating a second one, so each tab keeps its state.
        startActivity(new Intent(this, TABS[index]).putExtra(EXTRA_TAB, true)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    private String title(int index) {
        switch (index) {
            case 0:
                return "应用";
            case 1:
                // Sums unread counts over all chat conversations; 2 and 3 unread in two chats give
                // the title with (5), while 0 leaves the plain title.
                int unread = 0;
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    unread += conversation.getUnreadMsgCount();
                }
                return unread > 0 ? "消息(" + unread + ")" : "消息";
            case 2:
                return getString(R.string.homepage_tab_contact);
            default:
                return "我";
        }
    }

    private static boolean isTab(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().getBooleanExtra(EXTRA_TAB, false);
    }

    /**
     * The tab bar along the bottom of a tab's screen; the tab shown is highlighted.
     */
    private void addTabBar(Activity screen) {
        FrameLayout content = (FrameLayout) screen.findViewById(android.R.id.content);
        // The bar carries a fixed id, so a screen that returns to the front is recognised as
        // already having one.
        View shown = content.findViewById(R.id.home_tab_bar);
        if (shown != null) {
            ((TextView) ((ViewGroup) shown).getChildAt(1)).setText(title(1));
            return;
        }
        // 48 dp in pixels; at a density of 3 the bar is 144 px high.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(screen);
        bar.setId(R.id.home_tab_bar);
        bar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(screen);
            tab.setGravity(Gravity.CENTER);
            tab.setText(title(i));
            // TABS holds the underscore subclasses, which the running screen is an instance of, so
            // the tab matching this screen gets the primary colour.
            tab.setTextColor(TABS[i].isInstance(screen) ? getColor(R.color.colorPrimary) : Color.DKGRAY);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Gives the screen's own layout a bottom margin equal to the bar, so the bar sits below
        // the content rather than over it; that child's layout params must be FrameLayout ones.
        if (content.getChildCount() > 0) {
            ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).bottomMargin = height;
        }
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /**
     * New messages: the Messages tab lists them again and its title counts the unread ones.
     */
    public void refreshUIWithMessage() {
        // Posts to the UI thread, so this may be called from the chat message callback as well as
        // from the UI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String messages = title(1);
                for (Activity screen : mTabScreens) {
                    View bar = screen.findViewById(R.id.home_tab_bar);
                    if (bar != null) {
                        ((TextView) ((ViewGroup) bar).getChildAt(1)).setText(messages);
                    }
                    if (screen instanceof MessageActivity) {
                        ((MessageActivity) screen).refresh();
                    }
                }
            }
        });
    }

    private void refreshTabs() {
        for (Activity screen : mTabScreens) {
            if (screen instanceof AppActivity) {
                ((AppActivity) screen).AppRefresh();
            } else if (screen instanceof ContactMainActivity) {
                ((ContactMainActivity) screen).Refresh();
            } else if (screen instanceof MinePageActivity) {
                ((MinePageActivity) screen).Refresh();
            }
        }
        // Also retitles Messages on every bar and reloads the message list.
        refreshUIWithMessage();
    }

    /**
     * Signs in again when the session is gone, then asks the server what changed.
     */
    public void updateFromServer() {
        final UserInfoHelper.OnUserUpdate refresh = new UserInfoHelper.OnUserUpdate() {
            @Override
            public void onFinish() {
                refreshTabs();
            }

            @Override
            public void onFailure() {
            }
        };
        // Login runs first, and only when it finishes are the four updates started. Each calls
        // refreshTabs on finishing and refreshTabs also runs once straight away, so the tabs may
        // be refreshed up to five times; a failed sign-in or update leaves them as they are.
        UserInfoHelper.getInstance().Login(new UserInfoHelper.OnUserUpdate() {
            @Override
            public void onFinish() {
                UserInfoHelper.getInstance().UserInfoUpdate(refresh);
                UserInfoHelper.getInstance().GroupUpdate(refresh);
                UserInfoHelper.getInstance().GroupDeleteUpdate(refresh);
                UserInfoHelper.getInstance().RemindUpdate(refresh);
                refreshTabs();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isTab(activity)) {
            mTabScreens.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isTab(activity)) {
            // Read before addTabBar adds the bar: true only for a screen that has started before
            // and is coming back, not for a new one.
            boolean back = activity.findViewById(R.id.home_tab_bar) != null;
            addTabBar(activity);
            // A change from 0 to 1 started tabs means the home screen opened or came back from the
            // background. When switching tabs the new screen starts before the old one stops, so
            // the count does not reach 0 in between and no server update runs.
            if (mStartedTabs++ == 0) {
                updateFromServer();
            } else if (back && activity instanceof ContactMainActivity) {
                // the recent contacts from the local tables; updateFromServer refreshes every tab itself
                ((ContactMainActivity) activity).Refresh();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isTab(activity)) {
            isShow = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isTab(activity)) {
            isShow = false;
            // a tab that closes itself, as on sign-out, closes the whole home screen
            if (activity.isFinishing() && !isFinishing()) {
                // finish() takes effect later, so the list is not changed under this loop; the
                // other tabs' pauses that follow find this screen already finishing and do
                // nothing.
                for (Activity screen : mTabScreens) {
                    screen.finish();
                }
                finish();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isTab(activity)) {
            // Paired with the increment in onActivityStarted; the last tab stopping leaves the
            // count at 0 until the next start.
            mStartedTabs--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing is harmless for screens that are not tabs, as they were never added.
        mTabScreens.remove(activity);
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only new messages update the screens; the other events change nothing here.
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Clears the shared reference only if a newer home screen has not already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
