/*
 * An app-module record stored in AppModel_table. All fields are read-only except Date. It is
 * Serializable because AppContentActivity receives it through
 * getSerializableExtra(APPINTENTMODULE). There it shows MName as the toolbar title and loads
 * UrlHeader followed by MUrl.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;
import java.io.Serializable;

@Table(name = "AppModel_table")
public class AppModel implements Serializable {
    @Column(name = "MCode")
    private String MCode;
    @Column(name = "MName")
    private String MName;
    @Column(name = "MUrl")
    private String MUrl;
    @Column(name = "MImage")
    private String MImage;
    @Column(name = "Date")
    private String Date;
    @Column(name = "IsAvailable")
    private String IsAvailable;
    /**
     * Stored as an int column; this class exposes no accessor for it.
     */
    @Column(name = "SerialNumber")
    private int SerialNumber;

    public String getMCode() {
        return MCode;
    }

    public String getMName() {
        return MName;
    }

    /**
     * A path relative to the server header. AppContentActivity prepends DBHelper's UrlHeader
     * without adding any separator.
     */
    public String getMUrl() {
        return MUrl;
    }

    public String getMImage() {
        return MImage;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }
}
