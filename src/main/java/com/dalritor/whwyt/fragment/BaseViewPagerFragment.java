/*
 * Abstract tabbed page: onCreateView inflates the layout and calls initTitle. onViewCreated then
 * binds the strip and pager, builds the adapter, lets the subclass add tabs, and refreshes.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritor.app.R;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 带标题栏和标签栏的 ViewPager 页面, 子类在 onSetupTabAdapter 里加标签
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;
	protected ViewPageFragmentAdapter mTabsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.base_viewpage_fragment, container, true, 2);
		// Runs before onViewCreated, so mTabStrip and mViewPager are still null inside initTitle.
		initTitle();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		setSlidingBlock(mTabStrip);
		// Pages are child fragments of this fragment; setSlidingBlock runs first so any strip
		// change is in place before the adapter binds the strip.
		mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
		onSetupTabAdapter(mTabsAdapter);
		// Refresh after the subclass has added its tabs, so the strip and pager show them.
		mTabsAdapter.notifyDataSetChanged();
	}

	/** 子类可换标签栏的滑块 */
	protected void setSlidingBlock(PagerSlidingTabStrip mTabStrip) {
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

	protected abstract void initTitle();
}
