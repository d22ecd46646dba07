/*
 * Lists consultation items for the user's village through the shared list base class. That class
 * sends the URL and parameters from getRequestURLAndParams together with mHandler, and reads rows
 * from the response's consultation list via parseList. The adapter shows each row's decoded title,
 * a relative time and decoded content. Tapping a row passes the item to the detail screen as a
 * serializable extra.
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ConsultationInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class SuggestionConsultationActivity extends BaseListActivity<ConsultationInfo> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("意见征集");
	}

	@Override
	protected ListBaseAdapter<ConsultationInfo> getListAdapter() {
		return new ListBaseAdapter<ConsultationInfo>() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Reuses a recycled row only when it carries a ViewHolder tag; otherwise it
				// inflates the two-line layout and caches its three TextViews in a new holder.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = View.inflate(SuggestionConsultationActivity.this.mContext, R.layout.item_comm_list_line2, null);
					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textTime = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					convertView.setTag(holder);
				}
				ConsultationInfo info = getItem(position);
				// A null item skips binding, so a recycled row keeps whatever text it last showed.
				if (info != null) {
					holder.textTitle.setText(CommUtils.decode(info.consultation_title));
					// create_date is passed to TimeTools as a timestamp string and shown as a
					// description of the time rather than a formatted date.
					holder.textTime.setText(TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));
					holder.textContent.setText(CommUtils.decode(info.consultation_content));
				}
				return convertView;
			}

			class ViewHolder {
				public TextView textTitle;
				public TextView textTime;
				public TextView textContent;
			}
		};
	}

	@Override
	protected List<ConsultationInfo> parseList(BaseBeanWithList response) {
		// Returns the response's consultation field as is; the base class decides how a null or
		// empty list is handled.
		return response.consultation;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		// The request fields come from the stored user, so the user info must already be saved,
		// for example by a prior login.
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("vallage_id", info.vallage_id);
			// Fixed query values: operate_type "default" with no time bounds.
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getConsultationInfo, joParams, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		// Reads the item from the adapter rather than the backing list, so the position matches
		// what the adapter exposes.
		ConsultationInfo info = (ConsultationInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(mContext, SuggestionConsultationDetailActivity.class);
		intent.putExtra("info", info);
		startActivity(intent);
	}
}
