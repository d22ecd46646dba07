/*
 * Offers a fixed list of building names and routes the choice by the flag received as extra key2.
 * With register_user or personal_info_setting, choosing 其它 goes straight to
 * RegisterOwnerProcessActivity or PersonalInfoSettingActivity with select_seat_unit set to seat.
 * Every other choice goes on to SelectUnitActivity with the building, vallageId and the flag.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 选择楼栋
 *
 */
public class SelectSeatActivity extends BaseActivity {
	
	private ArrayList<String> mListData;
	private CommAdapter<String> mAdapter;
	
	private String vallageId;	// 小区ID
	private String flag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listvew, true, true, 1);
		setTitle("选择楼栋");
		ListView ptrlList = (ListView) findViewById(R.id.listview);
		initView(ptrlList);
		Intent intent = getIntent();
		if (intent != null){
			vallageId = intent.getStringExtra("key1");
			// The flag arrives under key2 here but is forwarded under key3, the key
			// SelectUnitActivity reads.
			flag = intent.getStringExtra("key2");
		}
	}

	public void initView(ListView listview) {
		listview.setHeaderDividersEnabled(false);
		mListData = new ArrayList<String>();
		// The list has 26 entries: 第1栋 to 第20栋 from this loop, then A栋 to E栋, then 其它.
		for (int i = 1; i <= 20; i++) {
			mListData.add("第" + i + "栋");
		}
		mListData.add("A栋");
		mListData.add("B栋");
		mListData.add("C栋");
		mListData.add("D栋");
		mListData.add("E栋");
		mListData.add("其它");
		mAdapter = new CommAdapter<String>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.tv_list1_text, item);
			}
		};
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String seat = (String) parent.getAdapter().getItem(position);
			    // With any other flag, or a null one, both branches are skipped, so even 其它
			    // continues to SelectUnitActivity.
			    if ("register_user".equals(flag)){
					if ("其它".equals(seat)){
						Intent intent = new Intent(mContext, RegisterOwnerProcessActivity.class);
						intent.putExtra("select_seat_unit", "seat");
						intent.putExtra("key1", seat);
						mContext.startActivity(intent);
						// The return stops the tap here, so 其它 is not also sent on to
						// SelectUnitActivity.
						return;
					}
				}else if ("personal_info_setting".equals(flag)){
					if ("其它".equals(seat)){
						Intent intent = new Intent(mContext, PersonalInfoSettingActivity.class);
						intent.putExtra("select_seat_unit", "seat");
						intent.putExtra("key1", seat);
						mContext.startActivity(intent);
						return;
					}
				}
				Intent intent = new Intent(mContext, SelectUnitActivity.class);
				intent.putExtra("key1", seat);
				intent.putExtra("key2", vallageId);
				intent.putExtra("key3", flag);
				startActivity(intent);
			}
		});
	}
}
