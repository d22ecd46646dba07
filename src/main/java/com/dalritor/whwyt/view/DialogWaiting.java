/*
 * A full-screen waiting dialog built from the progress_dialog style and the dialog_progress
 * layout. It can only be created and shown together, through show().
 */
package com.dalritor.whwyt.view;

import android.app.Dialog;
import android.content.Context;

import com.dalritor.app.R;

/**
 * 网络请求时的等待框
 */
public class DialogWaiting extends Dialog {

	/**
	 * Private, so every instance comes from show() and is already visible.
	 */
	private DialogWaiting(Context context) {
		super(context, R.style.progress_dialog);
		setContentView(R.layout.dialog_progress);
	}

	public static DialogWaiting show(Context context) {
		DialogWaiting dialog = new DialogWaiting(context);
		dialog.show();
		return dialog;
	}

	/**
	 * Does the same as dismiss().
	 */
	public void dimiss() {
		dismiss();
	}
}
