/*
 * Input checks for blank text, mobile numbers and email addresses.
 */
package com.dalritor.whwyt.utils;

import android.text.TextUtils;

public class ValidateUtils {

	public static boolean isEmpty(String str) {
		// True for null, for "", and for text made only of whitespace, such as "  ".
		return TextUtils.isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * 手机号: 1开头的11位数字
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
