/*
 * Shows a help list for door opening. onCreate injects the views, attaches a KeyHelpAdapter and
 * calls http(), which posts a help query with query_type "1". HttpBack parses a reply under
 * request code 1 into KeyHelpBean and hands its helpInfo to the adapter. A failure leaves the list
 * empty with no message.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.KeyHelpAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.KeyHelpBean;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import org.json.JSONObject;

public class OneKeyOpenDoorHelpActivity extends BaseActivity {
	@ViewInject(R.id.lv_layout_list)
	private ListView mLvView;

	KeyHelpAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_opendoor_help, true,
				true, 1);
		// Injection must come before setAdapter, since mLvView is only assigned by
		// ViewUtils.inject.
		ViewUtils.inject(this);
		setTitle("帮助");
		adapter = new KeyHelpAdapter(mContext);
		mLvView.setAdapter(adapter);
		http();
	}

	public void http() {
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(jsonObject, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(jsonObject, "query_type", "1");
		// Request code 1 is the only one HttpBack.onSuccess handles, so a reply under another code
		// would be ignored.
		CustomApplication.HttpClient.networkHelper("queryHelpInfo", jsonObject,
				1,false, new HttpBack(), mContext);
	}

	@Override
	protected void handleLeftEvent(int paramInt) {
		finish();
		super.handleLeftEvent(paramInt);
	}

	public class HttpBack implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onSuccess(JSONObject result, int code) {
			KeyHelpBean keyHelpBean;
			switch (code) {
			case 1:
				keyHelpBean = GsonUtils
						.jsonToBean(result.toString(), KeyHelpBean.class);
				adapter.setData(keyHelpBean.helpInfo);
				break;
			}
		}

		@Override
		public void onFailure(int code) {

		}

		@Override
		public void onSucessData(int code) {

		}

	}
}
