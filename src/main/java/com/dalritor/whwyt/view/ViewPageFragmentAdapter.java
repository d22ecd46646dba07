/*
 * FragmentStatePagerAdapter whose pages are stored as a class plus arguments. Each addTab inflates
 * a TextView tab, records a TabInfo, appends the tab to the strip and notifies the pager. The
 * constructor binds itself to the pager and the strip, so the strip is tied to this pager from the
 * start. Fragments are built on demand in getItem.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalritor.app.R;

import java.util.ArrayList;

/**
 * 标签页适配器: 每个标签一个 Fragment (类名 + 参数), 标签加到 PagerSlidingTabStrip
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

	/** 标签文字的颜色: 红色 (业主) 或蓝色 (物业) */
	public enum SlideTabStyle {
		/**
		 * ARGB colours for selected tab text.
		 */
		RED(0xfff77c71), BULUE(0xff2599fa);

		final int color;

		SlideTabStyle(int color) {
			this.color = color;
		}
	}

	private final Context mContext;
	private final PagerSlidingTabStrip mPagerStrip;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	/**
	 * Read inside addTab, so set the style before adding tabs; earlier tabs keep their colour.
	 */
	private SlideTabStyle mStyle = SlideTabStyle.RED;

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
		super(fm);
		mContext = pager.getContext();
		mPagerStrip = pageStrip;
		pager.setAdapter(this);
		mPagerStrip.setViewPager(pager);
	}

	public void setSlideTabStyle(SlideTabStyle style) {
		mStyle = style;
	}

	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sliding_tab_item, null);
		tab.setText(title);
		// First matching state wins: selected tabs use the style colour, and the empty set matches
		// any other state, giving grey 0xff666666.
		tab.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { mStyle.color, 0xff666666 }));
		// mTabs and the strip's children grow together, so index i in both is the same page.
		mTabs.add(new TabInfo(clss, args));
		mPagerStrip.addTab(tab);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		// Fragment.instantiate builds the class by name, so it needs a public no-argument
		// constructor; args may be null.
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	static final class TabInfo {
		final Class<?> clss;
		final Bundle args;

		TabInfo(Class<?> clss, Bundle args) {
			this.clss = clss;
			this.args = args;
		}
	}
}
