/*
 * First step of the owner-verification flow: the user types a mobile number and picks a village,
 * then Next sends both to the server as the "validateUserInfo" call. The village picker is a
 * separate activity, and its choice comes back through onNewIntent, which sets info and fills the
 * label. validateUserInfo checks the input locally before building any request. On a successful
 * reply, MyHttpCallback checks the second tab of the hosting UserChangeVallageActivity, which
 * moves the flow on.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalritor.whwyt.utils.ValidateUtils;

import org.json.JSONObject;

/**
 * 用户申请业主认证第一个
 * 
 *
 */
public class UserChangeVallageOneFragment extends BaseFragment {

	@ViewInject(R.id.change_vallage_select_vallage)
	private TextView textVallage;
	
	@ViewInject(R.id.change_vallage_mobile)
	private EditText editMoblie;

	@ViewInject(R.id.change_vallage_next)
	public Button btnNext;

	/**
	 * Village chosen in the picker; it stays null until onNewIntent receives a non-null "key1"
	 * extra, and while it is null, Next stops with a toast.
	 */
	private VallageInfob info;

	/**
	 * Passed with the request and handed back to the callback, so onSuccess can tell this reply
	 * apart from others.
	 */
	private static final int flag_validate_user_info = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_change_vallage_one,
				container, false, 1);
		ViewUtils.inject(this, view); //注入view和事件
		return view;
	}

	@OnClick({R.id.change_vallage_select_vallage,R.id.change_vallage_next})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.change_vallage_select_vallage:
			// The picker is started with a plain startActivity and the string extra flag "3", so
			// no result comes back through onActivityResult; this fragment reads a picked village
			// only in onNewIntent.
			Intent intent = new Intent(mContext, SelectProvinceActivity.class);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;

		case R.id.change_vallage_next:
			validateUserInfo();
			break;
		default:
			break;
		}
	}
	
	private void validateUserInfo(){
		String mobile=editMoblie.getText().toString();
		// The checks run in order: empty mobile, mobile format, then village chosen; the first
		// failure shows its toast and returns before any request is built.
		if (TextUtils.isEmpty(mobile)) {
			CommUtils.showToast(mContext, "请输入手机号码");
			return;
		}
		if (!ValidateUtils.isMobile(mobile)) {
			CommUtils.showToast(mContext, "请输入正确的手机号码");
			return;
		}
		if (info==null) {
			CommUtils.showToast(mContext, "请选择小区");
			return;
		}
		
		JSONObject params = new JSONObject();
		JsonHelper.put(params, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(params, "uuid", CustomApplication.getDeviceId_2());
		
		JsonHelper.put(params, "mobile", mobile);
		JsonHelper.put(params, "vallage_id", info.vallage_id);
		JsonHelper.put(params, "owner_id", CustomApplication.getUserinfo().owner_id);
		
		CustomApplication.HttpClient.networkHelper("validateUserInfo", params,
				flag_validate_user_info, true, new MyHttpCallback(), mContext);
	}

	public void onNewIntent(Intent intent) {
		info = (VallageInfob) intent.getSerializableExtra("key1");
		if (info != null) {
			textVallage.setText(CommUtils.decode(info.vallage_name));
		}
	}

	class MyHttpCallback implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onFailure(int flag) {}

		@Override
		public void onSucessData(int flag) {}

		@Override
		public void onSuccess(JSONObject json, int flag) {
			switch (flag) {
			case flag_validate_user_info:
				// Checking child 1 of the host's processTabGroup switches to the second step; the
				// cast throws ClassCastException unless mContext is a UserChangeVallageActivity.
				RadioButton button = (RadioButton) ((UserChangeVallageActivity)mContext).processTabGroup.getChildAt(1);
				button.setChecked(true);
				break;
			default:
				break;
			}
		}
	}
}
