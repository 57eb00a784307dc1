package com.rennolio.dc_oa.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.rennolio.dc_oa.Helper.RLog;

import java.io.File;
import java.util.List;

public class RUtil {

    public static void PrintList(List<?> list) {
        // A null list logs "list: null" once; a null item logs "null".
        if (list == null) {
            RLog.Log("list: null");
            return;
        }
        for (Object item : list) {
            RLog.Log(String.valueOf(item));
        }
    }

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits, at least one; "", signs, spaces, decimal points and null give false.
        return str != null && str.matches("[0-9]+");
    }

    public static <T> int getLocationFromList(List<T> list, T item) {
        // -1 for a null list or an absent item; otherwise the first equal item's index.
        return list == null ? -1 : list.indexOf(item);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds a positive result to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The folder that downloaded installers go to, ending in "/".
     */
    public static String getDownLoadPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "dc_oa/download");
        // An existing folder is fine here; mkdirs only creates what is missing.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Whether the address names its host, as "10.1.2.3/a" or "http://host:8080/a" do, rather than being a path on the server.
     */
    public static boolean IsContainsIp(String url) {
        // Only a dotted four-number prefix counts without a scheme, and its numbers are not
        // range-checked; "host:8080/a" counts as a path.
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.matches("^\\d{1,3}(\\.\\d{1,3}){3}.*"));
    }
}
