/*
 * Lists every vallage in the area passed in under key1 and lets the user pick one.
 * getAllVallageData posts the area code with an empty vallage name, appends the parsed list to
 * mListData and refreshes the adapter. Tapping a row starts RegisterUserActivity with the chosen
 * vallage and the area, then closes this screen.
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
import com.dalritor.whwyt.bean.VallageBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VallageActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private List<VallageBean.VallageInfo> mListData;
	private CommAdapter<VallageBean.VallageInfo> mAdapter;
	private AreaInfo data;
	private VallageBean.VallageInfo vallageInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vallage_register);
		// This AreaInfo is read by createRequestParams for its code and forwarded as key2 on a row
		// tap, so the intent must carry it.
		data = (AreaInfo) this.getIntent().getSerializableExtra("key1");
		// Found before initViews runs, because initViews sets the adapter and click listener on
		// it.
		mListView = (PullToRefreshListView) findViewById(R.id.xListView);
		initViews();
		getAllVallageData();
		setTitle("选择社区");
	}

	private void initViews() {
		mListData = new ArrayList<VallageBean.VallageInfo>();
		mAdapter = new CommAdapter<VallageBean.VallageInfo>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, VallageBean.VallageInfo item) {
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.vallage_name));
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from parent.getAdapter(), so position is matched against the
				// adapter the list actually shows rather than indexing mListData directly.
				vallageInfo = (VallageBean.VallageInfo) parent.getAdapter().getItem(position);
				Intent it = new Intent(mContext,RegisterUserActivity.class);
				it.putExtra("key1", vallageInfo);
				it.putExtra("key2", data);
				// CLEAR_TOP together with SINGLE_TOP reuses an existing RegisterUserActivity in
				// the task and clears the screens above it. The finish call closes this picker as
				// well.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(it);
				finish();
			}
		});
		mListView.setAdapter(mAdapter);
	}

	private void getAllVallageData() {
		// 查询该区域的全部社区
		new NetworkHelper(mContext, createRequestParams(""), CommonURL.getVallageInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// Results are appended rather than replacing the list. This screen makes the call
				// only once, from onCreate, so the list starts empty.
				mListData.addAll(GsonUtils.jsonToBean(response, VallageBean.class).vallage);
				mAdapter.notifyDataSetChanged();
			}
		}.post();
	}


	/**
	 * 社区查询请求参数
	 *
	 * @param vallage_name
	 * @return JSONObject
	 */
	private JSONObject createRequestParams(String vallage_name) {
		// A JSONException is only printed, so the caller still receives whichever keys were put
		// before it.
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("area_code", data.code);
			joParams.put("vallage_name", CommUtils.encode(vallage_name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joParams;
	}
}
