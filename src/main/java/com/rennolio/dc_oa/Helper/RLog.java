/*
 * Writes messages to the Android log only while EMLog.debugMode is on and the text is non-empty;
 * one-argument Log uses debug level with the fixed tag, the others use error level.
 */
package com.rennolio.dc_oa.Helper;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.util.EMLog;

public class RLog {
	public static final String TAGNOW = "RLOGNOW";

	public static void Log(String str) {
		if (EMLog.debugMode) {
			if (!TextUtils.isEmpty(str)) {
				Log.d(TAGNOW, str);
			}
		}
	}

	public static void Log(String Tag, String str) {
		if (EMLog.debugMode) {
			if (!TextUtils.isEmpty(str)) {
				Log.e(Tag, str);
			}
		}
	}

	public static void LogNow(String str) {
		if (EMLog.debugMode) {
			if (!TextUtils.isEmpty(str)) {
				Log.e(TAGNOW, str);
			}
		}
	}

}
