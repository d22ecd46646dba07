/*
 * Writes info logs under one tag while isDebug is true. Null messages are dropped.
 */
package com.dalritor.whwyt.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

	public static boolean isDebug = true;
	private static final String TAG = "whwyt";

	public static void i(String msg) {
		if (isDebug && msg != null)
			Log.i(TAG, msg);
	}
}
