/*
 * Shows one message's title, time and content, all taken from the launching intent. When "key2"
 * equals mess_list (1), "key1" must hold a MessInfo, which is bound to three text views. Any other
 * or missing "key2" leaves the views unfilled.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.MessInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

public class CommunityNotityDetailActivity extends BaseActivity {

	public final static int mess_list = 0x01;

	private TextView textMessTitle;
	private TextView textMessCreateDate;
	private TextView textMessContent;
	private int messId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail, false, true, 1);
		// initViews must run before initData, because bindView writes to the views found there.
		initViews();
		initData();
		setTitle("消息详情");

	}

	private void initViews() {
		textMessTitle = (TextView) findViewById(R.id.tv_message_detail_title);
		textMessCreateDate = (TextView) findViewById(R.id.tv_message_detail_time);
		textMessContent = (TextView) findViewById(R.id.tv_message_detail_content);
	}

	/**
	 * Title and content are passed through CommUtils.decode. The date is a string formatted by
	 * TimeTools.strTimeToString.
	 */
	private void bindView(MessInfo info) {
		textMessTitle.setText(CommUtils.decode(info.mess_title));
		textMessCreateDate.setText(TimeTools.strTimeToString(info.mess_create_date));
		textMessContent.setText(CommUtils.decode(info.mess_content));
	}

	private void initData() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("key2", -1);
		switch (type) {
		case mess_list:
			MessInfo info = (MessInfo) intent.getSerializableExtra("key1");
			bindView(info);
			break;

		default:
			break;
		}

	}
}
