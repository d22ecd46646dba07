/*
 * Shows a list of provinces for the user to pick from. It fetches the province list once from
 * CommonURL.getOrgInfo and parses it on a background AsyncTask. The result is appended to the
 * adapter's list on the main thread. Tapping a row opens the city page with the chosen
 * ProvinceInfo and posts a what=1 Message carrying the decoded province name.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 修改用户信息 选择省份
 */
public class PerfectProvinceFragment extends BaseFragment {

	private CommAdapter<ProvinceInfo> mAdapter;
	/**
	 * The adapter holds this same list, so filling it and calling notifyDataSetChanged is enough
	 * to refresh the rows.
	 */
	private ArrayList<ProvinceInfo> mListData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.ptrl_listvew, null, true, CustomApplication.versionType);
		setTitleLeft("选择省份");
		
		PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
		initView(ptrlList);
		
		return view;
	}

	public void initView(View view) {
		PullToRefreshListView ptrlList = (PullToRefreshListView) view;
		
		// 初始化列表适配器
		mListData = new ArrayList<ProvinceInfo>();
		mAdapter = new CommAdapter<ProvinceInfo>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, ProvinceInfo item) {
				// Names arrive encoded from the server and are decoded only for display.
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.province_name));
			}

		};
		
		ptrlList.setAdapter(mAdapter);
		ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The row is read through the parent's adapter, the one that position refers to.
				ProvinceInfo provinceInfo=(ProvinceInfo) parent.getAdapter().getItem(position);
				Bundle args=new Bundle();
				args.putSerializable("key1", provinceInfo);
				
				// The ProvinceInfo goes to the city page as key1 in the arguments bundle.
				UIHelper.showSimpleBack(mContext, SimpleBackPage.perfect_CITY_INFO, args);
				//发送消息
				Message mess=new Message();
				// Code 1 is the one subscribers treat as the province name, so the name is decoded
				// before posting.
				mess.what=1;
				mess.obj=CommUtils.decode(provinceInfo.province_name);
				EventBus.getDefault().post(mess);
			}
		});
		
		// No request parameters; the response text is handed straight to ParseTask, so parsing
		// happens off the main thread.
		NetworkHelper helper = new NetworkHelper(mContext, null, CommonURL.getOrgInfo) {
			
			@Override
			public void onLoadDataSucc(String json) throws JSONException {
				ParseTask task=new ParseTask();
				task.execute(new String[] {json});
				
			}
		};
		helper.post();
		
	}
	
	/**
	 * data is written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
	 * on the main thread.
	 */
	class ParseTask extends AsyncTask<String, String, String> {

		BaseBeanWithList data=null;
		@Override
		protected String doInBackground(String... params) {
			data=GsonUtils.jsonToBean(params[0], BaseBeanWithList.class);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When parsing produces no bean, the list is left unchanged.
			if(data!=null){
				// Appends rather than replaces, so the list grows by one copy of the provinces for
				// each load that succeeds.
				mListData.addAll(data.province);
				mAdapter.notifyDataSetChanged();
			}
		}
	}


}
