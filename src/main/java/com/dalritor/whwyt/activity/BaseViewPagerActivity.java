/*
 * Base for screens made of tabs over a ViewPager. onCreate sets the layout, finds the tab strip
 * and pager, and builds a ViewPageFragmentAdapter linking them. It then lets the subclass add its
 * tabs in onSetupTabAdapter and refreshes the adapter once.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 带标签栏的 ViewPager 页面, 子类在 onSetupTabAdapter 里加标签
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;
	protected ViewPageFragmentAdapter mTabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_viewpage_fragment, true, true, getVersionType());
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabsAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mTabStrip, mViewPager);
		onSetupTabAdapter(mTabsAdapter);
		// Runs after the subclass has added its tabs, so the strip and pager pick up all of them
		// at once.
		mTabsAdapter.notifyDataSetChanged();
	}

	/** 标题栏样式 */
	protected int getVersionType() {
		// Subclasses may override this to force one title bar style; by default it follows the
		// app-wide versionType.
		return CustomApplication.getVersionType();
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
