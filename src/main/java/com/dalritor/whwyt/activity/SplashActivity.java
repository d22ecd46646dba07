/*
 * Shows the logo for one second while an organisation-info request runs independently and its raw
 * response is saved under "area_info". After the delay a first launch goes to the guide screen;
 * otherwise a stored username and password trigger a silent login. Login maps the locally stored
 * version type to user_type, and the response callback reads that same field to choose between the
 * resident home, the property home, and the property profile-completion screen. Any missing
 * credentials, unreadable stored JSON, or request failure leads to the login screen, and each
 * route finishes this activity.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private Integer lasterVersion;
	String user_type = "0";
	private boolean isFirstLogin;//是否第一次登录

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash, false, false, 1);
		// Started before the delay timer and never awaited, so navigation can happen before the
		// area data is saved.
		httpGetArea();

		// 判断进入登录页面还是引导页面
		isFirstLogin = (boolean) SPUtils.get(this,"is_first_login",true);
		lasterVersion = (Integer) SPUtils.get(this, "laster_version", 0);

		// Runs on the main thread after 1000 ms; both branches start another screen, and the guide
		// branch also finishes this one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFirstLogin) {
					// 进入引导页面
					startActivity(new Intent(mContext,GuideUI.class));
					finish();
				} else {
					autoLogin();
				}
			}
		}, 1000);//1000 ms显示logo
	}

	/**
	 * Expects a JSON string such as {"username":"...","password":"..."} under "username_password";
	 * an empty value or a missing key both end in goLogin.
	 */
	public void autoLogin(){
		// get userPwd
		String info = (String) SPUtils.get(mContext, "username_password", "");
		if (!TextUtils.isEmpty(info)) {
			try {
				JSONObject jsonUsername = new JSONObject(info);
				String userPhone = jsonUsername.getString("username");
				String userPasswd = jsonUsername.getString("password");
				login(userPhone, userPasswd);
			} catch (JSONException e) {
				goLogin();
				e.printStackTrace();
			}
		} else {
			goLogin();
		}
	}

	private void httpGetArea() {
		NetworkHelper helper = new NetworkHelper(mContext, null, CommonURL.getOrgInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				new SaveAreaInfoTask().execute(response);
			}
		};
		helper.setShowProgressDialog(false);
		helper.post();
	}

	/** 保存区域数据 */
	class SaveAreaInfoTask extends AsyncTask<String, String, String> {
		BaseBeanWithList data = null;

		/**
		 * Writes the whole response string to preferences off the main thread; the return value is
		 * unused.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 数据存储数据
			SPUtils.put(SplashActivity.this, "area_info", params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}


	/**
	 * Maps version_type 1 to user_type "0" and 2 to "2"; any other stored value keeps the field's
	 * current value, initially "0". The field is read again in onLoadDataSucc, so the response is
	 * handled for the type chosen here.
	 */
	private void login(String userPhone, String userPasswd) {
		int local_version_type = (int) SPUtils.get(mContext, "version_type", 1);
		if (local_version_type == 1) {
			user_type = "0";
		} else if (local_version_type == 2) {
			user_type = "2";
		}
		try {
			JSONObject joParams = new JSONObject();
			// Only the login name is passed through CommUtils.encode; the password is sent as
			// stored.
			joParams.put("login_name", CommUtils.encode(userPhone));
			joParams.put("password", userPasswd);
			joParams.put("registration_id", JPushInterface.getRegistrationID(this));
			joParams.put("login_device_type", "1");
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("user_flag", user_type);
			NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.login) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					if ("0".equals(user_type)) {
						CustomApplication.versionType = 1;
						// The resident branch stores only the nested "userInfo" object, both in
						// preferences and in CustomApplication, and records version type 1.
						SPUtils.put(SplashActivity.this, "user_info", jsonResponse.getString("userInfo"));
						SPUtils.put(SplashActivity.this.mContext, "version_type", 1);
						// store userinfo data
						UserInfo userInfoBean = GsonUtils.jsonToBean(jsonResponse.getString("userInfo"), UserInfo.class);
						CustomApplication.setUserInfo(userInfoBean);
						Intent it = new Intent(SplashActivity.this.mContext, MainActivty.class);
						startActivity(it);
					} else if ("2".equals(user_type)) {
						CustomApplication.versionType = 2;
						// The property branch stores the whole response, then routes on
						// is_preferce_info: "0" opens the property home, and any other value saves
						// user_id and opens the profile-completion screen.
						SPUtils.put(SplashActivity.this.mContext, "property_user_info", response);// 物业用户信息
						SPUtils.put(SplashActivity.this.mContext, "version_type", 2);
						if("0".equals(jsonResponse.getString("is_preferce_info"))){
							//进入首页
							Intent it = new Intent(SplashActivity.this.mContext,Property_HomeActivity.class);
							startActivity(it);
						}else{
							//进入完善信息界面
							SPUtils.put(SplashActivity.this.mContext,"property_register_user_id", jsonResponse.getString("user_id"));
							Intent intent = new Intent(SplashActivity.this.mContext, Property_PerfectUserInfoActivity.class);
							intent.putExtra("key1", "Property_LoginPropertyActivity");
							startActivity(intent);
						}
					}
					finish();
				}

				@Override
				public void onRequetFailed() {
					// Falls back to the login screen before the base failure handling runs; the
					// same happens below when the server reports a failure.
					goLogin();
					super.onRequetFailed();
				}

				@Override
				public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
					goLogin();
					super.onLoadDataSuccFailed(joResponse);
				}
			};
			helper.setShowProgressDialog(false);
			helper.post();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the login screen as opened from app start through the "key1" extra, then closes the
	 * splash so it is not left on the back stack.
	 */
	private void goLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("key1", "appstart");
		startActivity(intent);
		finish();
	}
}
