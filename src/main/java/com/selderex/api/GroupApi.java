package com.selderex.api;

import com.model.GroupModel;
import com.selderex.response.ResponseListen;

import java.util.List;

/**
 * Transport-level contract for group operations; each call reports back through its ResponseListen
 * rather than returning a value.
 */
public interface GroupApi {
    /**
     * 说明：新建群组
     *
     * @param GroupName    群组名称
     * @param CreateGroup  群组创建者
     * @param CreateOption （选填）	1:自己拉人（自己拉人后通过前3位工号判断是否同一公司，来决定是否需要通知对方）
     * @param remark       （选填）备注intro
     * @param isTag        （选填）是否标签   是的就为1，否的为0
     */
    void CreateGroup(String GroupName, String CreateGroup, String CreateOption, String remark, Boolean isTag, ResponseListen<List<GroupModel>> listen);


    /**
     * 说明：获取需要退出的群,根据参数删除和退出群
     */
    void GroupExitByServer(String empcode, ResponseListen<List<String>> listen);


    /**
     * Unlike GroupActionApi.getGroup, this variant takes the employee code explicitly from its
     * caller.
     */
    void getGroup(String empCode, ResponseListen<List<GroupModel>> listen);


    /**
     * 说明：修改群名称
     *
     * @param groupId   群id
     * @param groupName 要修改的群名
     */
    void setGroupName(String groupId, String groupName, ResponseListen<List<GroupModel>> listen);


    /**
     * 说明：根据参数删除和退出群
     *
     * @param groupid  群组id
     * @param EmpCode  群组用户
     * @param IsDelete 默认为true，传此参数则表示只清除本地数据库数据
     */
    void deleteGroup(String groupid, String EmpCode, Boolean IsDelete, ResponseListen<String> listen);


    /**
     * 说明：单编-群组，添加成员
     *
     * @param GroupId          群组Id
     * @param AddGroupMembers1 群组用户
     * @param AddOrDel         true-添加，false-踢人
     */
    void setGroupMembers(String GroupId, String AddGroupMembers1, Boolean AddOrDel, ResponseListen<List<GroupModel>> listen);


    /**
     * 说明：单编-群组，设置isTag位
     *
     * @param Groupid 群组Id
     */
    void setGroupIsTag(String Groupid, ResponseListen<List<GroupModel>> listen);


}
