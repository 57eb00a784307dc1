package com.selderex.core.ActionApi;

import com.model.BroadCastDetailModel;
import com.model.BroadCastModel;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;

/**
 * Caller-facing broadcast contract; implementations validate input, persist results locally and
 * retry once a token refresh succeeds.
 */
public interface BroadCastActionApi {
    /**
     * 说明：发送广播
     *
     * @param toCode  收件人
     * @param isDraft 是否为草稿；为true然后保存草稿
     * @param isBack  是否为返譲,true为是返譲,false为是正常单据
     * @param mediaTxt 单据内容json
     */
    void SendBroadCast(String toCode, Boolean isDraft, Boolean isBack, String mediaTxt, ActionCallbackListen<List<BroadCastModel>> listen);

    /**
     * 说明：查询广播单据列表
     *
     * @param pageSize   每页返回数量
     * @param id         来自上一次返回的最后一个id
     * @param updatetype 是否更新数据 true为更新，false为不更新
     */
    void SelectBroadCast(int pageSize, String id, boolean updatetype, ActionCallbackListen<List<BroadCastModel>> listen);

    /**
     * 说明：查询指定广播的明细信息
     *
     * @param noticeId 广播编号
     */
    void SelectBroadCaseDetail(String noticeId, ActionCallbackListen<List<BroadCastDetailModel>> listen);

    /**
     * 说明：广播确认接收
     *
     * @param noticeId 广播编号
     */
    void ConfirmRecive(String noticeId, ActionCallbackListen<List<BroadCastModel>> listen);


    /**
     * 说明：是否开通了落地通
     */
    void IsOpenLandingCall(ActionCallbackListen<Integer> listen);

}
