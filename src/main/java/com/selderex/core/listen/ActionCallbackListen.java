package com.selderex.core.listen;

/**
 * 操作的事件回调
 * @param <T>
 */
public interface ActionCallbackListen<T>{
    //事件处理成功时,将事件数据传给上层
    void onSuccess(T data);

    //处理失败时,返回对应的事件ID和信息
    void onFailure(String EventID, String Msg);
}
