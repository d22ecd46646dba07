/*
 * Shows one committee notice, passed whole as a Serializable under "key1" by the notice list. It
 * fills the title, publication time and body. The time is reparsed from "yyyy-MM-dd HH:mm:ss" and
 * reprinted as "yyyy-MM-dd HH:mm", which drops the seconds.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.OwcNoticeBean;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.Date;

/**
 * 业委会通知详情
 */

public class OwnersCommitteeNoticeDetailUI extends BaseActivity
{
	private TextView tvDetailTitle, tvDetailTime, tvDetailContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ownc_mess_notice_detail, false, true, 1);
		// The views must be looked up before bindView writes text into them.
		initViews();
		bindView();
		setTitle("通知详情");
	}
	
	private void initViews()
	{
		tvDetailTitle = (TextView)findViewById(R.id.tv_ownc_detail_title);
		tvDetailTime = (TextView)findViewById(R.id.tv_ownc_detail_time);
		tvDetailContent = (TextView)findViewById(R.id.tv_ownc_detail_content);
	}
	
	private void bindView()
	{
		Intent intent = getIntent();
		// Requires the extra: the notice is dereferenced with no null check.
		OwcNoticeBean.OwncNoticeInfo mNoticeInfo = (OwcNoticeBean.OwncNoticeInfo)intent.getSerializableExtra("key1");
		tvDetailTitle.setText(mNoticeInfo.title);
		// Same conversion the list rows use, so list and detail show identical time strings.
		Date date = TimeTools.stringToDate(mNoticeInfo.createDate, "yyyy-MM-dd HH:mm:ss");
		String timeStr = TimeTools.dateToString(date, "yyyy-MM-dd HH:mm");
		tvDetailTime.setText("发布时间："+timeStr);
		tvDetailContent.setText(mNoticeInfo.content);
	}
}
