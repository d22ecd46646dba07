// Stand-in for the Miaodou door SDK's Logger: hands on to android.util.Log.
package com.dalretec.miaodou.sdk.common.util;

import android.util.Log;

public class Logger {

	public static String makeLogTag(String name) {
		return "Miaodou_" + name;
	}

	public static void LOGD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LOGE(String tag, String msg) {
		Log.e(tag, msg);
	}
}
