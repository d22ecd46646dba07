/*
 * Device helpers: a connectivity check that uses the application context, and hiding the soft
 * keyboard for a view's window.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalritor.whwyt.application.CustomApplication;

public class TDevice {

	/**
	 * 是否有网络连接
	 */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) CustomApplication.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline.
		// A network that exists but is not yet connected also counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideSoftKeyboard(View view) {
		if (view == null)
			return;
		// Uses the view's window token, so the view must be attached for the keyboard to be
		// hidden. A null view is ignored.
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
