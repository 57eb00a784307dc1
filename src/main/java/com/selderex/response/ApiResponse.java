/*
 * Holds one network result: an integer event code, a message, a typed data payload, and cookie,
 * token and delete-ID strings. Callers build it from a code and a message, fill the other fields
 * through setters, and test isSuccess, which is true only when the code is 0.
 */
package com.selderex.response;

/**
 * 网络请求返回后的状态,以及数据data和cookie
 */

public class ApiResponse<T> {
    private int Event;
    private String msg;
    private T data;
    private String Cookie;
    private String token;
    private String DeleteId;

    /**
     * Only the code and message are set here; data, cookie and delete ID stay null until their
     * setters are called.
     */
    public ApiResponse(int Event, String msg)
    {
        this.Event=Event;
        this.msg=msg;
    }

    /**
     * 是否成功,根据事件Id,其中0 为成功
     * @return
     */
    public boolean isSuccess()
    {
        // Any nonzero code counts as failure: Event=0 gives true, while Event=-1 or Event=200
        // gives false.
        return this.Event==0;
    }



    public int getEvent() {
        return Event;
    }

    public void setEvent(int event) {
        Event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    public String getCookie() {
        return Cookie;
    }

    public void setCookie(String cookie) {
        Cookie = cookie;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
    }

    public String getDeleteId() {
        return DeleteId;
    }

    public void setDeleteId(String deleteId) {
        this.DeleteId = deleteId;
    }

    @Override
    public String toString() {
        // Fields that are still null print as the word null, for example Cookie='null'.
        return "ApiResponse{" +
                "Event=" + Event +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", Cookie='" + Cookie + '\'' +
                ", token='" + token + '\'' +
                ", DeleteId='" + DeleteId + '\'' +
                '}';
    }
}
