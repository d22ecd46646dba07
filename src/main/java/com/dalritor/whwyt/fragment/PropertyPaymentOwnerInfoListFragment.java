/*
 * Shows a list of owner records for one building seat and unit, with a search header that reloads
 * the list as its text changes. The seat, unit and estate id come from the fragment arguments and
 * go into a JSON request body. The body is held in the inherited jsonRequestParams, where
 * sendRequestData updates the operate type, time range and search text before encrypting it.
 * Tapping a row passes that owner record to the add screen.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.Property_PaymentOwnerInfoAddActivity;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.OwnerInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.Des3Util;
import com.dalritor.whwyt.utils.HttpUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.view.TabSearchHeaderView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPaymentOwnerInfoListFragment extends
		BaseListFragment<OwnerInfo> {

	private TabSearchHeaderView searchHeader;

	@Override
	protected ListBaseAdapter<OwnerInfo> getListAdapter() {
		// Each call inflates a fresh row and attaches a new holder as its tag, so convertView is
		// never reused.
		return new ListBaseAdapter<OwnerInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder = new ViewHolder();
				View view = View.inflate(PropertyPaymentOwnerInfoListFragment.this.mContext,
						R.layout.pp_item_payment_owner_info, null);
				holder.textName = (TextView) view
						.findViewById(R.id.pp_owner_info_name);
				holder.textAddress = (TextView) view
						.findViewById(R.id.pp_owner_info_address);
				view.setTag(holder);

				OwnerInfo info = getItem(position);
				if (info != null) {
					// Owner names and addresses arrive encoded and are decoded with CommUtils
					// before display, mirroring the encode applied to seat and unit in the
					// request.
					holder.textName.setText(CommUtils.decode(info.owner_name));
					holder.textAddress.setText(CommUtils
							.decode(info.owner_address));
				}
				return view;
			}

			class ViewHolder {
				TextView textName;
				TextView textAddress;
			}

		};
	}

	@Override
	protected List<OwnerInfo> parseList(BaseBeanWithList response) {
		return response.ownerInfoList;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		// getArguments() must be non-null here, so the fragment has to be created with a bundle
		// that holds key1 (seat), key2 (unit) and key3 (estate id).
		Bundle args = getArguments();
		String seat = args.getString("key1");
		String unit = args.getString("key2");
		String vallageid = args.getString("key3");
		// With no stored property user the JSON stays empty, yet a request bean is still built.
		// sendRequestData then skips the time fields and only adds searchTxt.
		if (userInfo != null) {
			JsonHelper.put(jsonObject, "vallage_id", vallageid);
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonObject, "operate_type", "default");
			JsonHelper.put(jsonObject, "searchTxt", "");
			JsonHelper.put(jsonObject, "seat", CommUtils.encode(seat));
			JsonHelper.put(jsonObject, "unit", CommUtils.encode(unit));
			JsonHelper.put(jsonObject, "start_time", "");
			JsonHelper.put(jsonObject, "end_time", "");
		}
		RequestURLAndParamsBean params = new RequestURLAndParamsBean(
				ApiUrls.searchOwner, jsonObject, mHandler);
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		OwnerInfo info = (OwnerInfo) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent(mContext,
				Property_PaymentOwnerInfoAddActivity.class);
		intent.putExtra("key1", info);
		this.startActivity(intent);
	}

	@Override
	protected void sendRequestData(String operate_type) {
		RequestParams params = null;
		if (jsonRequestParams != null) {
			params = new RequestParams();
			// The time fields are rewritten only when the body already has all three keys, which
			// is the case only when userInfo was non-null at build time.
			if (jsonRequestParams.has("operate_type")
					&& jsonRequestParams.has("start_time")
					&& jsonRequestParams.has("end_time")) {
				JsonHelper.put(jsonRequestParams, "operate_type", operate_type);
				// "default" clears the range. Any other operate type copies the inherited
				// start_time and end_time into the body.
				if ("default".equals(operate_type)) {
					JsonHelper.put(jsonRequestParams, "start_time", "");
					JsonHelper.put(jsonRequestParams, "end_time", "");
				} else {
					JsonHelper.put(jsonRequestParams, "start_time", start_time);
					JsonHelper.put(jsonRequestParams, "end_time", end_time);
				}

			}
			try {
				if (searchHeader == null) {
					jsonRequestParams.put("searchTxt", "");
				} else {
					jsonRequestParams.put("searchTxt",
							CommUtils.encode(searchHeader.getSearchKey()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The body is stored before encryption, so the operate type the fragment records
			// always matches the one sent. The whole JSON is Des3-encrypted into a single "biz"
			// form field.
			this.operate_type = operate_type;
			params.add("biz", Des3Util.encodeDES(jsonRequestParams.toString()));
		}
		// If jsonRequestParams was never set, params stays null and the post still goes out.
		HttpUtils.post(url, params, mHandler);

	}

	@Override
	public void initView(View view) {
		super.initView(view);
		searchHeader = new TabSearchHeaderView(mContext, actualListView) {
			@Override
			public void onSearchTextChange(CharSequence charSequence) {
				// Every text change sends a new "default" request, which also resets any time
				// range chosen earlier.
				sendRequestData("default");
			}

		};
	}

	@Override
	protected boolean isNeedEmptyView() {
		return false;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return "12";
	}

	@Override
	protected void initTitle() {
		setTitleLeft("业主列表");
	}
}
