/*
 * Central singleton for local data and chat identity. It lazily builds one DAO per table from the
 * application context given to InitDB. It caches the logged-in user's company type, employee code
 * and chat id, and the URL header that ActionHelper prepends to its web-service path. Chat code
 * uses it to turn chat ids into display users and to choose the screen a notification opens, and
 * it also builds the shared dialogs. InitDB must run first, because the DAO getters and several
 * dialog button labels read mContext; LogOut and ResetUrlHeader clear caches so later calls reload
 * from the database.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.model.AddRessModel;
import com.model.AppModel;
import com.model.GroupModel;
import com.model.WebsetModel;
import com.rennolio.dc_oa.Activity.AppDisplayActivity_;
import com.rennolio.dc_oa.Activity.AppListActicity;
import com.rennolio.dc_oa.Activity.AppListActicity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastContentActivity_;
import com.rennolio.dc_oa.Activity.Broadcast.BroadcastEditActivity_;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Activity.Set.WebsetActivity;
import com.rennolio.dc_oa.Activity.main.HomePageActivity;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import zhc.rniu.com.librarydb.daoImpl.AddRessDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.AppDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.BroadCastDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.FujDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.GroupDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.UserDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.WebSetDaoImpl;

public class DBHelper {

    private static final String TAG = "DBHelper";
    /**
     * Created lazily by getInstance, with no locking; every caller shares the caches held below.
     */
    public static DBHelper instance;
    /**
     * Application context stored by InitDB. It is passed to each DAO and used for dialog button
     * labels and EmptyEaseUser.
     */
    private Context mContext;

    //region Dao
    UserDaoImpl userDao;
    /**
     * Each DAO field stays null until its getter first builds it with mContext, then it is reused
     * for the life of this instance.
     */
    GroupDaoImpl GroupDao;
    AppDaoImpl appDao;
    AddRessDaoImpl addRessDao;
    FujDaoImpl fujDao;
    WebSetDaoImpl webSetDao;
    BroadCastDaoImpl BroadCastDao;
    //endregion

    //region userinfo
    private String LoginUserHx = null;
    /**
     * Address list loaded from the address DAO by initAddressList; static, so it can be read
     * without going through the instance.
     */
    public static List<AddRessModel> AddRessList = null;
    /**
     * Seed title and host for the two default web-set rows written by InitWebSet.
     */
    private final String WebTitle1 = "示例平台", WebIp1 = "203.0.113.10";
    private final String WebTitle2 = "示例平台", WebIp2 = "203.0.113.10";
    /**
     * Cache of the logged-in employee code; null means not yet read, and LogOut resets it to null.
     */
    private String LoginEmpCode = null;
    //endregion

    //region String

    private String UrlHeader = null;//用于设置活变更Url
    private String CompanyType = null;//企业标识
    public Map<String, MaterialDialog> DialogAlertMap = null;
    //endregion

    /**
     * 设置BD上下文
     */
    public void InitDB(Context mContext) {
        // Stores the application context rather than the caller's. initAddressList then queries
        // the address DAO, which is built from this context, so this assignment has to come first.
        this.mContext = mContext.getApplicationContext();
        initAddressList();
    }

    /**
     * 获取对象
     *
     * @return
     */
    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    //region Dao实现类获取
    public UserDaoImpl getUserDao() {
        if (userDao == null) {
            userDao = new UserDaoImpl(mContext);
        }
        return userDao;
    }

    public GroupDaoImpl getGroupDao() {
        if (GroupDao == null) {
            GroupDao = new GroupDaoImpl(mContext);
        }
        return GroupDao;
    }

    public AppDaoImpl getAppDao() {
        if (appDao == null) {
            appDao = new AppDaoImpl(mContext);
        }
        return appDao;
    }

    public AddRessDaoImpl getAddRessDao() {
        if (addRessDao == null) {
            addRessDao = new AddRessDaoImpl(mContext);
        }
        return addRessDao;
    }

    public FujDaoImpl getFujDao() {
        if (fujDao == null) {
            fujDao = new FujDaoImpl(mContext);
        }
        return fujDao;
    }

    public WebSetDaoImpl getWebSetDao() {
        if (webSetDao == null) {
            webSetDao = new WebSetDaoImpl(mContext);
        }
        return webSetDao;
    }

    public BroadCastDaoImpl getBroadCastDao() {
        if (BroadCastDao == null) {
            BroadCastDao = new BroadCastDaoImpl(mContext);
        }
        return BroadCastDao;
    }

    //endregion

    /**
     * 清除bd信息
     */
    public void ClearBDInfo(Boolean IsClearAddress) {
        // A null IsClearAddress fails on unboxing inside this try, so nothing is cleared and only
        // a stack trace is printed. With true, the address and app tables are emptied as well; the
        // group and broadcast tables are emptied in both cases unless an earlier ClearTable
        // throws, which skips the rest.
        try {
            if (IsClearAddress) {
                getAddRessDao().ClearTable();
                getAppDao().ClearTable();
            }
            getGroupDao().ClearTable();
            getBroadCastDao().ClearTable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * 初始化通讯录
     */
    public void initAddressList() {
        // Replaces the static list with a fresh query result; InitDB calls it, and being public it
        // can be called again after the address table changes.
        AddRessList = getAddRessDao().getAddRessBySur();
    }


    //region userinfo

    /**
     * 获取当前登录的empCode
     *
     * @return
     */
    public String getLoginEmpCode() {
        // Read once from the user table and reused until LogOut sets it back to null.
        if (LoginEmpCode == null) {
            LoginEmpCode = DBHelper.getInstance().getUserDao().getULEmpCode();
        }
        return LoginEmpCode;
    }

    /**
     * 设置网址
     */
    public void InitWebSet() {
        // Seeds defaults only when the table is empty, so an existing web-set list is never
        // overwritten. Row 0 is marked in use and row 1 is not; both have push enabled.
        if (getWebSetDao().find().size() == 0) {
            List<WebsetModel> webset = new ArrayList<WebsetModel>();
            WebsetModel websetmodel = new WebsetModel();
            websetmodel.setId(0);
            websetmodel.setTitle(WebTitle1);
            websetmodel.setIp(WebIp1);
            websetmodel.setIsUse(true);
            websetmodel.setIsJPush(true);
            webset.add(websetmodel);

            WebsetModel websetmodel2 = new WebsetModel();
            websetmodel2.setId(1);
            websetmodel2.setTitle(WebTitle2);
            websetmodel2.setIp(WebIp2);
            websetmodel2.setIsUse(false);
            websetmodel2.setIsJPush(true);
            webset.add(websetmodel2);

            DBHelper.getInstance().getWebSetDao().InsertByList(webset);
            // Logs the rows as stored after the insert.
            RUtil.PrintList(DBHelper.getInstance().getWebSetDao().find());
        }

    }

    /**
     * 退出清空后台
     */
    public void LogOut() {
        // Marks the user logged out in the database, then logs out of the chat client, then resets
        // the web login state.
        getUserDao().UpdateLoginState(false);
        EaseHelper.getInstance().logout(true, null);
        ActionHelper.getInstance().RestUser();
        // Clearing these caches makes the next login reload company type, emp code and chat id
        // from the user table.
        this.CompanyType = null;
        this.LoginEmpCode = null;
        this.LoginUserHx = null;
    }

    /**
     * 获取当前的地址
     *
     * @return
     */
    public String getUrlHeader() {
        if (UrlHeader == null) {
            UrlHeader = "http://" + getWebSetDao().getUrl();
        }
        return UrlHeader;
    }

    /**
     * 重设URL
     */
    public void ResetUrlHeader() {
        // Clearing first matters: ActionHelper.ResetUrl calls getUrlHeader, which would otherwise
        // return the old cached value instead of re-reading the selected host.
        UrlHeader = null;
        ActionHelper.getInstance().ResetUrl();
    }

    /**
     * 获取当前用户的HXId
     *
     * @return
     */
    public String getUserByHx() {
        if (LoginUserHx == null) {
            // Chat id is the company type, a dash and the employee code, so company ab and code
            // 1001 give "ab-1001". It reads the code from the user DAO directly rather than
            // through LoginEmpCode, and stays cached until LogOut.
            LoginUserHx = getCompanyType() + "-" + getUserDao().getULEmpCode();
        }
        return LoginUserHx;
    }


    /**
     * 获取企业标识
     *
     * @return
     */
    public String getCompanyType() {
        if (CompanyType == null) {
            // Read from the stored login record on first use and cached until LogOut.
            CompanyType = getUserDao().getUserLogin().getCompanyType();
        }
        return CompanyType;
    }

    /**
     * HXId变USERID
     *
     * @return
     */
    public String HxIdToUserId(String hxid) {
        // Strips the company prefix, so with company ab the id "ab-1001" becomes "1001". Ids that
        // do not contain the company type come back unchanged.
        return (hxid.contains(getCompanyType()) ? hxid.replace(getCompanyType() + "-", "") : hxid);
    }

    /**
     * 根据环信ID获取EmpCode
     *
     * @param username
     * @return
     */
    public String getEmpCodeByHxId(String username) {
        // Returns the text between the first and second dash, so "ab-1001" gives "1001". An id
        // without a dash throws ArrayIndexOutOfBoundsException and yields null. Empty ids and ids
        // without the company type also give null.
        if (!TextUtils.isEmpty(username) && username.contains(getCompanyType()))
            try {
                return username.split("-")[1];
            } catch (Exception ex) {
                return null;
            }
        else
            return null;
    }

    /**
     * 返回头像信息
     *
     * @return
     */
    public EaseUser getEaseUserInfo(String username) {
        // Starts from a user with only the id set, so an empty id returns that bare user. Branches
        // are tested in order. Ids containing "app" become an app user, which is null when no app
        // row matches. Ids containing "rem" get the contact's real name plus a remind title.
        // "admin" gets a fixed system name and a colour avatar. Numeric ids are treated as groups,
        // and any other id is looked up as a contact.
        EaseUser user = new EaseUser(username);
        if (!TextUtils.isEmpty(username))
            if (username.contains("app")) {
                user = getEaseUserByPushId(username.replace("app-", ""));
            } else if (username.contains("rem")) {
                // Ids containing "app" were taken by the first branch, so this replace leaves the
                // id unchanged and the whole id is the map key.
                AddRessModel addRessModel = UserInfoHelper.getInstance().getUserMap(username.replace("app-", ""));
                if (addRessModel != null) {
                    RLog.LogNow("addRessModel:" + addRessModel);
                    EMConversation mEMConversation = EMClient.getInstance().chatManager().getConversation(username);
                    if (mEMConversation != null) {
                        EMMessage mPost = mEMConversation.getLastMessage();
                        String r_title = getAttrByEMMessage(mPost, "remind_title");
                        RLog.LogNow("r_title:" + r_title);
                        // Nick becomes real name, a dash and the last message's remind_title. When
                        // that attribute is missing the title is null, and string concatenation
                        // writes it as "null".
                        user.setNick(addRessModel.getRealName() + "-" + r_title);
                        RLog.LogNow("user3:" + user.getNick() + "  " + user.getUsername());
                    } else {
                        user.setNick(username);
                    }
                } else
                    user.setNick(username);
            } else if (username.equals("admin")) {
                String title = "系统";
                user.setNick(title);
                user.setInitialLetter("A");
                // Avatar holds the text form of the colour value computed from the title.
                user.setAvatar(String.valueOf(RuinPinyinHelper.getColorByZimu(title)));
            } else if (RUtil.isNumeric(username))//群组设置
            {
                GroupModel gp = UserInfoHelper.getInstance().getGroup(username);
                // An unknown group id gets a null nick rather than the id itself.
                user.setNick((gp == null ? null : gp.getGroupName()));
            } else {
                try {
                    AddRessModel addRessModel = UserInfoHelper.getInstance().getUserMap(username);
                    if (addRessModel == null)
                        user.setNick(username);
                    else
                        user.setNick(addRessModel.getRealName());
                } catch (Exception ex) {

                    ex.printStackTrace();
                    // Any exception in the contact lookup makes this branch return null instead of
                    // a user.
                    user = null;
                }
            }

        return user;
    }


    /**
     * 空的发送人
     *
     * @param name
     * @return
     */
    public EaseUser EmptyEaseUser(String name) {
        EaseUser easeUser = new EaseUser(name);
        easeUser.setNick(mContext.getString(R.string.app_name));
        easeUser.setAvatar(String.valueOf(RuinPinyinHelper.getColorByZimu(easeUser.getNick())));
        return easeUser;
    }

    /**
     * 获取APP图标
     *
     * @param username
     * @return
     */
    public EaseUser getEaseUserByPushId(String username) {
        EaseUser user = new EaseUser(username);
        // A missing app row makes the method return null. Otherwise the app's name becomes the
        // nick, the initial letter holds a colour value, and the avatar gets an image URL built
        // from getUrlHeader.
        AppModel mAppModel = getAppDao().getAppByName(user.getNick());
        if (mAppModel == null)
            user = null;
        else {
            user.setNick(mAppModel.getMName());
            user.setInitialLetter(String.valueOf(RuinPinyinHelper.getColorByZimu(user.getNick())));
            // The stored image path is prefixed with the current URL header.
            user.setAvatar(DBHelper.getInstance().getUrlHeader() + mAppModel.getMImage());

        }
        return user;
    }


    /**
     * 推送消息跳转地址
     *
     * @param emConversation
     * @param ePost
     * @param context
     * @return
     */
    public Intent PushActivity(EMConversation emConversation, EMMessage ePost, Context context) {
        // Returns null when the conversation has no last message. With no conversation given, it
        // is looked up from the message sender, so ePost is then required.
        Intent intent = null;
        if (emConversation == null)
            emConversation = EMClient.getInstance().chatManager().getConversation(ePost.getFrom());
        String username = emConversation.conversationId();
        EMMessage lastPost = emConversation.getLastMessage();
        int messageCount = emConversation.getUnreadMsgCount();
        boolean isDisplay = false;
        // Exactly one unread message lets a single item open directly; any other count leads to a
        // list instead.
        if (messageCount == 1)
            isDisplay = true;
        if (lastPost != null) {
            // App and reminder conversations open app screens; every other conversation id opens
            // the chat screen.
            if (username.contains("app") || username.contains("rem")) {
                boolean IsMx = false;//是否是明细跳转
                String Id = "";
                // Broadcast case: with one unread message and an Id attribute, the content screen
                // opens with that id, so Id 42 sets intent_id to 42. In every other case the
                // broadcast list opens.
                if (username.equals("app-broadcast")) {
                    if (isDisplay) {
                        Id = getAttrByEMMessage(lastPost, "Id");
                        if (TextUtils.isEmpty(Id)) {
                            intent = new Intent(context, BroadCastListActivity_.class);
                        } else {
                            intent = new Intent(context, BroadcastContentActivity_.class);
                            intent.putExtra("intent_id", Id);
                        }
                    } else {
                        intent = new Intent(context, BroadCastListActivity_.class);
                    }
                } else if (username.equals("app-broadcastedit")) {
                    intent = new Intent(context, BroadcastEditActivity_.class);
                } else {
                    String url = getAttrByEMMessage(lastPost, "url");
                    if (username.contains("app")) {
                        if (isDisplay && !TextUtils.isEmpty(url))
                            IsMx = true;
                    } else if (username.contains("rem")) {
                        // Reminder conversations also open the detail page when nothing is unread,
                        // as long as the last message carries a url. App conversations need
                        // exactly one unread message.
                        if ((isDisplay || messageCount == 0) && !TextUtils.isEmpty(url))
                            IsMx = true;
                    }


                    if (IsMx) {
                        intent = new Intent(context, AppDisplayActivity_.class);
                        intent.putExtra("appdisplayurl", url);
                    } else {
                        // The list screen receives the sender id with its "rem-" prefix removed.
                        String id = lastPost.getFrom().replace("rem-", "");
                        intent = new Intent(context, AppListActicity_.class);
                        intent.putExtra(AppListActicity.APPINTENT_SENDCODE, id);
                    }
                }

                EaseUser mEaseUser = EaseHelper.getInstance().getUserInfo(lastPost.getFrom());
                AppModel mModel = null;
                // App model for the extra: reminders name their app in the AppName attribute,
                // while other conversations map the sender's display nick to an app.
                if (username.contains("rem")) {
                    mModel = DBHelper.getInstance().getAppDao().getAppByName(DBHelper.getInstance().getAttrByEMMessage(lastPost, "AppName"));
                } else {
                    mModel = DBHelper.getInstance().getAppDao().getAppByName(mEaseUser.getNick());
                }
                intent.putExtra(AppListActicity.APPINTENTMODULE, mModel);
            } else {
                intent = new Intent(context, ChatActivity_.class);
                // chatType extra is CHATTYPE_CHATROOM for chat rooms, CHATTYPE_GROUP for groups, and
                // absent for one-to-one chats.
                if (lastPost.getChatType() == EMMessage.ChatType.ChatRoom || lastPost.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (lastPost.getChatType() == EMMessage.ChatType.ChatRoom)
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_CHATROOM);
                    else
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                }
            }
            // Every non-null intent carries the conversation id as userId.
            intent.putExtra("userId", username);
        }
        return intent;
    }

    /**
     * 获取自定义消息属性
     *
     * @param post
     * @param str
     * @return
     */
    public String getAttrByEMMessage(EMMessage post, String str) {
        // Returns null for an empty key, and also when the message lacks the attribute, which the
        // SDK reports by throwing HyphenateException.
        String value = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                value = post.getStringAttribute(str);
            } catch (HyphenateException e) {
                RLog.LogNow("getAttrByEMMessage no found:" + str);
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 服务器端更新未读信息
     *
     * @param username
     * @param newsmsId
     */
    public void UpdateServerRemind(String username, String newsmsId) {
        // Both ids are required; otherwise the method does nothing.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(newsmsId)) {
            EMConversation mEMConversation = EMClient.getInstance().chatManager().getConversation(username);
            if (mEMConversation != null && mEMConversation.getLastMessage() != null) {
                EMMessage lastmsg = mEMConversation.getLastMessage();
                // Loads the stored messages that precede the last one and puts the last one first,
                // so the loop sees the whole conversation.
                List<EMMessage> mList = mEMConversation.loadMoreMsgFromDB(lastmsg.getMsgId(), mEMConversation.getAllMsgCount());
                mList.add(0, mEMConversation.getLastMessage());
                RLog.LogNow("UpdateServerRemind newsmsId:" + newsmsId);
                boolean isRefresh = false;
                for (EMMessage message : mList) {
                    RLog.LogNow("UpdateServerRemind message1:" + message.getMsgId() + " isUnread:" + message.isUnread());
                    if (message.isUnread()) {
                        String smsid = getAttrByEMMessage(message, "smsid");
                        RLog.LogNow("UpdateServerRemind smsid:" + smsid);
                        // "all" marks the whole conversation read at the first unread message. Any
                        // other value removes only the unread message whose smsid matches it.
                        // isRefresh becomes true for any unread message, whether or not it
                        // matched.
                        if (newsmsId.equals("all"))//清空所有未读
                        {
                            mEMConversation.markAllMessagesAsRead();
                        } else if (newsmsId.equals(smsid)) {
                            mEMConversation.removeMessage(message.getMsgId());
                        }
                        isRefresh = true;
                    }
                }
                // The home page is refreshed only if its instance exists and is currently showing.
                if (isRefresh) {
                    if (HomePageActivity.getInstance() != null && HomePageActivity.getInstance().isShow) {
                        HomePageActivity.getInstance().refreshUIWithMessage();
                    }
                }
                RLog.LogNow("UpdateServerRemind ---------------------------");
            }
        }

    }

    /**
     * 是否为不含逗号、非纯数字且含中文的名称
     *
     * @return
     */
    private boolean InJuGroupName(String str) {
        // A name with Chinese characters and no comma passes, while "1,2" or "12345" are rejected.
        if (!str.contains(",") && !RUtil.isNumeric(str) && RuinPinyinHelper.containsChinese(str)) {
            return true;
        }
        return false;
    }

    /**
     * 根据对象获取地址列表
     *
     * @return
     */

    public synchronized AddRessModel getAddressByEaseUser(String name) {
        // Uses the same dash parse as getEmpCodeByHxId, then looks up the address row for that
        // employee code; returns null on any miss. Synchronized, so concurrent callers run one at
        // a time.
        if (!TextUtils.isEmpty(name))
            if (name.contains(getCompanyType()))
                try {
                    String EmpCode = name.split("-")[1];
                    return getAddRessDao().getAddRessModelByEmpCode(EmpCode);
                } catch (Exception ex) {
                    return null;
                }
            else
                return null;
        else
            return null;
    }

    /**
     * 提示化弹出框--系统默认--取消/确定
     *
     * @param context
     * @param info
     * @param onAlertClick
     */
    public void getSimplAlertDialog(Context context, String info, final AlertDialogClick onAlertClick) {
        // The cancel button has a null listener, so it only closes the dialog and
        // onSetNegativeButtonClick is never called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.activity_alert_title_tishi));
        builder.setMessage(info);
        builder.setPositiveButton(context.getString(R.string.webset_activity_item_alert_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (onAlertClick != null)
                    onAlertClick.onPositiveButtonClick();
            }
        });
        // Title and OK text come from the caller's context, but the cancel text comes from the
        // stored application context, so InitDB must have run.
        builder.setNegativeButton(mContext.getString(R.string.webset_activity_item_alert_cancel), null);
        builder.show();
    }

    /**
     * 提示化弹出框--系统默认--是/否
     *
     * @param context
     * @param info
     * @param onAlertClick
     */
    public void getSimplAlertDialogByIsOrNo(Context context, String info, final AlertDialogClick onAlertClick) {
        // Unlike getSimplAlertDialog, the No button here forwards to onSetNegativeButtonClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.activity_alert_title_tishi));
        builder.setMessage(info);
        builder.setPositiveButton(context.getString(R.string.smilplalert_onclick_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (onAlertClick != null)
                    onAlertClick.onPositiveButtonClick();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.smilplalert_onclick_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onAlertClick != null)
                    onAlertClick.onSetNegativeButtonClick();
            }
        });
        builder.show();
    }

    /**
     * 提示化弹出框--系统默认--取消/确定
     *
     * @param context
     * @param title
     * @param info
     * @param onAlertClick
     */
    public void getAlertDialog(Context context, String title, String info, final AlertDialogClick onAlertClick) {
        // Takes the title from the caller; each button forwards to the callback only when it is
        // non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(info);
        builder.setPositiveButton(context.getString(R.string.webset_activity_item_alert_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (onAlertClick != null)
                    onAlertClick.onPositiveButtonClick();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.webset_activity_item_alert_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onAlertClick != null)
                    onAlertClick.onSetNegativeButtonClick();
            }
        });
        builder.show();
    }

    /**
     * 提示化弹出框--系统默认--文本编辑
     *
     * @param context
     * @param title
     * @param info
     * @param onAlertClick
     */
    public void getEditDialog(Context context, String title, String info, final WebsetActivity.OnAlertClick onAlertClick) {
        // Builds an edit field prefilled with info. info must be non-null, because its length is
        // used to put the cursor at the end of the text.
        final EditText editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // These margins are in pixels.
        lp.setMargins(20, 0, 20, 0);
        editText.setLayoutParams(lp);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setText(info);
        editText.setSelection(info.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton(context.getString(R.string.webset_activity_item_alert_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Passes the edited text to the callback; it may be empty.
                if (onAlertClick != null)
                    onAlertClick.onPositiveButtonClick(editText.getText().toString());
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.webset_activity_item_alert_cancel), null);
        builder.show();
    }


    /**
     * 文件大小
     *
     * @param f
     * @return
     */
    public long getFileSizes(File f) {
        // Returns 0 for a missing file, which is created empty as a side effect. Also returns 0
        // when an IOException occurs.
        long s = 0;
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                // The stream's available() count on a freshly opened file is used as the size in
                // bytes.
                s = fis.available();
                fis.close();
            } else {
                f.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }


}
