/*
 * Builds the complaint screen's two tabs, both ComplaintAccpteListFragment, told apart by "key1":
 * "0" for unaccepted and "2" for accepted, which the list sends as query_type.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;

import com.dalritor.app.R;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 投诉受理fragment
 */
public class ComplaintAcceptFragment extends BaseViewPagerFragment{
	
	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		adapter.setSlideTabStyle(ViewPageFragmentAdapter.SlideTabStyle.BULUE);
		Bundle bundle = new Bundle();
		bundle.putString("key1","0"); 
		adapter.addTab("未受理","complaint_no_accept",ComplaintAccpteListFragment.class,bundle);
		// A fresh Bundle keeps the first tab's "0" from being overwritten by "2".
		bundle = new Bundle();
		bundle.putString("key1","2");
		adapter.addTab("已受理","complaint_accepted",ComplaintAccpteListFragment.class,bundle);
	}
	
	@Override
	protected void initTitle() {
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_complaint_accept));
	}
}
