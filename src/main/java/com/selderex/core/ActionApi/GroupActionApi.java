package com.selderex.core.ActionApi;

import com.model.GroupModel;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;

/**
 * Caller-facing group contract reporting through ActionCallbackListen.
 */
public interface GroupActionApi {
    /**
     * 说明：新建群组
     *
     * @param groupName    群组名称
     * @param createGroup  群组创建者
     * @param createOption （选填）	1:自己拉人（自己拉人后通过前3位工号判断是否同一公司，来决定是否需要通知对方）
     * @param remark       （选填）备注intro
     * @param isTag        （选填）是否标签   是的就为1，否的为0
     */
    void CreateGroup(String groupName, String createGroup, String createOption, String remark, Boolean isTag, ActionCallbackListen<List<GroupModel>> listen);


    /**
     * 说明：获取需要退出的群,根据参数删除和退出群
     *
     * @param empcode 群成员
     */
    void GroupExitByServer(String empcode, ActionCallbackListen<List<String>> listen);


    /**
     * Takes no employee code, unlike GroupApi.getGroup, so the implementation supplies it itself.
     */
    void getGroup(ActionCallbackListen<List<GroupModel>> listen);

    /**
     * 说明：修改群名称
     *
     * @param groupId   群id
     * @param groupName 要修改的群名
     */
    void setGroupName(String groupId, String groupName, ActionCallbackListen<List<GroupModel>> listen);


    /**
     * 说明：根据参数删除和退出群
     *
     * @param groupId  群组id
     * @param empCode  群组用户
     * @param isDelete 默认为true，传此参数则表示只清除本地数据库数据
     */
    void deleteGroup(String groupId, String empCode, Boolean isDelete, ActionCallbackListen<String> listen);


    /**
     * 说明：单编-群组，添加成员
     *
     * @param groupId          群组Id
     * @param addGroupMembers1 群组用户
     * @param addOrDel         true-添加，false-踢人
     */
    void setGroupMembers(String groupId, String addGroupMembers1, Boolean addOrDel, ActionCallbackListen<List<GroupModel>> listen);


    /**
     * 说明：单编-群组，设置isTag位
     *
     * @param groupId 群组Id
     */
    void setGroupIsTag(String groupId, ActionCallbackListen<List<GroupModel>> listen);


}
