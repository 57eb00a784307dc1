package com.rennolio.dc_oa.Util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for lists that take the size of their content, such as a strip of picked people.
 */
public class MyLayoutManager extends LinearLayoutManager {
    private final int mMaxWidth;

    public MyLayoutManager(Context context) {
        this(context, Integer.MAX_VALUE);
    }

    public MyLayoutManager(Context context, int maxWidth) {
        super(context);
        mMaxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }
}
