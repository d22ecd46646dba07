/*
 * Shows the user registration agreement page: ViewUtils.inject applies the layout named in
 * @ContentView, and the title is then set on it.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.dalritor.app.R;

// 注册用户，协议
@ContentView(R.layout.register_protocol)
public class RegisterProtocol extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("用户注册协议");
	}
	
}
