/*
 * Lists the user's house-service requests and keeps their evaluation status current. The activity
 * registers on EventBus in onCreate and unregisters in onDestroy. In between, onEventMainThread
 * copies evaluate_status from each HouseInfo posted by the detail screen into the matching list
 * entry. Rows are bound through a local ViewHolder kept as the row view's tag.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.HouseInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *家政服务列表
 */
public class HouseServiceListActivity extends BaseListActivity<HouseInfo>{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("我的家政服务");
		// This registration pairs with the unregister in onDestroy, so events reach this activity
		// only while it exists.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected ListBaseAdapter<HouseInfo> getListAdapter() {
		return new ListBaseAdapter<HouseInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder = null;
				// Untagged recycled views are inflated again, so the cast below only sees views
				// this adapter created.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = View.inflate(mContext, R.layout.item_comm_list_line2, null);
					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textTime = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// When the item is null nothing is rebound, so the row keeps its previous text.
				HouseInfo info = getItem(position);
				if(info != null) {
					holder.textTitle.setText(CommUtils.decode(info.houseservice_title));
					holder.textTime.setText(TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));
					holder.textContent.setText(CommUtils.decode(info.houseservice_content));
				}
				return convertView;
			}
			class ViewHolder {
				/**服务标题*/
				public TextView textTitle;
				/**创建时间*/
				public TextView textTime;
				/**内容*/
				public TextView textContent;
			}
		};
	}

	@Override
	protected List<HouseInfo> parseList(BaseBeanWithList response) {
		return response.houseServiceInfo;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		JSONObject param =  new JSONObject();
		try {
			// The start and end times are sent empty, and a JSONException is only printed before
			// the request is built.
			param.put("userid", CommUtils.getUserId(mContext));
			param.put("uuid", CommUtils.getDeviceId(mContext));
			param.put("operate_type", "default");
			param.put("start_time", "");
			param.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getHouseServiceInfo, param, mHandler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		
		Adapter adapter = parent.getAdapter();
		HouseInfo houseInfo = (HouseInfo) adapter.getItem(position);
		
		Intent intent = new Intent(mContext, HouseServiceDetailActivity.class);
		// HouseServiceDetailActivity reads this extra as its HouseInfo.
		intent.putExtra("key1", houseInfo);
		startActivity(intent);
	}
	
	/**
	 * The entry is matched with contains and indexOf, so whether a row is found depends on
	 * HouseInfo.equals. Only evaluate_status is copied into the matched entry.
	 */
	public void onEventMainThread(HouseInfo houseInfo) {
		
		ArrayList<HouseInfo> list = mAdapter.getData();
		if (list.contains(houseInfo)) {

			int index = list.indexOf(houseInfo);
			HouseInfo tempHouseInfo = list.get(index);
			tempHouseInfo.evaluate_status = houseInfo.evaluate_status;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to an activity that has been
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
