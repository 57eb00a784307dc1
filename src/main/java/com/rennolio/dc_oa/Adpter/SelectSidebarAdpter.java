package com.rennolio.dc_oa.Adpter;

import android.content.Context;

import java.util.List;

/**
 * An adapter whose rows belong to sections named by a letter, for widget.Sidebar.
 */
public abstract class SelectSidebarAdpter<T> extends CommonAdpterRecycler<T> {

    public SelectSidebarAdpter(Context mContext, List<T> mData, int LayoutId) {
        super(mContext, mData, LayoutId);
    }

    /**
     * The letter of the section the row belongs to; all rows of a section give the same letter.
     */
    public abstract String getHeader(int position);
}
