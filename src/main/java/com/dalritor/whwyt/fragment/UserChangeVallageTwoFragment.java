/*
 * Second step of the village-change flow: the user picks a new village and submits the change as
 * the "saveReviewInfo" call. The picker activity is started from here, and the chosen VallageInfob
 * comes back through onNewIntent into info. applyChangeVallage sends the new village id together
 * with the user's current one. On success, MyHttpCallback checks the third tab of the hosting
 * UserChangeVallageActivity.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.SelectProvinceActivity;
import com.dalritor.whwyt.activity.UserChangeVallageActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import org.json.JSONObject;

public class UserChangeVallageTwoFragment extends BaseFragment {

	@ViewInject(R.id.change_vallage_select_vallage)
	private TextView textVallage;

	@ViewInject(R.id.change_vallage_next)
	private Button btnNext;

	/**
	 * Target village; it is null until onNewIntent receives a "key1" extra, and applyChangeVallage
	 * sends nothing while it is null.
	 */
	private VallageInfob info;

	private static final int flag_apply_change_vallage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_change_vallage_two,
				container, false, 1);
		ViewUtils.inject(this, view); //注入view和事件
		return view;
	}

	/**
	 * xUtils routes taps on both listed ids to this method once ViewUtils.inject has run in
	 * onCreateView.
	 */
	@OnClick({R.id.change_vallage_select_vallage,R.id.change_vallage_btn_next})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.change_vallage_select_vallage:
			Intent intent = new Intent(mContext, SelectProvinceActivity.class);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;

		case R.id.change_vallage_btn_next:
			applyChangeVallage();
			break;
		default:
			break;
		}
	}


	public void onNewIntent(Intent intent) {
		info = (VallageInfob) intent.getSerializableExtra("key1");
		if (info != null) {
			textVallage.setText(CommUtils.decode(info.vallage_name));
		}
	}
	
	private void applyChangeVallage(){

		if (info==null) {
			CommUtils.showToast(mContext, "请选择小区");
			return;
		}

		JSONObject params = new JSONObject();
		JsonHelper.put(params, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(params, "uuid", CustomApplication.getDeviceId_2());

		// modify_after_vallage_id is the newly picked village, and vallage_id is the user's
		// current one from the stored user info, so the request carries both sides of the change.
		JsonHelper.put(params, "modify_after_vallage_id", info.vallage_id);
		JsonHelper.put(params, "vallage_id", CustomApplication.getUserinfo().vallage_id);

		CustomApplication.HttpClient.networkHelper("saveReviewInfo", params,
				flag_apply_change_vallage, true, new MyHttpCallback(), mContext);
	}

	class MyHttpCallback implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onFailure(int flag) {}

		@Override
		public void onSucessData(int flag) {}

		@Override
		public void onSuccess(JSONObject json, int flag) {
			switch (flag) {
			case flag_apply_change_vallage:
				// Checking child 2 switches to the third step; as in step one, the cast needs
				// mContext to be a UserChangeVallageActivity.
				RadioButton button = (RadioButton) ((UserChangeVallageActivity)mContext).processTabGroup.getChildAt(2);
				button.setChecked(true);
				break;
			default:
				break;
			}
		}
	}
}
