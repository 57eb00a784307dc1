package com.model.AdpterItem;

/**
 * One row of a profile: the section type, the title and the value shown.
 */
public class UserInfoDisModel {
    private String Type;
    private String Title;
    private String Info;

    /**
     * There are no setters, so a changed value needs a new row object.
     */
    public UserInfoDisModel(String type, String title, String info) {
        this.Type = type;
        this.Title = title;
        this.Info = info;
    }

    public String getType() {
        return Type;
    }

    public String getTitle() {
        return Title;
    }

    public String getInfo() {
        return Info;
    }
}
