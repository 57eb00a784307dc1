/*
 * Caches contact and group lookups and runs the server syncs that keep them and the local chat
 * store current. getUserMap normalizes a chat username, then serves an AddRessModel from userMap
 * or loads the first matching row from AddRessModel_table and caches it; getGroup reads groupMap
 * or falls back to the group DAO. The update methods call server APIs asynchronously. On success
 * they evict changed entries, delete local groups or prune reminder conversations, then report
 * through OnUserUpdate.onFinish. Both maps live on the single instance, so every caller that reads
 * contacts shares them.
 */
package com.rennolio.dc_oa.Helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.model.AddRessModel;
import com.model.GroupModel;
import com.model.UserLogin;
import com.rennolio.dc_oa.Activity.main.HomePageActivity;
import com.rennolio.dc_oa.Chatdb.InviteMessgeDao;
import com.rennolio.dc_oa.Util.RUtil;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录变量
 */

public class UserInfoHelper {
    /**
     * getInstance creates it lazily without any synchronization.
     */
    public static UserInfoHelper instance = null;
    /**
     * Keyed by the normalized username from handleUserName, filled on demand by getUserMap, pruned
     * by UserInfoUpdate and handed out directly by getUserMap().
     */
    private HashMap<String, AddRessModel> userMap = new HashMap<>();
    /**
     * Only read and pruned in this class; lookups that miss it go to the database without adding
     * an entry.
     */
    private HashMap<String, GroupModel> groupMap = new HashMap<>();

    private UserInfoHelper() {
    }

    public static UserInfoHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoHelper();
        }
        return instance;
    }

    /**
     * Empty or null input returns null. A cache hit returns the stored model. On a miss the first
     * row for that EmpCode is mapped and cached; when the query finds nothing, no entry is stored,
     * so the next call queries again. Example: "rem-1001" is normalized to "1001" and looked up
     * under that key.
     */
    public AddRessModel getUserMap(String username) {
        String new_username;
        AddRessModel model = null;
        if (!TextUtils.isEmpty(username)) {
            new_username = handleUserName(username);
            RLog.Log("userMap:" + userMap);
            if (userMap.containsKey(new_username)) {
                model = userMap.get(new_username);

            } else {
                List<Map<String, String>> list = getListMap(new_username);
                if (list != null && list.size() != 0) {
                    model = getAddRessByListMap(list.get(0));
                    userMap.put(new_username, model);
                }
            }
        }
        return model;
    }

    public GroupModel getGroup(String GroupId) {

        // An empty id gives null and a groupMap hit wins; otherwise the DAO result is returned as
        // is and is not cached.
        return TextUtils.isEmpty(GroupId) ? null : groupMap.containsKey(GroupId) ? groupMap.get(GroupId) : DBHelper.getInstance().getGroupDao().getGroupById(GroupId);

    }

    /**
     * Dropping the cached group makes the next getGroup read the database.
     */
    public void RestGroup(String GroupId) {
        if (groupMap.containsKey(GroupId)) {
            groupMap.remove(GroupId);
        }
    }

    @Nullable
    private String handleUserName(String username) {
        String new_username = username;
        if (new_username.contains("-")) {
            if (new_username.contains("rem")) {
                new_username = new_username.replace("rem-", "");
            } else if (new_username.contains(DBHelper.getInstance().getCompanyType())) {
                new_username = new_username.replace(DBHelper.getInstance().getCompanyType() + "-", "");
            }
        }
        return new_username;
    }

    /**
     * Builds an OR query over EmpCode with the codes bound as parameters and maps each row through
     * getAddRessByListMap. Any exception is printed, and whatever was collected so far, possibly
     * an empty list, is returned.
     */
    public List<AddRessModel> getUserByList(String[] codes) {
        List<AddRessModel> ressModels = new ArrayList<>();

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from AddRessModel_table where EmpCode = ? ");
            for (String s : codes) {
                sql.append(" or EmpCode = ? ");
            }
            List<Map<String, String>> result = DBHelper.getInstance().getAddRessDao().query2MapList(sql.toString(), codes);
            for (Map<String, String> map : result) {
                ressModels.add(getAddRessByListMap(map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ressModels;
    }

    /**
     * Returns every row whose EmpCode equals username, as column-name-to-value maps.
     */
    private List<Map<String, String>> getListMap(String username) {
        String sql = "select * from AddRessModel_table where EmpCode = ? ";
        return DBHelper.getInstance().getAddRessDao().query2MapList(sql, new String[]{username});
    }

    /**
     * Column names are read in lowercase, and a missing key leaves that field null. If any setter
     * throws, null is returned instead of a partial model.
     */
    public AddRessModel getAddRessByListMap(Map<String, String> map) {
        AddRessModel model = null;
        try {
            model = new AddRessModel();
            model.setEmpCode(map.get("empcode"));
            model.setUserName(map.get("username"));
            model.setRealName(map.get("realname"));
            model.setSur(map.get("sur"));
            model.setAllSpell(map.get("allspell"));
            model.setAttendCode(map.get("attendcode"));
            model.setCompanyName(map.get("companyname"));
            model.setDeptCode(map.get("deptcode"));
            model.setDepartmentName(map.get("departmentname"));
            model.setJobName(map.get("jobname"));
            model.setMobile1(map.get("mobile1"));
            model.setShortMobile(map.get("shortmobile"));
            model.setTelephone1(map.get("telephone1"));
            model.setEmail(map.get("email"));
            model.setUpdateData(map.get("updatedata"));
            model.setProfile(map.get("profile"));
            model.setIsOpenPhone(map.get("isopenphone"));
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * Logs in with the stored EmpCode and password only when the user API has no cookie; otherwise
     * it reports onFinish at once. The app version is read through HomePageActivity's application
     * context, so that activity instance must exist. onFailure is forwarded only from the login
     * call.
     */
    public void Login(final OnUserUpdate onUserUpdate) {
        if (TextUtils.isEmpty(ActionHelper.getInstance().getUserActionApi().getCookie())) {
            UserLogin userLogin = DBHelper.getInstance().getUserDao().getUserLogin();
            ActionHelper.getInstance().getUserActionApi().Login(userLogin.getEmpCode(), userLogin.getPassword(), RUtil.getVersion(HomePageActivity.getInstance().getApplicationContext()), new ActionCallbackListen<List<UserLogin>>() {
                @Override
                public void onSuccess(List<UserLogin> data) {
                    if (onUserUpdate != null) {
                        onUserUpdate.onFinish();
                    }
                }

                @Override
                public void onFailure(String event, String Msg) {
                    if (onUserUpdate != null) {
                        onUserUpdate.onFailure();
                    }
                }
            });
        } else {
            if (onUserUpdate != null) {
                onUserUpdate.onFinish();
            }
        }
    }

    /**
     * Asks the server for contacts changed after the DAO's getMaxData value and evicts each
     * returned EmpCode from userMap, so getUserMap reloads it from the database. onFinish fires
     * only when at least one record came back, and failures are not passed to the listener.
     */
    public void UserInfoUpdate(final OnUserUpdate onUserUpdate) {
        ActionHelper.getInstance().getUserActionApi().GetAddress(DBHelper.getInstance().getAddRessDao().getMaxData(), new ActionCallbackListen<List<AddRessModel>>() {
            @Override
            public void onSuccess(List<AddRessModel> data) {
                boolean isRefresh = false;
                if (data != null) {
                    for (AddRessModel addRessModel : data) {
                        isRefresh = true;
                        userMap.remove(addRessModel.getEmpCode());
                    }
                    if (isRefresh && onUserUpdate != null)
                        onUserUpdate.onFinish();
                }
            }

            @Override
            public void onFailure(String event, String Msg) {

            }
        });
    }

    /**
     * Fetches the group list, then resets each group's chat user info and evicts it from groupMap.
     * onFinish fires only for a non-empty list, and failures are silent.
     */
    public void GroupUpdate(final OnUserUpdate onUserUpdate) {
        ActionHelper.getInstance().getGroupActionApi().getGroup(new ActionCallbackListen<List<GroupModel>>() {
            @Override
            public void onSuccess(List<GroupModel> data) {
                boolean isRefresh = false;
                if (data != null && data.size() > 0) {
                    for (GroupModel groupModel : data) {
                        isRefresh = true;
                        EaseHelper.getInstance().ResetEaseUserInfo(groupModel.getGroupId());
                        groupMap.remove(groupModel.getGroupId());
                    }
                }
                if (isRefresh && onUserUpdate != null)
                    onUserUpdate.onFinish();
            }

            @Override
            public void onFailure(String event, String Msg) {

            }
        });

    }

    /**
     * Sends every local group id, each followed by ";" (e.g. "12;34;"), then deletes the ids the
     * server returns through the group DAO. onFinish fires only when the reply is non-empty, and
     * exceptions in the callback are printed.
     */
    public void GroupDeleteUpdate(final OnUserUpdate onUserUpdate) {
        List<GroupModel> mGroupModels = DBHelper.getInstance().getGroupDao().find();
        StringBuffer ids = new StringBuffer();
        for (GroupModel mGroupModel : mGroupModels) {
            ids.append(mGroupModel.getGroupId() + ";");
        }

        ActionHelper.getInstance().getGroupActionApi().GroupExitByServer(ids.toString(), new ActionCallbackListen<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                try {
                    boolean isRefresh = false;
                    if (data.size() > 0) {
                        for (String s : data) {
                            isRefresh = true;
                            DBHelper.getInstance().getGroupDao().DeleteGroupById(s);
                        }
                        if (isRefresh && onUserUpdate != null) {
                            onUserUpdate.onFinish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String event, String Msg) {

            }
        });
    }

    /**
     * Reconciles reminder conversations, whose ids are "rem-" plus the server key, with the
     * server's map of key to ";"-separated smsids. For each key it removes unread local messages
     * whose smsid is not listed. It then marks read every "rem" conversation left out of remCode,
     * and finally deletes every "rem" conversation with no unread messages together with its
     * InviteMessgeDao record. onFinish fires only if a message was removed or a conversation was
     * marked read.
     */
    public void RemindUpdate(final OnUserUpdate onUserUpdate) {
        RLog.LogNow("RemindUpdate start");
        ActionHelper.getInstance().getUserActionApi().SelectRemindForUpdate(new ActionCallbackListen<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                try {
                    boolean isRefresh = false;
                    RLog.LogNow("getUserActionApi SelectRemindForUpdate data:" + data);
                    if (data != null) {
                        RLog.LogNow("RemindUpdate data:" + data);
                        // Collects the ids of the conversations checked here, so the mark-read
                        // pass below spares them.
                        List<String> remCode = new ArrayList<>();
                        Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = iter.next();
                            RLog.LogNow("RemindUpdate entry.getKey():" + "rem-" + entry.getKey().toString());
                            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation("rem-" + entry.getKey().toString());
                            // Only this entry is skipped; it then misses remCode and is marked read
                            // below. A conversation with no messages has nothing to check.
                            if (emConversation == null || emConversation.getLastMessage() == null) {
                                RLog.LogNow("RemindUpdate emConversation为空");
                                continue;
                            }
                            RLog.LogNow("RemindUpdate emConversation.getUnreadMsgCount()1:" + emConversation.getUnreadMsgCount());
                            remCode.add("rem-" + entry.getKey().toString());
                            String smsids = entry.getValue().toString();
                            // Loads up to getAllMsgCount() messages from the local store, anchored
                            // at the last message's id.
                            List<EMMessage> list = emConversation.loadMoreMsgFromDB(emConversation.getLastMessage().getMsgId(), emConversation.getAllMsgCount());
                            RLog.LogNow("RemindUpdate list:" + list.size() + " emConversation.getAllMsgCount():" + emConversation.getAllMsgCount() + "  emConversation.getUnreadMsgCount():" + emConversation.getUnreadMsgCount());
                            // Adding a ";" lets a single smsid go through the same split.
                            if (!smsids.contains(";"))
                                smsids += ";";
                            RLog.LogNow("RemindUpdate smsids:" + smsids);
                            for (EMMessage message : list) {
                                // The smsid message attribute is compared as a string against the
                                // split server list.
                                String message_smsid = DBHelper.getInstance().getAttrByEMMessage(message, "smsid");
                                RLog.LogNow("message_smsid:" + message_smsid + "message:" + message.isUnread());
                                String[] smsidsData = smsids.split(";");
                                List<String> s = Arrays.asList(smsidsData);
                                //未读消息且不在服务端返回的列表中则删除
                                if (message.isUnread() && !s.contains(message_smsid)) {
                                    RLog.LogNow("smsids:" + smsids);
                                    isRefresh = true;
                                    emConversation.removeMessage(message.getMsgId());
                                }
                            }
                        }

                        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                        RUtil.PrintList(remCode);
                        if (conversations != null) {
                            for (String key : conversations.keySet()) {
                                EMConversation con = conversations.get(key);
                                RLog.LogNow("markAllMessagesAsRead start con:" + con.getUnreadMsgCount());
                                // contains("rem") matches the text anywhere in the id, not just as
                                // a prefix.
                                if (con.conversationId().contains("rem") && !remCode.contains(con.conversationId())) {
                                    con.markAllMessagesAsRead();
                                    isRefresh = true;
                                }
                                RLog.LogNow("markAllMessagesAsRead end  con:" + con.getUnreadMsgCount());
                            }
                        }


                    }

                    // This pass also runs when data is null, so an empty reply still deletes fully
                    // read reminder conversations. A failure on one conversation is printed and
                    // the loop moves on.
                    Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                    if (conversations != null) {
                        for (String key : conversations.keySet()) {
                            EMConversation con = conversations.get(key);
                            RLog.LogNow("delete  conversations con.conversationId():" + con.conversationId());
                            RLog.LogNow("delete  conversations con.getUnreadMsgCount():" + con.getUnreadMsgCount());
                            if (con.conversationId().contains("rem") && con.getUnreadMsgCount() == 0) {
                                try {
                                    EMClient.getInstance().chatManager().deleteConversation(con.conversationId(), true);
                                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(HomePageActivity.getInstance().getApplicationContext());
                                    inviteMessgeDao.deleteMessage(con.conversationId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (isRefresh && onUserUpdate != null)
                        onUserUpdate.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String event, String Msg) {
                RLog.LogNow("RemindUpdate:" + Msg);
            }
        });
    }

    /**
     * Returns the live cache field itself, so changes made through it affect getUserMap.
     */
    public HashMap<String, AddRessModel> getUserMap() {
        return userMap;
    }

    /**
     * Callback for the update methods; only Login ever calls onFailure.
     */
    public static interface OnUserUpdate {

        public void onFinish();

        public void onFailure();
    }
}
