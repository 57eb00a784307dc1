/* Stand-in for the Baidu map SDK (served by no registry): only the context it was started with. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
