/*
 * Static wrapper that hands each call to CustomToast.makeText and returns the Toast it builds.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.widget.Toast;

import com.dalritor.whwyt.view.CustomToast;

public class ToastUtil {

	/**
	 * 同CustomToast.makeText
	 */
	public static Toast makeText(Context context, String text, int duration) {
		return CustomToast.makeText(context, text, duration);
	}
}
