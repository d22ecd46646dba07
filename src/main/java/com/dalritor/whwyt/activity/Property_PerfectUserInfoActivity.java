/*
 * Hosts PerfectPropertyInfoFragment in pp_container and keeps the launching intent's "key1" extra
 * in flag_form.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.dalritor.app.R;
import com.dalritor.whwyt.fragment.PerfectPropertyInfoFragment;

public class Property_PerfectUserInfoActivity extends BaseActivity {

	/**
	 * Replaced in onCreate by the "key1" extra, so it is null when the extra is missing.
	 */
	public String flag_form = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_activity_simple_fragment, false, false,
				2);

		ViewUtils.inject(this);

		flag_form = getIntent().getStringExtra("key1");
		PerfectPropertyInfoFragment frag = new PerfectPropertyInfoFragment();
		// The fragment is added only when there is no saved state to restore.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pp_container, frag).commit();
		}

	}
}
