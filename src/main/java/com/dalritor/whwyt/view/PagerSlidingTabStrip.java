/*
 * Horizontally scrolling tab bar bound to a ViewPager. Tabs are appended to one horizontal
 * LinearLayout, and a tab's index when added is the page it opens. setViewPager adds a page
 * listener that records position and offset while scrolling and marks and centres the tab on
 * selection, then forwards each event to the optional outside listener. dispatchDraw paints the
 * sliding block under the current tab, moved toward the next tab by the scroll offset. Call
 * setViewPager before addTab so each new tab syncs to the pager's current item rather than to 0.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalritor.app.R;

/**
 * ViewPager 的标签栏: 点击标签翻页, 滑块跟随当前页
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Holds every tab; child index equals page index.
	 */
	private LinearLayout tabsLayout;
	private ViewPager viewPager;
	/**
	 * Indicator drawable; when null dispatchDraw draws nothing.
	 */
	private Drawable slidingBlockDrawable;
	/**
	 * True gives each tab zero width and weight 1 so tabs share the bar equally; false lets each
	 * wrap its content.
	 */
	private boolean allowWidthFull;
	/**
	 * Left page while scrolling; currentPositionOffset is the 0 to 1 fraction moved toward the
	 * next page.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private ViewPager.OnPageChangeListener onPageChangeListener;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches tabsLayout to the bar's width when tabs are narrower, which lets the equal
		// weights fill the whole bar.
		setFillViewport(true);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
			slidingBlockDrawable = a.getDrawable(R.styleable.PagerSlidingTabStrip_slidingBlock);
			allowWidthFull = a.getBoolean(R.styleable.PagerSlidingTabStrip_allowWidthFull, false);
			a.recycle();
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Adds rather than replaces, so other pager listeners keep working; calling setViewPager
		// twice adds a second listener.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// Redraws so the block follows the finger.
				invalidate();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectedTab(position);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** 加一个标签, 点击时翻到对应页 */
	public void addTab(View tab) {
		// Read before adding, so the first tab gets 0 and the second 1.
		final int index = tabsLayout.getChildCount();
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager != null) {
					viewPager.setCurrentItem(index);
				}
			}
		});
		LinearLayout.LayoutParams lp = allowWidthFull
				? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tabsLayout.addView(tab, lp);
		// Re-applies selection after each add, so a tab added at the current page shows selected
		// at once.
		selectedTab(viewPager != null ? viewPager.getCurrentItem() : 0);
	}

	/**
	 * Marks only the given tab selected and scrolls to centre it: bar width 400, tab left 500 and
	 * width 100 gives a scroll of 500 - 150 = 350.
	 */
	private void selectedTab(int position) {
		currentPosition = position;
		currentPositionOffset = 0;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			tabsLayout.getChildAt(i).setSelected(i == position);
		}
		View tab = tabsLayout.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	public void setSlidingBlockDrawable(Drawable slidingBlockDrawable) {
		this.slidingBlockDrawable = slidingBlockDrawable;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabsLayout.getChildAt(currentPosition);
		if (slidingBlockDrawable == null || tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// Interpolation: tab 0..100, next 100..250, offset 0.5 gives a block from 50 to 175.
		View next = tabsLayout.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0 && next != null) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		// Drawables with no intrinsic height, such as a ColorDrawable, get 3dp instead, which is 6
		// px at density 2.
		int height = slidingBlockDrawable.getIntrinsicHeight();
		if (height <= 0) {
			height = (int) (3 * getResources().getDisplayMetrics().density);
		}
		// The block sits on the bar's bottom edge, drawn over the tabs.
		slidingBlockDrawable.setBounds((int) left, getHeight() - height, (int) right, getHeight());
		slidingBlockDrawable.draw(canvas);
	}
}
