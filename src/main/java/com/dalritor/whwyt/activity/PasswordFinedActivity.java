/*
 * Runs a three-step password recovery screen: phone entry, SMS code check, then a new password
 * sent to the server. The steps are three layouts in one screen, and initStepIcon switches between
 * them. Step one only validates the phone locally and advances. The code is requested when the
 * countdown label in step two is tapped, kept in sms_code and compared locally. The final request
 * sends the phone, the new password and the typed code. A Handler-driven countdown in mCount
 * blocks re-requests until it reaches zero, and onDestroy cancels pending ticks.
 */
package com.dalritor.whwyt.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DialogUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码找回
 */
public class PasswordFinedActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Step indicator views; initStepIcon swaps their backgrounds to mark the current step.
	 */
	private TextView tvPasswordFindedStepOneIcon, tvPasswordFindedStepTwoIcon, tvPasswordFindedStepThreeIcon;
	private LinearLayout layoutStepOne, layoutStepTwo, layoutStepThree;
	private EditText edtStepOnePhone, edtStepTwoValidateCode;
	private Button btnStepOneNext, btnStepTwoNext, btnStepThreeFinish;
	private TextView tvStepTwoValidateMessage, tvStepTwoValidateTime;
	private EditText edtStepThreeNewPW, edtStepThreeNewPWConfirm;
	
	/**
	 * Filled from the code-request response and empty until then, so while it is empty every
	 * non-empty code typed in step two is rejected as wrong.
	 */
	private String sms_code = "";//验证码
	
	/**
	 * Seconds left before another code can be requested; handlerDown resets it to 120 and each
	 * runnable tick subtracts one.
	 */
	private int mCount = 120;//计时器（秒）
	/**
	 * Created with the activity on the main thread, so the posted runnable can update the label
	 * directly.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_password_finded, true, true, CustomApplication.versionType);
		setTitle("密码找回");
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so the runnable stops touching views after the activity is
		// destroyed.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	public void initView() {
		tvPasswordFindedStepOneIcon = (TextView) findViewById(R.id.tv_passwrod_finded_step_one_icon);
		tvPasswordFindedStepTwoIcon = (TextView) findViewById(R.id.tv_passwrod_finded_step_two_icon);
		tvPasswordFindedStepThreeIcon = (TextView) findViewById(R.id.tv_passwrod_finded_step_three_icon);
		
		layoutStepOne = (LinearLayout) findViewById(R.id.layout_password_finded_step_one);
		edtStepOnePhone = (EditText) findViewById(R.id.edt_password_finded_step_one_phone);
		btnStepOneNext = (Button) findViewById(R.id.btn_pasword_finded_step_one_next);
		
		layoutStepTwo = (LinearLayout) findViewById(R.id.layout_password_finded_step_two);
		tvStepTwoValidateMessage = (TextView) findViewById(R.id.tv_password_finded_step_two_validate_message);
		tvStepTwoValidateTime = (TextView) findViewById(R.id.tv_password_finded_step_two_validate_time);
		edtStepTwoValidateCode = (EditText) findViewById(R.id.edt_password_finded_step_two_validate_code);
		btnStepTwoNext = (Button) findViewById(R.id.btn_pasword_finded_step_two_next);
		
		layoutStepThree = (LinearLayout) findViewById(R.id.layout_password_finded_step_three);
		edtStepThreeNewPW = (EditText) findViewById(R.id.edt_password_finded_step_threee_new_pw);
		edtStepThreeNewPWConfirm = (EditText) findViewById(R.id.edt_password_finded_step_three_new_pw_confrim);
		btnStepThreeFinish = (Button) findViewById(R.id.btn_pasword_finded_step_three_finish);
		
		btnStepOneNext.setOnClickListener(this);
		btnStepTwoNext.setOnClickListener(this);
		btnStepThreeFinish.setOnClickListener(this);
		tvStepTwoValidateTime.setOnClickListener(this);
		
		//第一步
		edtStepOnePhone.addTextChangedListener(new MyTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled only while the trimmed phone text is non-empty, so whitespace
				// alone keeps it disabled.
				if(!TextUtils.isEmpty(edtStepOnePhone.getText().toString().trim())) {
					btnStepOneNext.setEnabled(true);
				} else {
					btnStepOneNext.setEnabled(false);
				}
			}
			
		});
		
		//第二步
		edtStepTwoValidateCode.addTextChangedListener(new MyTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule for the code field: whitespace-only input keeps Next disabled.
				if(TextUtils.isEmpty(edtStepTwoValidateCode.getText().toString().trim())) {
					btnStepTwoNext.setEnabled(false);
				} else {
					btnStepTwoNext.setEnabled(true);
				}
			}
			
		});
		
	}
	
	private void checkUserPhone(){
		
	}
	
	/**
	 * 校验用户输入的信息
	 */
	private boolean validateUserInfo() {
		boolean isValid = false;
		
		// Emptiness is tested first so the user gets the specific message; the format rule itself
		// lives in CommUtils.validateMobile.
		if(TextUtils.isEmpty(edtStepOnePhone.getText().toString().trim())) {
			ToastUtils.show(mContext, "手机号码不能为空");
		} else if(!CommUtils.validateMobile(edtStepOnePhone.getText().toString().trim())) {
			ToastUtils.show(mContext, "手机号码格式不正确，请检查您的手机号码");
		} else {
			isValid = true;
		}
		
		return isValid;
	}
	/**
	 * 获取重置密码验证码
	 */
	private void RetrievePwdCode() {
		// The countdown starts before the request is built, so the label is disabled at once even
		// if the request later fails.
		handlerDown();
		try {

			JSONObject joParams = new JSONObject();
			// The untrimmed phone text is sent, while step one validated the trimmed value.
			joParams.put("mobile", edtStepOnePhone.getText().toString());
			joParams.put("mess_flag", 2);
			NetworkHelper netWorkHelper = new NetworkHelper(mContext, joParams,
					CommonURL.getMessCode) {

				@Override
				public void onLoadDataSucc(String response)throws JSONException {
					JSONObject object = new JSONObject(response);
					// Stored as a string for the equals check in validateSMSInfo; a response
					// without a code key throws JSONException and leaves the old value.
					sms_code = object.get("code").toString();

				}
				
				@Override
				public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {		
					// Only this status rewinds the countdown and re-enables the label; for any
					// other failure the countdown keeps running, and the base handling below runs
					// in every case.
					if (joResponse.getString("status").equals("138001")) {
						mCount = 120;
						tvStepTwoValidateTime.setText("重新获取验证码");
						tvStepTwoValidateTime.setEnabled(true);
						mHandler.removeCallbacks(runnable);
					}
					super.onLoadDataSuccFailed(joResponse);
				}

			};
			// No progress dialog; the running countdown label is the only feedback.
			netWorkHelper.setShowProgressDialog(false);
			netWorkHelper.postDelay(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证短信验证码
	 */
	private boolean validateSMSInfo(){
		boolean isValid = false;
		
		String validateCode = edtStepTwoValidateCode.getText().toString().trim();
		
		if(TextUtils.isEmpty(validateCode)) {
			ToastUtils.show(mContext, "验证码不能为空");
		} else if(!sms_code.equals(validateCode)) {
			ToastUtils.show(mContext, "验证码错误，请重新输入");
		} else {
			isValid = true;
		}
		
		return isValid;
	}
	/**
	 * 重置密码
	 */
	private void GetUpdateUserPWD(){
		
		// The code is sent trimmed but the password is not, so spaces count as password
		// characters.
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("mobile", edtStepOnePhone.getText().toString());
			joParams.put("password", edtStepThreeNewPW.getText().toString());
			joParams.put("code", edtStepTwoValidateCode.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkHelper netWorkHelper = new NetworkHelper(mContext, joParams, CommonURL.retrievePassword) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {

				// The dialog appears only on success; confirming it closes this screen.
				DialogUtils.showAlterDialogPositive(mContext, "密码找回成功，进入登陆界面", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
		};
		netWorkHelper.postDelay(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//第一步
		case R.id.btn_pasword_finded_step_one_next:
			// Step one sends nothing; it only validates the phone and shows step two.
			if(validateUserInfo()) {
				initStepIcon(1);
			}
			break;
		case R.id.tv_password_finded_step_two_validate_time:
			// Each tap restarts the countdown and requests a fresh code; the label stays disabled
			// until the countdown ends or a failed request resets it.
			RetrievePwdCode();
			break;
		//第二步
		case R.id.btn_pasword_finded_step_two_next:
			if(validateSMSInfo()) {
				initStepIcon(2);
			}
			break;
		//第三步
		case R.id.btn_pasword_finded_step_three_finish:
			String newPWContent = edtStepThreeNewPW.getText().toString();
			String newPWConfirmContent = edtStepThreeNewPWConfirm.getText().toString();
			
			// Checks run in order and only the first failing one is shown. Length is checked last,
			// inclusive 6 to 16: a 5-character password is rejected and a 16-character one is
			// accepted.
			if(TextUtils.isEmpty(newPWContent)) {
				ToastUtils.show(getApplicationContext(), "新密码不能为空");
			} else if(TextUtils.isEmpty(newPWConfirmContent)) {
				ToastUtils.show(getApplicationContext(), "确认密码不能为空");
			} else if(!newPWContent.equals(newPWConfirmContent)) {
				ToastUtils.show(getApplicationContext(), "两次密码不一致，请重新输入密码");
			} else if(newPWContent.length()<6||newPWContent.length()>16){
				ToastUtils.show(getApplicationContext(), "确认密码格式不对，请输入6 - 16位的密码");	
			}else {
				GetUpdateUserPWD();
			}
			
			break;
		}
	}
	
	/**
	 * Step 1 shows the code layout and marks the second icon current; step 2 shows the
	 * new-password layout. Any other value changes nothing.
	 */
	private void initStepIcon(int step) {
		switch (step) {
		case 1:
			tvPasswordFindedStepOneIcon.setBackgroundResource(R.drawable.password_step_normal);
			tvPasswordFindedStepTwoIcon.setBackgroundResource(R.drawable.password_step_now);
			tvPasswordFindedStepThreeIcon.setBackgroundResource(R.drawable.password_step_reset_nomal);
			
			layoutStepOne.setVisibility(View.GONE);
			layoutStepTwo.setVisibility(View.VISIBLE);
			layoutStepThree.setVisibility(View.GONE);
			layoutStepTwo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			break;
		case 2:
			tvPasswordFindedStepOneIcon.setBackgroundResource(R.drawable.password_step_normal);
			tvPasswordFindedStepTwoIcon.setBackgroundResource(R.drawable.password_step_normal);
			tvPasswordFindedStepThreeIcon.setBackgroundResource(R.drawable.password_step_reset_now);
			
			layoutStepOne.setVisibility(View.GONE);
			layoutStepTwo.setVisibility(View.GONE);
			layoutStepThree.setVisibility(View.VISIBLE);
			layoutStepThree.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			break;
		}
	}
	
	/**
	 * 验证码倒计时
	 */
	protected void handlerDown() {
		// Resetting to 120 on every request makes a re-request restart the full countdown.
		mCount = 120;
		
		tvStepTwoValidateTime.setEnabled(false);
		// The first tick comes after 100 ms and later ticks every 1000 ms.
		mHandler.postDelayed(runnable, 100);
	}
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The count is decremented before the test, so the first tick shows 119; at zero the
			// label is re-enabled and nothing more is posted.
			mCount--;
			if (mCount > 0) {
				tvStepTwoValidateTime.setText("正在获取验证码：" + String.valueOf(mCount));
				mHandler.postDelayed(this, 1000);
			} else {
				tvStepTwoValidateTime.setText("重新获取验证码");
				tvStepTwoValidateTime.setEnabled(true);
				mHandler.removeCallbacks(this);
			}
		}
	};
	
	/**
	 * Empty TextWatcher so the anonymous watchers above override only onTextChanged.
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
}
