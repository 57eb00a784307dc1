package com.selderex.api;

import com.model.AddRessModel;
import com.model.ApiResult.AppUpdate;
import com.model.AppModel;
import com.model.UserLogin;
import com.selderex.response.ResponseListen;

import java.util.List;
import java.util.Map;

/**
 * Transport-level contract for login, configuration, update reminders and the address book; all
 * results come back through ResponseListen.
 */
public interface UserApi {

    /**
     * 说明：登录验证
     *
     * @param EmpCode   工号
     * @param Password  密码,登录类型为微信登录时，Password传String.empty，Logintype传2
     * @param Logintype 登录类型：1：账号登录，2：微信登录
     * @param unionid   微信标识
     */
    void Login(String EmpCode, String Password, String Logintype, String unionid, ResponseListen<List<UserLogin>> listen);


    /**
     * 说明：完善资料
     */
    void UpdateUserProfile(String EmpCode, ResponseListen<Void> listen);


    /**
     * 说明：获取常量配置Webconfig
     */
    void GetWebConfig(ResponseListen<String> listen);


    /**
     * 说明：app升级接口
     */
    void ApplicationUpdate(String Args, ResponseListen<List<AppUpdate>> listen);


    /**
     * 说明：更新提醒
     *
     * @return 更新提醒
     */
    void SelectRemindForUpdate(ResponseListen<Map<String, String>> listen);


    /**
     * 说明：更新提醒询问
     *
     * @param strId:1（下次不再提示）/只要不是1都提示 一直询问是否更新
     * @return ISNotRemind:是否下次提示
     */
    void UpRemindOne(String strId, ResponseListen<Void> listen);


    /**
     * 说明：通讯录列表
     *
     * @param empCode 工号
     * @return AddRessModel
     */
    void GetAddress(String empCode, ResponseListen<List<AddRessModel>> listen);


    /**
     * 说明：插入查看记录
     *
     * @param viewEmpCode 1为指定人员查看 所以传2
     */
    void InsertSeeLogListAdd(String smsIds, String viewEmpCode, String viewType, ResponseListen<String> listen);


    /**
     * 说明：通讯录新增、更新、删除
     *
     * @param operation String     修改类型【1:新增修该AddRessModel类 2：更新修该UpdateAddRessModel类 3：删除修该DelAddRessModel类】
     * @param data      operation操作传不同的值，data要传不同的model
     */
    void AddRessOperation(String operation, String data, ResponseListen<List<Void>> listen);


    /**
     * 说明：app模板保存
     *
     * @return AppModel
     */
    void getAppModel(String args, ResponseListen<List<AppModel>> listen);

    /**
     * 说明：获取新的未读推送
     */
    void SendPushByFirstLogin(ResponseListen<Void> listen);
}
