/*
 * Loads the region data and shows its provinces as the first step of a selection chain that
 * continues in SelectCityActivity. If SPUtils holds raw JSON under province_city_vallage, that
 * JSON is used. Otherwise the data is posted for from CommonURL.getOrgInfo and stored under that
 * key first. In both cases ParseTask turns the JSON into a BaseBeanWithList in the background. On
 * the main thread it then appends data.province to mListData, the list the adapter already wraps,
 * and refreshes the adapter.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.SPUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 选择并加载省份
 *
 */
public class SelectProvinceActivity extends BaseActivity {
	
	//数据
	private ArrayList<ProvinceInfo> mListData;
	private CommAdapter<ProvinceInfo> mAdapter;
	private String flag = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ptrl_listvew, true, CustomApplication.getVersionType());
		setTitle("选择省份");
		PullToRefreshListView ptrlList = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
		initView(ptrlList);
		// flag is read after initView; it is only used inside the click listener, so it is set
		// before any tap can happen.
		flag = getIntent().getStringExtra("flag");
	}

	public void initView(View view) {
		PullToRefreshListView ptrlList = (PullToRefreshListView) view;
		ptrlList.getRefreshableView().setHeaderDividersEnabled(false);
		// The list starts empty and the adapter is bound at once, so the screen stays blank until
		// ParseTask adds data.
		mListData = new ArrayList<ProvinceInfo>();
		mAdapter = new CommAdapter<ProvinceInfo>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, ProvinceInfo item) {
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.province_name));
			}
		};
		ptrlList.setAdapter(mAdapter);
		ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProvinceInfo provinceInfo = (ProvinceInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, SelectCityActivity.class);
				intent.putExtra("key1", provinceInfo);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});

		String local_response = (String) SPUtils.get(mContext, "province_city_vallage", "");
		// A non-empty cached string skips the network request entirely. The empty default makes
		// the first run fetch the data.
		if (TextUtils.isEmpty(local_response)){
			NetworkHelper helper = new NetworkHelper(mContext, null, CommonURL.getOrgInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					// The raw response is cached before parsing, so it is stored even if parsing
					// later gives nothing.
					SPUtils.put(mContext, "province_city_vallage", response);
					new ParseTask().execute(response);
				}
			};
			helper.post();
		}else {
			new ParseTask().execute(local_response);
		}
	}

	class ParseTask extends AsyncTask<String, String, String> {

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		BaseBeanWithList data = null;

		@Override
		protected String doInBackground(String... params) {
			data = GsonUtils.jsonToBean(params[0], BaseBeanWithList.class);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When parsing gives null, the list stays empty.
			if(data != null) {
				// Provinces are appended to the existing list, not swapped in, because the adapter
				// holds this same list object.
				mListData.addAll(data.province);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
