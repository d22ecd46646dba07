/*
 * Shows a titled pager with two tabs that host the same carpool list fragment. The "key1" bundle
 * value tells each tab which list to show: "2" for the first tab and "3" for the second.
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dalritor.whwyt.fragment.CarpoolListFrament;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 我的拼车信息
 */
@SuppressLint("ResourceAsColor")
public class CarPoolTypeActivity extends BaseViewPagerActivity {

	@Override
	protected int getVersionType() {
		return 1;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setTitle("我的拼车信息");
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		Bundle bundle1 = new Bundle();
		bundle1.putString("key1", "2");
		adapter.addTab("我创建的信息", "carpoolcreate", CarpoolListFrament.class,
				bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putString("key1", "3");
		adapter.addTab("我参与的信息", "carpoolcomments", CarpoolListFrament.class,
				bundle2);
	}

}
