/*
 * ViewPager adapter whose pages are the given views themselves. Each page view is added to the
 * container, then handed to initView so the subclass can bind it. destroyItem removes it again.
 */
package com.dalritor.whwyt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器, 子类在 initView 里填充页面
 */
public abstract class MyViewpagerAdapter<T extends View> extends PagerAdapter {

	protected List<T> data;

	public MyViewpagerAdapter(List<T> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches by identity, because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = data.get(position);
		container.addView(view);
		// Called every time a page is instantiated, including when a page scrolls back into range,
		// so binding here must be safe to repeat.
		initView(container, position, view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	protected abstract void initView(ViewGroup container, int position, View view);
}
