/*
 * Reuses the add-address layout under its own title and injects only the name field. Both the
 * left-menu event and the title-bar back button finish the activity.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;

public class AddressManageActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_show_name)
	private EditText mEtName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_address, false, true, 1);
		// Must follow setContentView so the injected field finds its view.
		ViewUtils.inject(this);
		setTitle("地址管理");
		
	}

	@Override
	protected void handleLeftEvent(int position) {
	
		finish();
		super.handleLeftEvent(position);
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}
	   
	
	
}
