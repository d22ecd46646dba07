/*
 * Lists the cities of the province passed in the "key1" extra. Tapping a city opens
 * AreaInfoActivity with that city so the user can go on to pick an area.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市类
 */
public class CityAreaActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private CommAdapter<CityAreaInfo> mAdapter;
	private List<CityAreaInfo> mListData;
	private CityAreaInfo cityInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_list);
		mListView = (PullToRefreshListView) findViewById(R.id.xListView);
		initViews();
		setTitle("选择城市");
	}

	private void initViews() {
		mListData = new ArrayList<CityAreaInfo>();
		// The province extra must be present; its cityInfo list is handed straight to the adapter
		// as the data behind the list.
		ProvinceInfo info=(ProvinceInfo) getIntent().getSerializableExtra("key1");
		mAdapter = new CommAdapter<CityAreaInfo>(mContext,
				info.cityInfo, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, CityAreaInfo item) {
				// City names are decoded before they are displayed.
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.city_name));
			}
		};

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen city is kept in cityInfo and sent on under the same "key1" name that
				// carried the province.
				cityInfo=(CityAreaInfo) parent.getAdapter().getItem(position);
				Intent itent=new Intent(mContext,AreaInfoActivity.class);
				itent.putExtra("key1", cityInfo);
				startActivity(itent);
			}
		});
		mListView.setAdapter(mAdapter);
	}
}
