// Stand-in for the JPush push SDK: no push service here; lifecycle calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** No registration with a push server: an empty id. */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
