/*
 * Logs a user in with a phone number and password. onCreate finds the views, sizes the logo from
 * the screen width, prefills the fields from a JSON string saved in shared preferences, may start
 * an automatic login, and fetches system type info in the background. A manual login must pass
 * username and password-length checks first; the automatic path only needs both fields to be
 * non-empty. On success the returned userInfo is stored in preferences and on CustomApplication,
 * the credentials are saved, and MainActivty is opened. The other links set
 * CustomApplication.versionType to 1 or 2 before opening recovery, registration or property login.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button btnSubmit;
	private EditText editUserName;
	private EditText editPassword;
	private TextView tvPasswordFinded;//忘记密码
	private TextView tvRigister;//立即注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login, false, false, 1);
		initViews();
		// Prefilling must come before goAutoLogin, because the automatic path reads these fields
		// and skips login while they are empty.
		initEditText();
		goAutoLogin();
		getSysType();
	}
    public  void goAutoLogin(){
	  // A non-empty "key1" extra starts the automatic path after 100 ms, with no format
	  // validation.
	  if (!TextUtils.isEmpty(getIntent().getStringExtra("key1"))){
		  autoLogin(100,true);
	  }
}

	public void initViews() {
		editUserName = (EditText) findViewById(R.id.edt_login_phone);
		editPassword = (EditText) findViewById(R.id.edt_login_password);
		btnSubmit = (Button) findViewById(R.id.btn_login_submit);
		tvPasswordFinded = (TextView) findViewById(R.id.tv_login_lose_password);
		tvRigister = (TextView) findViewById(R.id.tv_login_register_user);
		findViewById(R.id.login_imgbtn_property).setOnClickListener(this);
		tvRigister.setOnClickListener(this);
		tvPasswordFinded.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ImageView imgLoginLogo = (ImageView) findViewById(R.id.login_logo);
		ViewGroup.LayoutParams params = imgLoginLogo.getLayoutParams();
		// Width and height keep a 2:3 ratio; for example SCREENWIDTH 1080 gives 1080/4.2 = 257.14,
		// so 257, and 257.14*1.5 = 385.71, so 385.
		params.width = (int) (SCREENWIDTH / 4.2);
		params.height = (int) (SCREENWIDTH / 4.2 * 1.5);
		imgLoginLogo.setLayoutParams(params);
		imgLoginLogo.invalidate();
	}

	private void initEditText() {
		String info = (String) SPUtils.get(mContext, "username_password", "");
		// If the saved JSON is malformed or a key is missing, getString throws and the exception
		// is only logged; username may already be set while password is not.
		if (!TextUtils.isEmpty(info)) {
			try {
				JSONObject jsonUsername = new JSONObject(info);
				editUserName.setText(jsonUsername.getString("username"));
				editPassword.setText(jsonUsername.getString("password"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_submit:
				autoLogin(100, false);
				break;
			case R.id.tv_login_lose_password:
				CustomApplication.versionType = 1;
				startActivity(new Intent(mContext, PasswordFinedActivity.class));
				break;
			case R.id.tv_login_register_user:
				CustomApplication.versionType = 1;
				startActivity(new Intent(mContext, RegisterUserActivity.class));
				break;
			case R.id.login_imgbtn_property:
				CustomApplication.versionType = 2;
				startActivity(new Intent(mContext, Property_LoginPropertyActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * delay is in milliseconds; autoLoding picks the light non-empty check over full validation.
	 */
	private void autoLogin(long delay, final boolean autoLoding) {
		final String username = editUserName.getText().toString().trim();
		final String password = editPassword.getText().toString().trim();
		if (autoLoding) {
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				// The Handler binds to the calling thread's looper, here the UI thread, so login
				// runs there after the delay.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						login();
					}
				}, delay);
			}
		} else {
			if (CommUtils.validateUserName(mContext, username)) {
				// The manual path requires the password length to pass the 6 and 16 bounds given
				// here.
				if (CommUtils.validatePasswordLength(mContext, password, 6, 16)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							login();
						}
					}, delay);
				}
			}
		}
	}

	private void login() {
		try {
			JSONObject joParams = new JSONObject();
			// login reads the fields again when it runs, so edits made during the delay are the
			// ones sent; the name is encoded untrimmed while the password is trimmed.
			joParams.put("login_name", CommUtils.encode(editUserName.getText().toString()));
			joParams.put("password", editPassword.getText().toString().trim());
			joParams.put("registration_id", JPushInterface.getRegistrationID(this));
			joParams.put("login_device_type", "1");
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("user_flag","0");
			NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.login) {

				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					// The raw userInfo string is kept in preferences and is also parsed into the
					// UserInfo bean held by the application.
					SPUtils.put(LoginActivity.this, "user_info", jsonResponse.getString("userInfo"));
					SPUtils.put(mContext, "version_type", 1);
					UserInfo userInfoBean = GsonUtils.jsonToBean(jsonResponse.getString("userInfo"), UserInfo.class);
					CustomApplication.setUserInfo(userInfoBean);
					// Credentials are saved only after a successful response, so a failed attempt
					// never replaces the stored pair.
					saveUsernameAndPassword();
					CustomApplication.versionType=1;
					Intent it = new Intent(mContext, MainActivty.class);
				    startActivity(it);
				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void getSysType() {
		JSONObject joParams = new JSONObject();
		// Sent with empty parameters and no progress dialog; both failure callbacks are empty, so
		// errors leave "type_info" unchanged.
		NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getSysType) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				JSONObject jsonResponse = new JSONObject(response);
				SPUtils.put(LoginActivity.this, "type_info", jsonResponse.get("typeInfo"));
			}

			@Override
			public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {

			}

			@Override
			public void onRequetFailed() {

			}
		};
		networkHelper.setShowProgressDialog(false);
		networkHelper.getDelay(0);
	}

	public void saveUsernameAndPassword() {
		JSONObject params = new JSONObject();
		JsonHelper.put(params, "username", editUserName.getText().toString().trim());
		JsonHelper.put(params, "password", editPassword.getText().toString().trim());
		// Written under the same "username_password" key that initEditText reads on the next
		// launch.
		SPUtils.put(this, "username_password", params.toString());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With the password cleared first, the automatic path's non-empty check fails, so no login
		// is posted until the user types it again.
		editPassword.setText("");
		goAutoLogin();
	}
}
