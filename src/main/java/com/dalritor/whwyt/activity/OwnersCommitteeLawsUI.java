/*
 * Lists two property-regulation pages. Tapping one opens WebViewUI with the page URL, built from
 * CommonURL.URL_HTML, under "key1" and its title under "key2".
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.net.CommonURL;

/**
 * 业委会 物业法规
 */
public class OwnersCommitteeLawsUI extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ownc_lawses, true, true, 1);
		// Must follow setContentView: injection binds the @OnClick handler to views found by id in
		// the inflated layout.
		ViewUtils.inject(this);
		setTitle("物业法规");
	}

	@OnClick({ R.id.ownc_line1, R.id.ownc_line2 })
	private void myClick(View view) {
		Intent intent = new Intent(mContext, WebViewUI.class);
		String url_tmp = "";
		String title_tmp = "";
		switch (view.getId()) {
		case R.id.ownc_line1:
			url_tmp = CommonURL.URL_HTML + "Laws.html";
			title_tmp = "物业管理条例";
			break;
		case R.id.ownc_line2:
			title_tmp = "业主委员会成立程序";
			url_tmp = CommonURL.URL_HTML + "create_ywh.html";
			break;
		// An unmatched id still launches WebViewUI, with an empty URL and title.
		default:
			break;
		}
		intent.putExtra("key1", url_tmp);
		intent.putExtra("key2", title_tmp);
		startActivity(intent);
	}
}
