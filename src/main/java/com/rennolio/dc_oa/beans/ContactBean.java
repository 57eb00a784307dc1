/*
 * Plain mutable holder for one contact entry: a title, an int type, an int image value, an
 * employee code and an Activity reference. Each constructor fills a different subset of fields,
 * and any field a constructor skips keeps the Java default, which is null for references and 0 for
 * ints.
 */
package com.rennolio.dc_oa.beans;

import android.app.Activity;

/**
 * 联系人实体类
 */
public class ContactBean {

    private String Title;
    private int Type;
    private int Image;
    private String EmpCode;
    private Activity mActivity;

    public ContactBean(String title) {
        Title = title;
    }

    public ContactBean(String title, int type, int image) {
        Title = title;
        Type = type;
        Image = image;
    }

    /**
     * Leaves Title null and Image 0, so getTitle returns null for entries built this way until
     * setTitle is called.
     */
    public ContactBean( int type, String empCode, Activity activity) {
        Type = type;
        EmpCode = empCode;
        mActivity = activity;
    }

    public ContactBean(String title, int type, int image, Activity activity) {
        Title = title;
        Type = type;
        Image = image;
        mActivity = activity;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmpCode() {
        return EmpCode;
    }

}
