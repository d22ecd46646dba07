/*
 * Shows provinces loaded from CommonURL.getOrgInfo in a pull-to-refresh list; tapping one opens
 * CityAreaActivity with that ProvinceInfo under "key1". NetworkListViewHelper fills mListData
 * through mAdapter. parseData turns each response into the province list with Gson.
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
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkListViewHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProvinceAreaActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private List<ProvinceInfo> mListData;
	private CommAdapter<ProvinceInfo> mAdapter;
	/**
	 * Holds the last tapped province; it is set on each click just before it is handed to the next
	 * screen.
	 */
	private ProvinceInfo provinceInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_list, false,false,1);
		mListView = (PullToRefreshListView) findViewById(R.id.xListView);
		setTitle("选择省份");
		initViews();
	}

	private void initViews() {
		mListData = new ArrayList<ProvinceInfo>();
		mAdapter = new CommAdapter<ProvinceInfo>(mContext,mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, ProvinceInfo item) {
				// Province names are passed through CommUtils.decode before display.
				helper.setText(R.id.tv_list1_text,CommUtils.decode(item.province_name));
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The item is read through the list's own adapter, so the position matches the
				// adapter the list view actually uses rather than an index into mListData.
				provinceInfo = (ProvinceInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, CityAreaActivity.class);
				intent.putExtra("key1", provinceInfo);
				startActivity(intent);
			}
		});
		
		NetworkListViewHelper<ProvinceInfo> dataHelper = new NetworkListViewHelper<ProvinceInfo>(mContext,CommonURL.getOrgInfo,null,mListView,mAdapter, mListData) 
		{
			@Override
			public List<ProvinceInfo> parseData(JSONObject jsonResponse) {
				BaseBeanWithList baseBeanWithList = GsonUtils.jsonToBean(jsonResponse.toString(), BaseBeanWithList.class);
				// Only the province list of the parsed BaseBeanWithList is returned; the rest of
				// the response is dropped.
				return baseBeanWithList.province;
			}
		};
		// Loading starts here, after the adapter and the click listener are in place.
		dataHelper.postDelayedLoadData("default");
	}
}
