/*
 * Holds twenty optional string values of one push event in a mutable bean with no logic of its
 * own. Callers may read and write each value directly through its public field or through the
 * matching getter and setter, and both paths touch the same field. Nothing is validated, converted
 * or defaulted, so every field starts as null and stays null until assigned. toString renders all
 * twenty values on one line, which is handy for logging a received event.
 */
package com.rennolio.dc_oa.Jpush;

/**
 * @description: 推送实体类
 */
public class MessageModel {
    /**
     * Public fields carry no invariants. Any string, the empty string or null is accepted, and a
     * caller can change a value at any time without going through a setter.
     */
    public String EXTRA_CONNECTION_CHANGE;//连接状态
    public String EXTRA_REGISTRATION_ID;//string,注册id
    public String EXTRA_APP_KEY;//string
    public String EXTRA_NOTIFICATION_DEVELOPER_ARG0;//string
    /**
     * Like every other field here this one is typed String, so a reader that needs a value as a
     * number must parse it.
     */
    public String EXTRA_NOTIFICATION_TITLE;
    public String EXTRA_PUSH_ID;
    public String EXTRA_MSG_ID;
    public String EXTRA_NOTI_TYPE;
    public String EXTRA_ALERT;//string
    public String EXTRA_MESSAGE;//string
    public String EXTRA_CONTENT_TYPE;//string
    public String EXTRA_TITLE;//string
    public String EXTRA_EXTRA;
    public String EXTRA_NOTIFICATION_ID;
    public String EXTRA_ACTIVITY_PARAM;//string
    /**
     * The four RICHPUSH fields are independent strings, and nothing here checks that a path and
     * its type or resource are set together.
     */
    public String EXTRA_RICHPUSH_FILE_PATH;//string
    public String EXTRA_RICHPUSH_FILE_TYPE;//string
    public String EXTRA_RICHPUSH_HTML_PATH;//string
    public String EXTRA_RICHPUSH_HTML_RES;//string
    public String EXTRA_STATUS;//string


    /**
     * Each getter returns its field as is, so it yields null for a value never set. All accessor
     * pairs below follow this same pattern down to the last field.
     */
    public String getEXTRA_CONNECTION_CHANGE() {
        return EXTRA_CONNECTION_CHANGE;
    }

    /**
     * Each setter assigns the reference with no check. Passing null clears the value, and a later
     * call overwrites an earlier one.
     */
    public void setEXTRA_CONNECTION_CHANGE(String EXTRA_CONNECTION_CHANGE) {
        this.EXTRA_CONNECTION_CHANGE = EXTRA_CONNECTION_CHANGE;
    }

    public String getEXTRA_REGISTRATION_ID() {
        return EXTRA_REGISTRATION_ID;
    }

    public void setEXTRA_REGISTRATION_ID(String EXTRA_REGISTRATION_ID) {
        this.EXTRA_REGISTRATION_ID = EXTRA_REGISTRATION_ID;
    }

    public String getEXTRA_APP_KEY() {
        return EXTRA_APP_KEY;
    }

    public void setEXTRA_APP_KEY(String EXTRA_APP_KEY) {
        this.EXTRA_APP_KEY = EXTRA_APP_KEY;
    }

    public String getEXTRA_NOTIFICATION_DEVELOPER_ARG0() {
        return EXTRA_NOTIFICATION_DEVELOPER_ARG0;
    }

    public void setEXTRA_NOTIFICATION_DEVELOPER_ARG0(String EXTRA_NOTIFICATION_DEVELOPER_ARG0) {
        this.EXTRA_NOTIFICATION_DEVELOPER_ARG0 = EXTRA_NOTIFICATION_DEVELOPER_ARG0;
    }

    public String getEXTRA_NOTIFICATION_TITLE() {
        return EXTRA_NOTIFICATION_TITLE;
    }

    public void setEXTRA_NOTIFICATION_TITLE(String EXTRA_NOTIFICATION_TITLE) {
        this.EXTRA_NOTIFICATION_TITLE = EXTRA_NOTIFICATION_TITLE;
    }

    public String getEXTRA_PUSH_ID() {
        return EXTRA_PUSH_ID;
    }

    public void setEXTRA_PUSH_ID(String EXTRA_PUSH_ID) {
        this.EXTRA_PUSH_ID = EXTRA_PUSH_ID;
    }

    public String getEXTRA_MSG_ID() {
        return EXTRA_MSG_ID;
    }

    public void setEXTRA_MSG_ID(String EXTRA_MSG_ID) {
        this.EXTRA_MSG_ID = EXTRA_MSG_ID;
    }

    public String getEXTRA_NOTI_TYPE() {
        return EXTRA_NOTI_TYPE;
    }

    public void setEXTRA_NOTI_TYPE(String EXTRA_NOTI_TYPE) {
        this.EXTRA_NOTI_TYPE = EXTRA_NOTI_TYPE;
    }

    public String getEXTRA_ALERT() {
        return EXTRA_ALERT;
    }

    public void setEXTRA_ALERT(String EXTRA_ALERT) {
        this.EXTRA_ALERT = EXTRA_ALERT;
    }

    public String getEXTRA_MESSAGE() {
        return EXTRA_MESSAGE;
    }

    public void setEXTRA_MESSAGE(String EXTRA_MESSAGE) {
        this.EXTRA_MESSAGE = EXTRA_MESSAGE;
    }

    public String getEXTRA_CONTENT_TYPE() {
        return EXTRA_CONTENT_TYPE;
    }

    public void setEXTRA_CONTENT_TYPE(String EXTRA_CONTENT_TYPE) {
        this.EXTRA_CONTENT_TYPE = EXTRA_CONTENT_TYPE;
    }

    public String getEXTRA_TITLE() {
        return EXTRA_TITLE;
    }

    public void setEXTRA_TITLE(String EXTRA_TITLE) {
        this.EXTRA_TITLE = EXTRA_TITLE;
    }

    public String getEXTRA_EXTRA() {
        return EXTRA_EXTRA;
    }

    public void setEXTRA_EXTRA(String EXTRA_EXTRA) {
        this.EXTRA_EXTRA = EXTRA_EXTRA;
    }

    public String getEXTRA_NOTIFICATION_ID() {
        return EXTRA_NOTIFICATION_ID;
    }

    public void setEXTRA_NOTIFICATION_ID(String EXTRA_NOTIFICATION_ID) {
        this.EXTRA_NOTIFICATION_ID = EXTRA_NOTIFICATION_ID;
    }

    public String getEXTRA_ACTIVITY_PARAM() {
        return EXTRA_ACTIVITY_PARAM;
    }

    public void setEXTRA_ACTIVITY_PARAM(String EXTRA_ACTIVITY_PARAM) {
        this.EXTRA_ACTIVITY_PARAM = EXTRA_ACTIVITY_PARAM;
    }

    public String getEXTRA_RICHPUSH_FILE_PATH() {
        return EXTRA_RICHPUSH_FILE_PATH;
    }

    public void setEXTRA_RICHPUSH_FILE_PATH(String EXTRA_RICHPUSH_FILE_PATH) {
        this.EXTRA_RICHPUSH_FILE_PATH = EXTRA_RICHPUSH_FILE_PATH;
    }

    public String getEXTRA_RICHPUSH_FILE_TYPE() {
        return EXTRA_RICHPUSH_FILE_TYPE;
    }

    public void setEXTRA_RICHPUSH_FILE_TYPE(String EXTRA_RICHPUSH_FILE_TYPE) {
        this.EXTRA_RICHPUSH_FILE_TYPE = EXTRA_RICHPUSH_FILE_TYPE;
    }

    public String getEXTRA_RICHPUSH_HTML_PATH() {
        return EXTRA_RICHPUSH_HTML_PATH;
    }

    public void setEXTRA_RICHPUSH_HTML_PATH(String EXTRA_RICHPUSH_HTML_PATH) {
        this.EXTRA_RICHPUSH_HTML_PATH = EXTRA_RICHPUSH_HTML_PATH;
    }

    public String getEXTRA_RICHPUSH_HTML_RES() {
        return EXTRA_RICHPUSH_HTML_RES;
    }

    public void setEXTRA_RICHPUSH_HTML_RES(String EXTRA_RICHPUSH_HTML_RES) {
        this.EXTRA_RICHPUSH_HTML_RES = EXTRA_RICHPUSH_HTML_RES;
    }

    public String getEXTRA_STATUS() {
        return EXTRA_STATUS;
    }

    public void setEXTRA_STATUS(String EXTRA_STATUS) {
        this.EXTRA_STATUS = EXTRA_STATUS;
    }

    /**
     * Concatenates all twenty fields in declaration order as name='value' pairs separated by
     * commas. A field never set appears as 'null' inside the quotes, because string concatenation
     * turns a null reference into the text null. For example, with only EXTRA_MSG_ID set to 42,
     * the result starts MessageModel{EXTRA_CONNECTION_CHANGE='null', and further on contains
     * EXTRA_MSG_ID='42'.
     */
    @Override
    public String toString() {
        return "MessageModel{" +
                "EXTRA_CONNECTION_CHANGE='" + EXTRA_CONNECTION_CHANGE + '\'' +
                ", EXTRA_REGISTRATION_ID='" + EXTRA_REGISTRATION_ID + '\'' +
                ", EXTRA_APP_KEY='" + EXTRA_APP_KEY + '\'' +
                ", EXTRA_NOTIFICATION_DEVELOPER_ARG0='" + EXTRA_NOTIFICATION_DEVELOPER_ARG0 + '\'' +
                ", EXTRA_NOTIFICATION_TITLE='" + EXTRA_NOTIFICATION_TITLE + '\'' +
                ", EXTRA_PUSH_ID='" + EXTRA_PUSH_ID + '\'' +
                ", EXTRA_MSG_ID='" + EXTRA_MSG_ID + '\'' +
                ", EXTRA_NOTI_TYPE='" + EXTRA_NOTI_TYPE + '\'' +
                ", EXTRA_ALERT='" + EXTRA_ALERT + '\'' +
                ", EXTRA_MESSAGE='" + EXTRA_MESSAGE + '\'' +
                ", EXTRA_CONTENT_TYPE='" + EXTRA_CONTENT_TYPE + '\'' +
                ", EXTRA_TITLE='" + EXTRA_TITLE + '\'' +
                ", EXTRA_EXTRA='" + EXTRA_EXTRA + '\'' +
                ", EXTRA_NOTIFICATION_ID='" + EXTRA_NOTIFICATION_ID + '\'' +
                ", EXTRA_ACTIVITY_PARAM='" + EXTRA_ACTIVITY_PARAM + '\'' +
                ", EXTRA_RICHPUSH_FILE_PATH='" + EXTRA_RICHPUSH_FILE_PATH + '\'' +
                ", EXTRA_RICHPUSH_FILE_TYPE='" + EXTRA_RICHPUSH_FILE_TYPE + '\'' +
                ", EXTRA_RICHPUSH_HTML_PATH='" + EXTRA_RICHPUSH_HTML_PATH + '\'' +
                ", EXTRA_RICHPUSH_HTML_RES='" + EXTRA_RICHPUSH_HTML_RES + '\'' +
                ", EXTRA_STATUS='" + EXTRA_STATUS + '\'' +
                '}';
    }
}
