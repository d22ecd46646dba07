/*
 * Builds the repair list screen as two tabs of the same list fragment, told apart by the "key1"
 * argument: "0" for records not yet accepted and "2" for accepted ones, which the list reads as
 * query_type.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;

import com.dalritor.app.R;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 报修列表
 * 
 */
public class RepairAcceptFragment extends BaseViewPagerFragment
{
	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter)
	{
		adapter.setSlideTabStyle(ViewPageFragmentAdapter.SlideTabStyle.BULUE);
		Bundle bundle1 = new Bundle();
		bundle1.putString("key1", "0");
		adapter.addTab("未受理", "no_accept", RepairAccpteListFragment.class, bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putString("key1", "2");
		adapter.addTab("已受理", "accpeted", RepairAccpteListFragment.class, bundle2);
	}

	@Override
	protected void initTitle()
	{
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_repair_accept));
	}

}
