package com.selderex.api;

import com.model.BroadCastDetailModel;
import com.model.BroadCastModel;
import com.selderex.response.ResponseListen;

import java.util.List;

/**
 * Transport-level contract for broadcast notices; results arrive only through the ResponseListen
 * callback, never as a return value.
 */
public interface BroadCastApi {
    /**
     * 说明：发送广播
     *
     * @param ToCode  收件人
     * @param isDraft 是否为草稿；为true然后保存草稿
     * @param isBack  是否为返譲,true为是返譲,false为是正常单据
     * @param MediaTxt 单据内容json
     */
    void SendBroadCast(String ToCode, Boolean isDraft, Boolean isBack, String MediaTxt, ResponseListen<List<BroadCastModel>> listen);
    /**
     * 说明：查询广播单据列表
     *
     * @param pageSize   每页返回数量
     * @param id         来自上一次返回的最后一个id
     * @param updateDate 更新时间
     * @param updType    0:上一页 1:下一页
     */
    void SelectBroadCast(int pageSize, String id, String updateDate, int updType, ResponseListen<List<BroadCastModel>> listen);

    /**
     * 说明：查询指定广播的明细信息
     *
     * @param NoticeId 广播编号
     */
    void SelectBroadCaseDetail(String NoticeId, ResponseListen<List<BroadCastDetailModel>> listen);

    /**
     * 说明：广播确认接收
     *
     * @param NoticeId 广播编号
     */
    void ConfirmRecive(String NoticeId, ResponseListen<List<BroadCastModel>> listen);


    /**
     * 说明：是否开通了落地通
     */
    void IsOpenLandingCall(ResponseListen<Integer> listen);

}
