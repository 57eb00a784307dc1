/*
 * A broadcast message persisted in BroadCastModel_table. It holds the sender, the text, the
 * creation and update dates, two int tallies, and a boolean confirmation flag. Only the two date
 * fields can be changed after loading, through their setters. Everything else is read-only here.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;
import java.io.Serializable;

@Table(name = "BroadCastModel_table")
public class BroadCastModel implements Serializable {
    /**
     * The key is a long here, while FujModel uses a String Id.
     */
    @Column(name = "Id")
    private long Id;
    @Column(name = "FromCode")
    private String FromCode;
    @Column(name = "FromName")
    private String FromName;
    @Column(name = "MediaTxt")
    private String MediaTxt;
    @Column(name = "CreateDate")
    private String CreateDate;
    @Column(name = "UpdateDate")
    private String UpdateDate;
    /**
     * Confirm and UnConfirm are stored as separate counts. Nothing here keeps them consistent with
     * each other or with IsConfirm.
     */
    @Column(name = "Confirm")
    private int Confirm;
    @Column(name = "UnConfirm")
    private int UnConfirm;
    @Column(name = "IsConfirm")
    private boolean IsConfirm;

    public long getId() {
        return Id;
    }

    public String getFromCode() {
        return FromCode;
    }

    public String getFromName() {
        return FromName;
    }

    public String getMediaTxt() {
        return MediaTxt;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * Dates are plain strings; the class does not parse or check their format.
     */
    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }

    public int getConfirm() {
        return Confirm;
    }

    public int getUnConfirm() {
        return UnConfirm;
    }

    /**
     * Uses the bean-style name isConfirm for the IsConfirm column, unlike the IsXxx() accessors in
     * the other models.
     */
    public boolean isConfirm() {
        return IsConfirm;
    }
}
