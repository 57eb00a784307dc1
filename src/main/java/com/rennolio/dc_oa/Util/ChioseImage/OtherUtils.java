/*
 * Fills the placeholders of a string resource with one argument through String.format.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

import android.content.Context;

public class OtherUtils {

    public static String formatResourceString(Context context, int resId, Object arg) {
        return String.format(context.getString(resId), arg);
    }
}
