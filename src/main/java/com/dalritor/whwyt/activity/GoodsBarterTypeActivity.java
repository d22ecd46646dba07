/*
 * Tabbed screen listing the user's own barter entries. Both tabs host GoodsBarterListFragment and
 * differ only in the "key1" flag placed in their argument bundles, which selects created entries
 * or commented-on entries.
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dalritor.whwyt.fragment.GoodsBarterListFragment;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 *
 *信息分类主界面
 */
@SuppressLint("ResourceAsColor")
public class GoodsBarterTypeActivity extends BaseViewPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的物品交换信息");
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		// Each tab gets its own Bundle, so the two fragments receive different flags.
		Bundle bundle1 = new Bundle();
		bundle1.putString("key1", GoodsBarterListFragment.flag_created_info);
		adapter.addTab("我创建的信息", "goodsbartercreate", GoodsBarterListFragment.class, bundle1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("key1", GoodsBarterListFragment.flag_commented_info);
		adapter.addTab("我参与的信息", "goodscomments", GoodsBarterListFragment.class, bundle2);
	}

	@Override
	protected int getVersionType() {
		return 1;
	}

	
}
