/*
 * A row of toggle buttons, each paired with a panel shown in a shared PopupWindow below the row.
 * setValue must run before any button is tapped, because it fills the parallel button and panel
 * lists by index. One button is checked at a time, and onPressBack closes any open panel.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dalritor.app.R;

import java.util.ArrayList;

/**
 * 筛选栏: 一排按钮, 点击按钮在下方弹出对应的选择面板
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private final ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ToggleButton selectedButton;
	private PopupWindow popupWindow;
	private int selectPosition;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Positions at or past the button count are ignored.
	 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}
	}

	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Each panel is capped at 70% of the screen height. For example, a 1920 px screen gives
		// 1344 px.
		int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
		// textArray needs at least as many entries as viewArray, because entry i labels button i.
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(getContext());
			r.addView(viewArray.get(i), new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
			r.setBackgroundColor(getResources().getColor(R.color.popup_main_background));
			// A tap on the wrapper around a panel closes the popup, like pressing back.
			r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(r);

			ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.expand_tab_toggle_button, this, false);
			// With the on and off texts cleared, the label set by setText stays the same whether
			// the button is checked or not.
			tButton.setTextOn(null);
			tButton.setTextOff(null);
			tButton.setText(textArray.get(i));
			// The tag stores the index used to find the matching panel.
			tButton.setTag(i);
			addView(tButton);
			// A 2 px divider goes between buttons only, so there is none after the last one.
			if (i < viewArray.size() - 1) {
				View line = new View(getContext());
				line.setBackgroundColor(getResources().getColor(R.color.line_grey));
				addView(line, new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			mToggleButton.add(tButton);
			tButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ToggleButton flips its own checked state before this listener runs. Any
					// other checked button is unchecked, so only one stays checked.
					ToggleButton button = (ToggleButton) view;
					if (selectedButton != null && selectedButton != button) {
						selectedButton.setChecked(false);
					}
					selectedButton = button;
					selectPosition = (Integer) button.getTag();
					togglePopup();
				}
			});
		}
	}

	private void togglePopup() {
		// One PopupWindow is created on the first tap and reused. It spans the screen width and
		// does not take focus, and touches outside it are allowed.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		// Closing first lets a different panel be swapped in, or the same one closed.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// A button that is now checked shows its panel under the row. A button that is now
		// unchecked only tells its panel to hide.
		if (selectedButton.isChecked()) {
			popupWindow.setContentView(mViewArray.get(selectPosition));
			showView();
			popupWindow.showAsDropDown(this, 0, 0);
		} else {
			hideView();
		}
	}

	private void showView() {
		// The wrapper's first child is the caller's panel view. Panels that implement
		// ViewBaseAction are notified when shown or hidden.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).show();
		}
	}

	private void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).hide();
		}
	}

	/** 收起弹出的面板; 有面板收起时返回 true */
	public boolean onPressBack() {
		// Returns true only when a popup was actually open. Closing it also notifies the panel and
		// unchecks the button, so the next tap opens it again.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}
}
