/*
 * Shows a screen with two entries. Tapping either one opens WebViewActivity on a page built from
 * CommonURL.URL_HTML plus a fixed file name, with a matching title.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.net.CommonURL;

public class OwnersCommitteeLawsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ownc_lawses, true, true, 1);
		// Injection must follow setContentView so the @OnClick binding on myClick can find both
		// row views in the inflated layout.
		ViewUtils.inject(this);
		setTitle("物业法规");
	}

	@OnClick({ R.id.ownc_line1, R.id.ownc_line2 })
	private void myClick(View v) {
		String pageTitle = "";
		String webUrl = "";
		final Intent intent = new Intent(mContext, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.ownc_line1: {
			pageTitle = "物业管理条例";
			webUrl = CommonURL.URL_HTML + "Laws.html";
			break;
		}
		case R.id.ownc_line2: {
			pageTitle = "业主委员会成立程序";
			webUrl = CommonURL.URL_HTML + "create_ywh.html";
			break;
		}
		}
		// The URL goes under "key1" and the title under "key2", so the receiving screen must read
		// these exact names.
		intent.putExtra("key1", webUrl);
		intent.putExtra("key2", pageTitle);
		startActivity(intent);
	}
}
