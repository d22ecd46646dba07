/*
 * Builds a horizontal tab strip with a colored underline beneath it, and slides that underline to
 * the selected tab. setData stores the layout type and builds one inflated item per drawable, each
 * followed by a thin divider, then adds the row and the underline as two stacked children. A click
 * on an item changes no visual state itself; it only reports its index to the registered
 * OnTopIndicatorListener. setTabsDisplay then recolors the items and animates the underline, and
 * mUnderLineFromX carries the underline's last end position from one animation to the next.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TopIndicator extends LinearLayout {

	private static final String TAG = "TopIndicator";

	/**
	 * A listener interface to receive notification when a tab has been selected
	 * by the user.
	 */
	public interface OnTopIndicatorListener {

		/**
		 * The callback of tab select
		 * 
		 * @param position
		 *            the tab position
		 */
		public void onIndicatorSelected(int position);
	}

	private OnTopIndicatorListener mTabListener;

	/**
	 * Underline width in pixels: screen width divided by the tab count, or by twice the tab count
	 * for type 2.
	 */
	private int mUnderLineWidth;

	private int mScreenWidth;

	private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
	private List<View> mViewList = new ArrayList<View>();

	private View mUnderLine;

	/**
	 * Layout mode from setData; 1 and 2 have their own branches, and any other value takes the
	 * default branches.
	 */
	private int type = 0;

	public TopIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Builds no children; setData must be called before the indicator shows any tabs.
	 */
	public TopIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public void setData(Context context, int[] darwRes, String[] textArray,
			int type) {
		this.type = type;
		init(context, darwRes, textArray);
	}

	private void init(final Context context, final int[] darwRes,
			String[] textArray) {
		setOrientation(VERTICAL);

		setBackgroundColor(Color.rgb(250, 250, 250));

		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;

		// An empty drawable array makes this integer division throw ArithmeticException. Example:
		// 1080 px and 3 tabs give 360 px, one underline per tab slot.
		mUnderLineWidth = mScreenWidth / darwRes.length;
		// Type 2 uses a half-width underline so that it can sit centred inside each tab slot.
		if (type == 2) {
			mUnderLineWidth = mScreenWidth / (darwRes.length * 2);
			mUnderLineFromX = 0;
		}

		mUnderLine = new View(context);
		mUnderLine.setBackgroundColor(getResources().getColor(
				R.color.red_main_tab));
		// The underline is 4 px tall and is added below the tab row.
		LayoutParams underLineParams = new LayoutParams(mUnderLineWidth, 4);
		if (type == 2) {
			// Example for type 2: 1080 px and 3 tabs give a 180 px underline with a 90 px margin,
			// covering 90–270 inside the first 360 px slot.
			underLineParams.leftMargin = mUnderLineWidth / 2;
		}

		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Divider between items: 1 dp wide and full row height, added after every item, including
		// the last.
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 1F),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 使每个view的宽度平分
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		// darwRes sets the tab count; textArray is read at the same index, so it must be at least
		// as long.
		for (int i = 0, size = darwRes.length; i < size; i++) {
			final int index = i;
			View view = inflater.inflate(R.layout.top_indicator_item, null);
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.vertical_driver);
			final CheckedTextView itemName = (CheckedTextView) view
					.findViewById(R.id.item_name);
			Drawable leftDrawable = getResources().getDrawable(darwRes[i]);

			// setCompoundDrawables needs explicit bounds, so each icon is drawn 20 dp square to
			// the left of the text.
			leftDrawable.setBounds(0, 0,
					DensityUtil.dip2px(context, 20),
					DensityUtil.dip2px(context, 20));
			itemName.setCompoundDrawables(leftDrawable, null, null, null);
			itemName.setText(textArray[i]);

			topLayout.addView(view, params);
			topLayout.addView(textView, textparams);

			// 点击事件
			itemName.setTag(index);
			// The tag holds the index so that setTabsDisplay can match items by position.
			mCheckedList.add(itemName);
			mViewList.add(view);
			// mTabListener is read at click time, so the listener may be registered after setData.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTabListener != null) {
						mTabListener.onIndicatorSelected(index);
					}
				}
			});

			// Tab 0 starts checked, matching the underline's initial offset of zero.
			if (i == 0) {
				itemName.setChecked(true);
				itemName.setTextColor(getResources().getColor(
						R.color.red_main_tab));
			} else {
				itemName.setChecked(false);
				itemName.setTextColor(getResources().getColor(
						R.color.textdarkgray));
			}
		}
		addView(topLayout, topLayoutParams);
		addView(mUnderLine, underLineParams);
	}

	/**
	 * An index that matches no tag unchecks every item but still moves the underline.
	 */
	public void setTabsDisplay(Context activity, int index) {
		for (int i = 0, size = mCheckedList.size(); i < size; i++) {
			CheckedTextView checkedTextView = mCheckedList.get(i);
			int tag = (Integer) checkedTextView.getTag();
			if (tag == index) {
				checkedTextView.setChecked(true);
				checkedTextView.setTextColor(getResources().getColor(
						R.color.red_main_tab));
			} else {
				checkedTextView.setChecked(false);
				checkedTextView.setTextColor(getResources().getColor(
						R.color.black));
			}
		}
		doUnderLineAnimation(index);
	}

	private int mUnderLineFromX = 0;

	/**
	 * The translation is relative to the underline's laid-out position, which never changes.
	 * fillAfter keeps the underline drawn at the end point, so each animation starts from the
	 * stored previous end. Example for type 2 with a 180 px width: index 2 moves it to 720, and
	 * the 90 px margin places it at 810–990.
	 */
	private void doUnderLineAnimation(final int index) {
		TranslateAnimation animation;
		// Type 1 steps one underline width per tab; other types step two widths, matching type 2's
		// half-width underline.
		if (type == 1) {
			animation = new TranslateAnimation(mUnderLineFromX, mUnderLineWidth
					* index, 0f, 0f);
		} else {
			animation = new TranslateAnimation(mUnderLineFromX, mUnderLineWidth
					* 2 * index, 0f, 0f);
		}
		// TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(150);
		mUnderLine.startAnimation(animation);
		// Stored after the animation starts so that the next call animates from this end point.
		if (type == 1) {
			mUnderLineFromX = mUnderLineWidth * index;
		} else {
			mUnderLineFromX = mUnderLineWidth * index * 2;
		}
	}

	public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
		mTabListener = listener;
	}

}
