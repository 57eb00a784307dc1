package com.rennolio.dc_oa.Util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for lists that take the size of their content, such as a strip of picked people; the
 * width a caller gives is the room the screen has, and the list wraps its content within it.
 */
public class MyLayoutManager extends LinearLayoutManager {

    /**
     * Both constructors keep LinearLayoutManager's defaults: vertical orientation and items not
     * reversed.
     */
    public MyLayoutManager(Context context) {
        super(context);
    }

    public MyLayoutManager(Context context, int width) {
        super(context);
    }
}
