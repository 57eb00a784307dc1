/*
 * A plain value holder, usually filled once through the three-argument constructor. Title and
 * IsEmpty can be changed later, but Image has no setter, so it is fixed after construction.
 */
package com.model.AdpterItem;

import java.io.Serializable;

/**
 * One row of a settings menu: an icon, a title, or an empty spacer row.
 */
public class AdpterHeadTitleModel implements Serializable {
    private int Image;
    private String Title;
    private boolean IsEmpty;

    /**
     * Leaves Image at 0, Title at null and IsEmpty at false, so the row counts as a normal,
     * non-spacer row.
     */
    public AdpterHeadTitleModel() {
    }

    public AdpterHeadTitleModel(int image, String title, boolean isEmpty) {
        this.Image = image;
        this.Title = title;
        this.IsEmpty = isEmpty;
    }

    public int getImage() {
        return Image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * Named IsEmpty rather than isEmpty. Callers must use this exact name.
     */
    public boolean IsEmpty() {
        return IsEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.IsEmpty = isEmpty;
    }
}
