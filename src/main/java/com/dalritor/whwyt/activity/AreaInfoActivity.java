/*
 * Lists the areas of a city, which arrives as a CityAreaInfo in the "key1" extra, and shows each
 * area's decoded name. Tapping a row opens VallageActivity and passes the chosen AreaInfo under
 * the same "key1" key. onCreate sets the layout and finds the list view before initViews attaches
 * the adapter and click listener.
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
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaInfoActivity extends BaseActivity{
	
	private CommAdapter<AreaInfo> mAdapter;
	private List<AreaInfo> mListData;
	private AreaInfo areaInfo;
	private PullToRefreshListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_list);
		mListView = (PullToRefreshListView) findViewById(R.id.xListView);
		initViews();
		setTitle("选择区域");
	}
	
 
	
	private void initViews() {
		mListData = new ArrayList<AreaInfo>();
		// The "key1" extra is a precondition. Without it cityAreaInfo is null and building the
		// adapter on the next line throws.
		CityAreaInfo cityAreaInfo = (CityAreaInfo) getIntent().getSerializableExtra("key1");
		
		// The adapter is backed directly by the city's areaInfo list, not by mListData.
		mAdapter = new CommAdapter<AreaInfo>(mContext, cityAreaInfo.areaInfo, R.layout.item_list1) {
			
			@Override
			public void convert(ViewHolder helper, AreaInfo item) {
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.area_name));
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the parent's adapter, so the tapped position is resolved
				// against the adapter the list view actually uses.
				areaInfo = (AreaInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, VallageActivity.class);
				intent.putExtra("key1", areaInfo);
				startActivity(intent);
				
			}
		});
		mListView.setAdapter(mAdapter);
		
		
	}
	
}
