/*
 * Builds a bottom sheet of text items plus a cancel button inside a full-width dialog pinned to
 * the screen's bottom-left. Call builder() first: setCancelable, setCanceledOnTouchOutside,
 * addSheetItem and show all use the dialog and layout that builder creates. Items report their
 * 1-based position to their listener, and any tap on an item or on cancel closes the sheet.
 */
package com.dalritor.whwyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private int itemCount;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Inflates the sheet layout and creates the dialog. The cancel view only dismisses and reports
	 * nothing to any listener.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		// The minimum width is the full screen width, so the sheet spans the whole display.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Left-bottom gravity with x and y set to 0 puts the window flush with the bottom-left
		// corner.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** 条目从 1 开始编号 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// itemCount is incremented before use, so the first item gets 1, the second 2, and so on.
		// The cancel view is not counted.
		final int index = ++itemCount;
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.WHITE);
		// A null color falls back to Blue, which is the only constant defined.
		textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f));
		// Every item after the first gets a 1-pixel top margin, leaving a thin gap between rows.
		if (itemCount > 1) {
			lp.topMargin = 1;
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(index);
				dialog.dismiss();
			}
		});
		lLayout_content.addView(textView, lp);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
