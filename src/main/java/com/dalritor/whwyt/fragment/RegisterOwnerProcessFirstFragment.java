/*
 * Collects the mobile number, SMS verification code and password for the first registration step
 * and checks them on the device. It then asks the server to verify the mobile number and code. A
 * touch listener on the code button rejects the press with a toast when the number is malformed;
 * otherwise it gives the button the trimmed number and type "1". next() stores the trimmed inputs
 * in fields. MyHttpCallback later copies those fields into the hosting
 * RegisterOwnerProcessActivity and checks its second tab, so the fragment's context must be that
 * activity.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.RegisterOwnerProcessActivity;
import com.dalritor.whwyt.activity.RegisterProtocolActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ValidateUtils;
import com.dalritor.whwyt.view.ValidateCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：业主注册流程(1)
 */
public class RegisterOwnerProcessFirstFragment extends BaseFragment{

	@ViewInject(R.id.register_moblile)
	private EditText editMobile;
	
	@ViewInject(R.id.register_verification_code)
	private EditText editVerificationCode;
	
	@ViewInject(R.id.register_password)
	private EditText editPassword;
	
	@ViewInject(R.id.register_confirm_password)
	private EditText editPasswordConfirm;
	
	@ViewInject(R.id.register_btn_verification_code)
	private ValidateCodeButton btnVerificationCode;
	
	private String password;
	private String confirmPassword;
	private String phoneNum;
	private String verificationCode;
	private String messcode="";
	
	/**
	 * Request codes passed to networkHelper and handed back to MyHttpCallback.onSuccess as code,
	 * which uses them to pick the branch.
	 */
	private static final int flag_get_mess_code=1,flag_validate_moblie=2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = getViews(
				inflater,
				R.layout.fragment_register_process_first, null,
				false, 3);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}
	
	private void initView(){
		btnVerificationCode.setNomalImageBg(R.drawable.bg_shape_btn_red);
		btnVerificationCode.setPressedImageBg(R.drawable.bg_shape_grey);
		btnVerificationCode.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN consumes the gesture, so the button never reacts
				// to an invalid number; returning false lets the button handle the press as usual.
				boolean consume = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!ValidateUtils.isMobile(editMobile.getText().toString())) {
						Toast.makeText(mContext, "请输入正确手机号码",
								Toast.LENGTH_SHORT).show();
						consume = true;
					} else {
						// The trimmed number and type are set on the button at touch-down, before
						// its own click handling runs.
						btnVerificationCode.setPhone(editMobile.getText().toString().trim());
						btnVerificationCode.setType("1");
					}
				}
				return consume;
			}
		});
	}
	
	@Override
	public void onPause() {
		btnVerificationCode.setCurrentTime();
		super.onPause();
	}
	
	
	/**
	 * @description：onclick事件处理
	 * @param：@param view
	 * @return：void  
	 */
	@OnClick({R.id.register_btn_next,R.id.register_type_text_protocol})
	private void click(View view){
		switch (view.getId()) {
		case R.id.register_btn_next:
			next();
			break;
		case R.id.register_type_text_protocol:
			CustomApplication.setVersionType(1);
			Intent intent = new Intent(mContext, RegisterProtocolActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void next(){
		phoneNum = editMobile.getText().toString().trim();
		password = editPassword.getText().toString().trim();
		confirmPassword = editPasswordConfirm.getText().toString().trim();
		verificationCode = editVerificationCode.getText().toString().trim();
		// Checks run in order, and only the first failure shows a toast; nothing is sent unless
		// every check passes.
		if (TextUtils.isEmpty(phoneNum)) {
			CommUtils.showToast(mContext, "手机号码不能为空");
		} else if (!ValidateUtils.isMobile(phoneNum)) {
			CommUtils.showToast(mContext, "您输入的手机号格式不正确");
		} else if (TextUtils.isEmpty(verificationCode)) {
			CommUtils.showToast(mContext, "验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			CommUtils.showToast(mContext, "密码不能为空");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			CommUtils.showToast(mContext, "确认密码不能为空");
		} else if (!password.equals(confirmPassword)) {
			CommUtils.showToast(mContext, "两次密码输入不一致，请重新输入");
			editPassword.setText("");
			editPasswordConfirm.setText("");
		} else if(confirmPassword.length()<6||confirmPassword.length()>16){
			CommUtils.showToast(mContext, "密码格式不对，请输入6 - 16位的密码");
		} else if (TextUtils.isEmpty(verificationCode)) {
			CommUtils.showToast(mContext, "请输入验证码");
		} else if (verificationCode.length() != 6) {
			CommUtils.showToast(mContext, "验证码不正确，请核对后再输入");
		}else {
			JSONObject joParams = new JSONObject();
			JsonHelper.put(joParams, "mobile",phoneNum);
			// This rereads the field, giving the same trimmed value that was stored in
			// verificationCode.
			JsonHelper.put(joParams, "code", editVerificationCode.getText().toString().trim());
			JsonHelper.put(joParams, "validate_type", "1");
			JsonHelper.put(joParams, "app_version", "1");
			CustomApplication.HttpClient.networkHelper(
					"registedByVaildateCode", joParams,
					flag_validate_moblie, false, new MyHttpCallback(), mContext);
		}
		
	}
	
	class MyHttpCallback implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onSuccess(JSONObject result, int code) {
			switch (code) {
			case flag_get_mess_code:
				try {
					messcode = result.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The values saved by next() are pushed to the host activity, where the second
			// fragment reads them for the final "registered" request.
			case flag_validate_moblie:
				((RegisterOwnerProcessActivity)mContext).phoneNum=phoneNum;
				((RegisterOwnerProcessActivity)mContext).password=password;
				((RegisterOwnerProcessActivity)mContext).verificationCode=verificationCode;
				((RadioButton)((RegisterOwnerProcessActivity)mContext).processTabGroup.getChildAt(1)).setChecked(true);
				break;
			default:
				break;
			}
		}

		/**
		 * Failures get no handling here, so the user stays on this step.
		 */
		@Override
		public void onFailure(int code) {
		}

		@Override
		public void onSucessData(int code) {
		}
		
	}
}
