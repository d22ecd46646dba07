/*
 * Shows the static registration agreement layout under its title, with no other behavior.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.dalritor.whwyt.R;

public class RegisterProtocolActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_protocol,
                false,
                true, 1);
		// Injection runs after setContentView so the views exist.
		ViewUtils.inject(this);
		setTitle("用户注册协议");
	};
}
