/*
 * Collects registration details, checks them in the order shown and posts them to the register
 * endpoint. On success it stores the returned user id, opens the profile-completion screen and
 * finishes the host activity. A second button requests an SMS code for the entered mobile number
 * and starts a countdown on that button through the inner CountDownHelper. The helper is built in
 * onViewCreated, after field injection in onCreateView. Its pending callback is removed in
 * onDestroyView, so no tick touches the button after the view is gone.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.Property_PerfectUserInfoActivity;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegisterFragment extends BaseFragment
{
	@ViewInject(R.id.pp_register_username)
	private EditText editUserName;
	@ViewInject(R.id.pp_register_mobile)
	private EditText editMoblie;
	@ViewInject(R.id.pp_register_password)
	private EditText editPassword;
	@ViewInject(R.id.pp_register_confirm_password)
	private EditText editConfirmPassword;
	@ViewInject(R.id.pp_register_edit_verification_code)
	private EditText editVerificationCode;
	@ViewInject(R.id.pp_register_btn_verification_code)
	private Button btnVerificationCode;
	@ViewInject(R.id.pp_register_checkBox_protocol)
	private CheckBox checkProtrocal;

	/**
	 * Created only once the button has been injected, and null before onViewCreated, which is why
	 * onDestroyView checks it before use.
	 */
	private CountDownHelper countdownHelper;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_login_register, null, true, 2);
		setTitleLeft("注册");
		// Injection has to happen here, before onViewCreated, because the countdown helper reads
		// the injected button's current text in its constructor.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		countdownHelper = new CountDownHelper(btnVerificationCode);
	}

	@Override
	public void onDestroyView()
	{
		if (countdownHelper != null)
		{
			// Removes the queued tick; otherwise the runnable would keep reposting itself every
			// second against a destroyed view.
			countdownHelper.mHandler.removeCallbacks(countdownHelper.runnable);
		}
		super.onDestroyView();
	}

	/**
	 * One handler serves both buttons and routes by view id; any other id falls through to default
	 * and does nothing.
	 */
	@OnClick({ R.id.pp_register_btn_verification_code, R.id.pp_register_btn_next })
	private void btnClick(View view)
	{
		switch (view.getId())
		{
		case R.id.pp_register_btn_verification_code:
			this.getVerificationCode();
			break;
		case R.id.pp_register_btn_next:
			this.register();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register()
	{
		final String username = editUserName.getText().toString().trim();
		final String moblie = editMoblie.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		String passwordConfirm = editConfirmPassword.getText().toString().trim();
		String code = editVerificationCode.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure, so with the box unchecked and
		// every field empty only the protocol message is shown.
		if (!checkProtrocal.isChecked())
		{
			ToastUtils.show(mContext, "请选择用户协议");
			return;
		}
		if (!CommUtils.validateValueEmpty(mContext, username, "请输入用户名"))
		{
			return;
		}
		if (!CommUtils.validateValueEmpty(mContext, moblie, "请输入电话号码"))
		{
			return;
		}
		if (!CommUtils.validateValueEmpty(mContext, password, "请输入密码"))
		{
			return;
		}
		if (!CommUtils.validateValueEmpty(mContext, passwordConfirm, "请输入确认密码"))
		{
			return;
		}
		if (!CommUtils.validateValueEmpty(mContext, code, "请输入验证码"))
		{
			return;
		}

		// Length is checked on the trimmed password with bounds 6 and 16 handed to CommUtils; the
		// confirmation is compared only after this passes.
		if (!CommUtils.validatePasswordLength(mContext, password, 6, 16))
		{
			return;
		}
		if (!password.equals(passwordConfirm))
		{
			ToastUtils.show(mContext, "两次密码输入不一致，请重新输入");
			return;
		}

		JSONObject jsonParams = new JSONObject();
		// Only the user name goes through CommUtils.encode; mobile, password and code are sent as
		// typed, after trimming.
		JsonHelper.put(jsonParams, "user_name", CommUtils.encode(username));
		JsonHelper.put(jsonParams, "mobile", moblie);
		JsonHelper.put(jsonParams, "password", password);
		JsonHelper.put(jsonParams, "code", code);
		NetworkHelper helper = new NetworkHelper(mContext, jsonParams, ApiUrls.registeredProperty)
		{
			@Override
			public void onLoadDataSucc(String response) throws JSONException
			{
				ToastUtils.show(RegisterFragment.this.mContext, "注册成功，请完善个人信息");
				JSONObject json = new JSONObject(response);
				// The id from the response is stored under this key for the next screen; a reply
				// without user_id makes getString throw JSONException before the activity starts.
				SPUtils.put(RegisterFragment.this.mContext, "property_register_user_id", json.getString("user_id"));
				Intent intent = new Intent(RegisterFragment.this.mContext, Property_PerfectUserInfoActivity.class);
				intent.putExtra("key1", "RegisterFragment");
				startActivity(intent);
				// mContext is finished right after the new screen is started, so the registration
				// form's activity does not stay behind it.
				RegisterFragment.this.mContext.finish();
			}
		};
		helper.post();
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode()
	{
		// Only emptiness and CommUtils.validateMobile are checked here; the other registration
		// fields are not needed to request a code.
		String moblie = editMoblie.getText().toString().trim();
		if (TextUtils.isEmpty(moblie))
		{
			ToastUtils.show(mContext, "请输入手机号码");
			return;
		}
		if (!CommUtils.validateMobile(moblie))
		{
			ToastUtils.show(mContext, "请输入正确的手机号码");
			return;
		}

		// The countdown starts before the request is sent, so the button is disabled at once. Only
		// the statuses in stopCountdownOnStatus re-enable it early.
		countdownHelper.handlerDown();
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "mobile", moblie);
		JsonHelper.put(json, "mess_flag", 1);
		NetworkHelper helper = new NetworkHelper(mContext, json, ApiUrls.getCodeByProperty)
		{
			// A successful reply needs no action: the countdown already running keeps the button
			// disabled until it ends.
			@Override
			public void onLoadDataSucc(String response) throws JSONException
			{

			}

			@Override
			public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException
			{
				super.onLoadDataSuccFailed(joResponse);
				// The superclass handler runs first; then the status in the failure body decides
				// whether the button is freed early.
				int status = joResponse.getInt("status");
				stopCountdownOnStatus(status);
			}
		};
		helper.post();
	}

	/**
	 * Cancels the countdown for the four listed statuses only; every other status, and every
	 * success, leaves it running to its end.
	 */
	protected void stopCountdownOnStatus(int status)
	{
		// 以下错误码时停止倒计时
		switch (status)
		{
		case 138002:
		case 138006:
		case 138009:
		case 140000:
			countdownHelper.cancelDownCount();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码倒计时帮助类
	 * 
	 */
	class CountDownHelper
	{
		/**
		 * Starting value of the countdown; handlerDown resets it to 120 on every request, and
		 * ticking stops once it reaches 0.
		 */
		private int mCount = 120;
		private Button btnVerificationCode;
		/**
		 * Original label captured in the constructor and restored whenever the countdown ends or
		 * is cancelled.
		 */
		private String btnText = "";

		public CountDownHelper(Button button)
		{
			btnVerificationCode = button;
			btnText = button.getText().toString();
		}

		/**
		 * Built when the helper is constructed in onViewCreated, on the UI thread, so every tick
		 * runs on that thread and may change the button.
		 */
		private Handler mHandler = new Handler();

		public void handlerDown()
		{
			mCount = 120;
			// A disabled button gets no clicks, so no second tick chain can be started while one
			// is running.
			btnVerificationCode.setEnabled(false);
			// The first tick comes after 10 ms, so the label changes almost at once: from 120 it
			// shows 119, then one less each second.
			mHandler.postDelayed(runnable, 10);
		}

		public void cancelDownCount()
		{
			mHandler.removeCallbacks(runnable);
			btnVerificationCode.setText(btnText);
			btnVerificationCode.setEnabled(true);
		}

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Trace: 120 becomes 119 and is shown, and so on down to 1; the next tick gives 0,
				// so the else branch restores the label and enables the button about 119 seconds
				// after the start.
				mCount--;
				if (mCount > 0)
				{
					btnVerificationCode.setText("倒计时：" + String.valueOf(mCount));
					mHandler.postDelayed(this, 1000);
				} else
				{
					btnVerificationCode.setText(btnText);
					btnVerificationCode.setEnabled(true);
					// No new post is made in this branch, so this only clears any copy still
					// queued.
					mHandler.removeCallbacks(this);
				}
			}
		};
	}

}
