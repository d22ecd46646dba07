/*
 * Handles property-staff login. Input is checked locally, then posted as JSON to the login
 * endpoint through NetworkHelper. On success it marks the app as version type 2, stores the raw
 * response and the credentials in SharedPreferences, and opens the next screen. The response field
 * is_preferce_info decides where to go: "0" opens the property home, and any other value opens the
 * profile-completion page with the returned user_id saved.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业登录页面
 */
public class Property_LoginPropertyActivity extends BaseActivity {

	@ViewInject(R.id.pp_login_username)
	private EditText editUsername;

	@ViewInject(R.id.pp_login_password)
	private EditText editPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_login, false, false, 2);
		ViewUtils.inject(this);
	}

	/**
	 * A single handler for four buttons, told apart by view id.
	 */
	@OnClick({ R.id.pp_login_back, R.id.pp_login_submit, R.id.pp_login_lose_password, R.id.pp_login_register_user })
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_login_back:// 返回
			finish();
			break;
		case R.id.pp_login_submit:// 提交
			login();
			break;
		case R.id.pp_login_lose_password:// 忘记密码
			startActivity(new Intent(mContext, PasswordFinedActivity.class));
			break;
		case R.id.pp_login_register_user:// 注册用户
			UIHelper.showSimpleBack(mContext, SimpleBackPage.REGISTER);
			break;
		}
	}

	/**
	 * The checks run in order, and the first failure stops the login: empty username, empty
	 * password, password length between 6 and 16, then mobile-number format. Only the mobile check
	 * shows its toast here. The login name is sent encoded with CommUtils.encode, while the
	 * password is sent as typed.
	 */
	private void login() {
		
		final String login_name = editUsername.getText().toString().trim();
		final String password = editPassword.getText().toString().trim();
		
		if (!CommUtils.validateValueEmpty(mContext, login_name, "请输入用户名")) {
			return;
		}

		if (!CommUtils.validateValueEmpty(mContext, password, "请输入用户密码")) {
			return;
		}

		if (!CommUtils.validatePasswordLength(mContext, password, 6, 16)) {
			return;
		}

		if (!CommUtils.validateMobile(login_name)) {
			ToastUtils.show(mContext, "请输入正确的手机号");
			return;
		}

		// A JSONException from building the parameters is only printed, so no request is sent.
		try {
			JSONObject joParams = new JSONObject();
			joParams.put("login_name", CommUtils.encode(login_name));
			joParams.put("password", password);
			joParams.put("registration_id", JPushInterface.getRegistrationID(Property_LoginPropertyActivity.this));
			joParams.put("login_device_type", 1);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("user_flag", 2);

			NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.login) {
				@Override
				public void onLoadDataSucc(String data) throws JSONException {

					//进入物业界面
					CustomApplication.versionType = 2;
					
					JSONObject jsonObject = new JSONObject(data);
					SPUtils.put(Property_LoginPropertyActivity.this.mContext, "property_user_info", data);
					
					SPUtils.put(Property_LoginPropertyActivity.this.mContext, "version_type", CustomApplication.versionType);
					saveUsernameAndPassword(login_name, password);
					
					//物业跳转他们的页面
					if ("0".equals(jsonObject.getString("is_preferce_info"))) {
						Intent it = new Intent(Property_LoginPropertyActivity.this.mContext, Property_HomeActivity.class);
						startActivity(it);
					} else {
						// The stored user id lets the profile-completion screen know which account
						// to finish.
						SPUtils.put(Property_LoginPropertyActivity.this.mContext, "property_register_user_id", jsonObject.getString("user_id"));
					
						Intent intent = new Intent(Property_LoginPropertyActivity.this.mContext, Property_PerfectUserInfoActivity.class);
						// Tells the next screen which activity opened it.
						intent.putExtra("key1", "Property_LoginPropertyActivity");
						startActivity(intent);
					}
				}
			};

			helper.post();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the plain, unencoded username together with the password as one JSON string under
	 * "username_password".
	 */
	public void saveUsernameAndPassword(String userName, String password) {
		
		JSONObject joUserInfo = new JSONObject();
		JsonHelper.put(joUserInfo, "username", userName);
		JsonHelper.put(joUserInfo, "password", password);
		
		SPUtils.put(this, "username_password", joUserInfo.toString());
	}
}
