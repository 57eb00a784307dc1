/*
 * An attachment record stored in FujModel_table. It is mostly written: every field has a setter,
 * but only Path can be read back. Every field, including the flag IsDow and the date CreateDate,
 * is a String.
 */
package com.model.Notice;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "FujModel_table")
public class FujModel {
    /**
     * The key is a String here, unlike the long Id in BroadCastModel.
     */
    @Column(name = "Id")
    private String Id;
    @Column(name = "Name")
    private String Name;
    @Column(name = "Path")
    private String Path;
    @Column(name = "Type")
    private String Type;
    @Column(name = "IsDow")
    private String IsDow;
    @Column(name = "CreateDate")
    private String CreateDate;

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * The only getter, so the stored path is the one value this class hands back to callers.
     */
    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public void setType(String type) {
        this.Type = type;
    }

    /**
     * Kept under its stored name, IsDow, as a String rather than a boolean.
     */
    public void setIsDow(String isDow) {
        this.IsDow = isDow;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }
}
