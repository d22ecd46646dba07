/*
 * ViewPager adapter whose pages are the fragments in the given list, in list order.
 */
package com.dalritor.whwyt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 为页面的 ViewPager 适配器
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

	protected List<Fragment> list;
	/**
	 * Kept so subclasses can reach the manager; the base class only passes it to super.
	 */
	protected FragmentManager fm;

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fm = fm;
		this.list = list;
	}

	@Override
	public Fragment getItem(int index) {
		return list.get(index);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
