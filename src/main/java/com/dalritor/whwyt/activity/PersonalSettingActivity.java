/*
 * Builds a settings menu at runtime: one row per index of the parallel arrays picArray, textArray
 * and ids. Each row gets an icon, a label, the matching id as its view id, a right arrow, this
 * activity as click listener and an 8dp top margin. onClick switches on the row id: 1 opens
 * PersonalInfoSettingActivity and 2 opens UserChangeVallageActivity.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.utils.DensityUtil;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The loop runs over picArray.length, so textArray and ids need at least as many entries.
	 */
	int[] picArray = { R.drawable.pc_person_info, R.drawable.pc_update_vallage };
	String[] textArray = { "基本信息设置", "租户更换小区" };
	/**
	 * These become the rows' view ids, and onClick matches on the same numbers, so changing one
	 * means changing the other.
	 */
	int[] ids = { 1, 2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_setting, true, true, 1);
		setTitle("个人设置");
		initView();
	}

	private void initView() {

		LinearLayout rootView = (LinearLayout) findViewById(R.id.lv_manage);

		for (int i = 0; i < picArray.length; i++) {
			View itemBar = LayoutInflater.from(mContext).inflate(
					R.layout.item_personal_manage, null);

			RelativeLayout layout = (RelativeLayout) itemBar
					.findViewById(R.id.rl_item_manage);
		
			ImageView img = (ImageView) itemBar.findViewById(R.id.img);
			ImageView imgRight = (ImageView) itemBar.findViewById(R.id.img_right);
			TextView tvText = (TextView) itemBar
					.findViewById(R.id.pc_tv_account);

			// Each row's own divider is hidden; rows are separated only by the top margin set
			// below.
			itemBar.findViewById(R.id.pc_line).setVisibility(View.GONE);

			img.setImageResource(picArray[i]);
			tvText.setText(textArray[i]);
			itemBar.setId(ids[i]);
			imgRight.setImageResource(R.drawable.arrow_go1);
			itemBar.setOnClickListener(this);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Converts 8dp to pixels for the device's screen density.
			params1.topMargin = DensityUtil.dip2px(mContext, 8.0F);
			itemBar.setLayoutParams(params1);
			rootView.addView(itemBar);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case 1:
			startActivity(new Intent(mContext, PersonalInfoSettingActivity.class));
			break;
			
		case 2:
			startActivity(new Intent(mContext, UserChangeVallageActivity.class));
			break;
		default:
			break;
		}

	}
}
