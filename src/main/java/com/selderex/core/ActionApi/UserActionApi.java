package com.selderex.core.ActionApi;

import com.model.AddRessModel;
import com.model.ApiResult.AppUpdate;
import com.model.AppModel;
import com.model.UserLogin;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;
import java.util.Map;

/**
 * Caller-facing user contract; Login here has no unionid parameter, unlike UserApi.Login.
 */
public interface UserActionApi {

    /**
     * 说明：登录验证
     *
     * @param empCode   工号
     * @param password  密码,登录类型为微信登录时，Password传String.empty，Logintype传2
     * @param loginType 登录类型：1：账号登录，2：微信登录
     */
    void Login(String empCode, String password, String loginType, ActionCallbackListen<List<UserLogin>> listen);


    /**
     * 说明：完善资料
     */
    void UpdateUserProfile(String empCode, ActionCallbackListen<String> listen);


    /**
     * 说明：获取常量配置Webconfig
     */
    void GetWebConfig(ActionCallbackListen<String> listen);


    /**
     * 说明：app升级接口
     */
    void ApplicationUpdate(String s, ActionCallbackListen<List<AppUpdate>> listen);


    /**
     * 说明：更新提醒
     *
     * @return 更新提醒
     */
    void SelectRemindForUpdate(ActionCallbackListen<Map<String, String>> listen);


    /**
     * 说明：更新提醒询问
     *
     * @param id:1（下次不再提示）/只要不是1都提示 一直询问是否更新
     * @return ISNotRemind:是否下次提示
     */
    void UpRemindOne(String id, ActionCallbackListen<Void> listen);


    /**
     * 说明：通讯录列表
     *
     * @param empCode 工号
     * @return AddRessModel
     */
    void GetAddress(String empCode, ActionCallbackListen<List<AddRessModel>> listen);


    /**
     * 说明：插入查看记录
     *
     * @param empCode 1为指定人员查看 所以传2
     * @return string
     */
    void InsertSeeLogListAdd(String args, String empCode, String seetype, ActionCallbackListen<String> listen);


    /**
     * 说明：通讯录新增、更新、删除
     *
     * @param s1 String     修改类型【1:新增修该AddRessModel类 2：更新修该UpdateAddRessModel类 3：删除修该DelAddRessModel类】
     * @param s2 operation操作传不同的值，data要传不同的model
     */
    void AddRessOperation(String s1, String s2, ActionCallbackListen<List<Void>> listen);


    /**
     * 说明：app模板保存
     *
     * @return AppModel
     */
    void getAppModel(String logintype, ActionCallbackListen<List<AppModel>> listen);

    /**
     * 说明：获取新的未读推送
     */
    void SendPushByFirstLogin(ActionCallbackListen<Void> listen);
}
