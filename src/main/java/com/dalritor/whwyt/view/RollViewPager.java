/*
 * ViewPager showing one ImageView per URI loaded through Universal Image Loader, advancing a page
 * every 4 seconds with wrap-around while rolling. startRoll installs the adapter on first use and
 * schedules rollTask, which reschedules itself until stopRoll removes it. A touch pauses the timer
 * and release restarts the full delay. The caller's dots list shows focusedDot at the selected
 * index and normalDot elsewhere.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 自动轮播的图片 ViewPager, 圆点跟随当前页
 */
public class RollViewPager extends ViewPager {

	/**
	 * Milliseconds between automatic page changes, also waited after a touch ends.
	 */
	private static final long ROLL_DELAY = 4000;

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	private final ArrayList<View> dots;
	private final DisplayImageOptions options;
	private final int focusedDot;
	private final int normalDot;
	private final OnPagerClickCallback callback;
	private ArrayList<String> uriList = new ArrayList<String>();
	private boolean rolling;

	private final Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Modulo wraps last to first: with 3 pages, page 2 goes to 0; with 0 or 1 pages
				// the task only reschedules.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context context, ArrayList<View> dots, DisplayImageOptions options,
			int focusedDot, int normalDot, OnPagerClickCallback callback) {
		super(context);
		this.dots = dots;
		this.options = options;
		this.focusedDot = focusedDot;
		this.normalDot = normalDot;
		this.callback = callback;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Before startRoll there is no adapter, so the list is just stored.
	 */
	public void setUriList(ArrayList<String> uriList) {
		this.uriList = uriList;
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Dots past the page count stay normal.
	 */
	private void showDot(int position) {
		if (dots == null) {
			return;
		}
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? focusedDot : normalDot);
		}
	}

	public void startRoll() {
		if (getAdapter() == null) {
			setAdapter(new RollAdapter());
			showDot(0);
		}
		// Removing first keeps repeated startRoll calls from stacking several pending tasks.
		removeCallbacks(rollTask);
		rolling = true;
		postDelayed(rollTask, ROLL_DELAY);
	}

	public void stopRoll() {
		rolling = false;
		removeCallbacks(rollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播
		if (rolling) {
			// Only while rolling, so after stopRoll a touch does not restart the timer.
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(rollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(rollTask);
				postDelayed(rollTask, ROLL_DELAY);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list reads as zero pages.
			return uriList == null ? 0 : uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new view per instantiation, removed again in destroyItem; position is captured for
			// the click callback.
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(uriList.get(position), imageView, options);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onPagerClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
