/*
 * Shows a fixed unit list for the building chosen in SelectSeatActivity and passes the pick to one
 * of two screens, chosen by the flag in extra key3. For register_user the unit goes to
 * RegisterOwnerProcessActivity, and for personal_info_setting to PersonalInfoSettingActivity. Both
 * receive select_seat_unit set to unit, the unit as key1 and the building as key2.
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
 * 选择单元
 *
 */
public class SelectUnitActivity extends BaseActivity {
	
	/**
	 * Flag values compared with the key3 extra. onItemClick checks only flag_register_user and
	 * flag_personal_info_setting.
	 */
	public static final String flag_owner_info = "owner_info";
	public static final String flag_register_user = "register_user";
	public static final String flag_personal_info_setting = "personal_info_setting";
	public static final String flag_owner_info_payment = "owner_info_payment";

	private ArrayList<String> mListData;
	private CommAdapter<String> mAdapter;
	
	private String seat;		// 楼栋
	private String vallageId;	// 小区ID
	private String flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listvew, true, true, 1);
		setTitle("选择单元");
		initParams();
		ListView ptrlList = (ListView) findViewById(R.id.listview);
		initView(ptrlList);
	}

	private void initParams() {
		Intent intent = getIntent();
		// The keys follow what SelectSeatActivity sends: key1 is the building, key2 the vallageId
		// and key3 the flag.
		seat = intent.getStringExtra("key1");
		vallageId = intent.getStringExtra("key2");
		flag = intent.getStringExtra("key3");
	}

	public void initView(ListView listView) {
		listView.setHeaderDividersEnabled(false);
		mListData = new ArrayList<String>();
		// Five entries: 第1单元 to 第4单元, then 其它, which is passed on like any other unit.
		for (int i = 1; i <= 4; i++) {
			mListData.add("第" + i + "单元");
		}
		mListData.add("其它");
		mAdapter = new CommAdapter<String>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.tv_list1_text, item);
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String unit = (String) parent.getAdapter().getItem(position);
			    // The constant is the receiver of equals, so a null flag falls to the else branch
			    // instead of throwing.
			    if (flag_register_user.equals(flag)){
					Intent intent = new Intent(mContext, RegisterOwnerProcessActivity.class);
					intent.putExtra("select_seat_unit", "unit");
					intent.putExtra("key1", unit);
					intent.putExtra("key2", seat);
					mContext.startActivity(intent);
				}else {
			    	Bundle bundle = new Bundle();
			        // With any flag other than these two, the tap starts no activity.
			        if (flag_personal_info_setting.equals(flag)){
			        	Intent intent = new Intent(mContext, PersonalInfoSettingActivity.class);
						intent.putExtra("select_seat_unit", "unit");
						intent.putExtra("key1", unit);
						intent.putExtra("key2", seat);
						mContext.startActivity(intent);
			        }
				}
			}
		});
	}
}
