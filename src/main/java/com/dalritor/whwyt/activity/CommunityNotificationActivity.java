/*
 * Fills the base view pager with three tabs, each a CommunityNotificationListFragment whose "key1"
 * argument selects the category: 3 for community, 2 for government and 1 for system messages.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.dalritor.whwyt.fragment.CommunityNotificationListFragment;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 社区通知
 */
public class CommunityNotificationActivity extends BaseViewPagerActivity {
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setTitle("社区通知");
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		Bundle args1 = new Bundle();
		args1.putInt("key1", 3);
		adapter.addTab("社区消息", "carpoolcreate", CommunityNotificationListFragment.class,
				args1);
		// The second and third tabs share the tag "carpoolcomments" and differ only in "key1".
		Bundle args2 = new Bundle();
		args2.putInt("key1", 2);
		adapter.addTab("政府消息", "carpoolcomments", CommunityNotificationListFragment.class,
				args2);
		Bundle args3 = new Bundle();
		args3.putInt("key1", 1);
		adapter.addTab("系统消息", "carpoolcomments", CommunityNotificationListFragment.class,
				args3);
		
	}

	@Override
	protected int getVersionType() {
		return 1;
	}
}
