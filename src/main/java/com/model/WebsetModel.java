/*
 * A server-address setting stored in WebsetModel_table. It holds an int id, a title, the address
 * string and two boolean flags, IsUse and IsJPush. Every field has a getter and a setter, so the
 * whole row can be edited in place.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "WebsetModel_table")
public class WebsetModel {
    /**
     * An int key, defaulting to 0 until setId is called.
     */
    @Column(name = "Id")
    private int Id;
    @Column(name = "Title")
    private String Title;
    @Column(name = "Ip")
    private String Ip;
    @Column(name = "IsUse")
    private boolean IsUse;
    @Column(name = "IsJPush")
    private boolean IsJPush;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * Returned exactly as stored; this class does no formatting or checks.
     */
    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        this.Ip = ip;
    }

    /**
     * The boolean accessors use the names IsUse() and IsJPush(), not the bean-style isUse() and
     * isJPush().
     */
    public boolean IsUse() {
        return IsUse;
    }

    public void setIsUse(boolean isUse) {
        this.IsUse = isUse;
    }

    public boolean IsJPush() {
        return IsJPush;
    }

    public void setIsJPush(boolean isJPush) {
        this.IsJPush = isJPush;
    }
}
