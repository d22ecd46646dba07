/*
 * Shows alert dialogs with the fixed title "提示" and an "确定" button, and keeps the most recent one
 * in a static field so that closePageLoadingDialog can dismiss it later. Each show call overwrites
 * that field without closing the dialog that was stored before.
 */
package com.dalritor.whwyt.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框
 */
public class DialogUtils {

	/** 最近显示的对话框 */
	private static Dialog mPageLoadingDialog;

	/**
	 * With a null listener the positive button only closes the dialog. Back and touch-outside can
	 * also close it, because it stays cancelable.
	 */
	public static void showAlterDialog(Context context, String message) {
		mPageLoadingDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 只有确定按钮, 点击后执行listener
	 */
	public static void showAlterDialogPositive(Context context, String message,
			DialogInterface.OnClickListener listener) {
		// Cancelable is off, so back cannot close this dialog. Only the button closes it, running
		// the listener first and then dismissing.
		mPageLoadingDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setCancelable(false).setPositiveButton("确定", listener).show();
	}

	/**
	 * Shows the same plain alert as showAlterDialog, with no progress indicator.
	 */
	public static void showAlterProgressDialog(Context context, String message) {
		showAlterDialog(context, message);
	}

	public static void closePageLoadingDialog() {
		if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
			mPageLoadingDialog.dismiss();
		}
		// The field is cleared even if the dialog was already hidden, so a later close call never
		// touches a stale dialog.
		mPageLoadingDialog = null;
	}
}
