/*
 * Collects a name, mobile number and address from three fields, checks them, and posts them with
 * the current user id and device id to the add-address endpoint. The submit button goes to
 * httpGetAddAddr. When the response succeeds, the activity hands the entered values plus the
 * server-returned id back as a RESULT_OK result and finishes.
 */
package com.dalritor.whwyt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity{

	@ViewInject(R.id.btn_submit)
	private Button mBtnSumit;
	@ViewInject(R.id.tv_show_name)
	private EditText mEtName;
	@ViewInject(R.id.et_show_mobile)
	private EditText mEtMobile;
	@ViewInject(R.id.et_show_addr)
	private EditText mEtShowAddr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_address, false, true, 1);
		// Injection runs after setContentView because the annotated fields are looked up in the
		// layout that was just set.
		ViewUtils.inject(this);
		setTitle("添加信息");
	}
	
	@Override
	protected void handleLeftEvent(int position) {
		finish();
		super.handleLeftEvent(position);
	}
	
	private void httpGetAddAddr() {
		 final String name = mEtName.getText().toString().trim();
		 final String mobile = mEtMobile.getText().toString().trim();
		 final String addr = mEtShowAddr.getText().toString().trim();
		 
		 // The checks run in order and return at the first failure, so only one toast shows. The
		 // mobile number must be non-empty and also pass CommUtils.isMobile.
		 if (TextUtils.isEmpty(name)) {
			 ToastUtils.show(mContext, "姓名不能为空");
			 return;
		} else if (TextUtils.isEmpty(mobile)||!CommUtils.isMobile(mobile)) {
			ToastUtils.show(mContext, "手机号码不符合规范");
			return;
		} else if (TextUtils.isEmpty(addr)) {
			ToastUtils.show(mContext, "地址不能为空");
			return;
		} else {
			UserInfo userInfo = CommUtils.getUserInfo(mContext);
			 JSONObject joParams = new JSONObject();
			 
			try {
				 joParams.put("userid", userInfo.user_id);
				 joParams.put("uuid", CommUtils.getDeviceId(mContext));
				 // Name and address are sent through CommUtils.encode, while the mobile number is
				 // sent exactly as typed.
				 joParams.put("name", CommUtils.encode(name));
				 joParams.put("mobile", mobile);
				 joParams.put("address", CommUtils.encode(addr));
				 
				 NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getAddUserAddress) {
					
					@Override
					public void onLoadDataSucc(String response) throws JSONException {
						// The response must be a JSON object. The id is read with optString, so a
						// response without "id" does not throw. The extras carry the same encoded
						// name and address that were posted, and is_default is always "0".
						JSONObject joObject = new JSONObject(response);
						Intent intent = new Intent();
						intent.putExtra("name", CommUtils.encode(name));
						intent.putExtra("mobile", mobile);
						intent.putExtra("address", CommUtils.encode(addr));
						intent.putExtra("id", joObject.optString("id"));
						intent.putExtra("is_default", "0");
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				};
				
				helper.setPromptMess("");
				helper.post();
			} catch (JSONException e) {
				Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} 
			 
			 
		}
		 
		
	}
	
	@OnClick(R.id.btn_submit)
	public void click(View v){
		switch (v.getId()) {
		case R.id.btn_submit:
			httpGetAddAddr();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}
}
