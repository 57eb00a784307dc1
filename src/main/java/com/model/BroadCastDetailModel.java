/*
 * A read-only record of one broadcast recipient: the target code and name, the message, and
 * whether it was confirmed. There are no setters or constructor arguments.
 */
package com.model;

public class BroadCastDetailModel {
    private String ToCode;
    private String ToName;
    private String Msg;
    private boolean IsConfirm;

    public String getToCode() {
        return ToCode;
    }

    public String getToName() {
        return ToName;
    }

    public String getMsg() {
        return Msg;
    }

    public boolean isConfirm() {
        return IsConfirm;
    }
}
