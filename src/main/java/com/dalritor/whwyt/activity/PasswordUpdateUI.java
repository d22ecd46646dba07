/*
 * Lets a logged-in user change their password. It checks the old and new password lengths and the
 * confirmation, then posts the user id, device id, old and new password to the update endpoint. On
 * success a dialog leads to CommUtils.logout; on failure a dialog reports it.
 */
package com.dalritor.whwyt.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalritor.app.R;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DialogUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class PasswordUpdateUI extends BaseActivity {

	private EditText editOldPassword, editNewPassword, editNewPasswordConfirm;//输入框控件
	private Button btnSubmit;//提交按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password, true, true, 1);
		
		initViews();
		setTitle("修改密码");
	}
	
	public void initViews() {
		editOldPassword = (EditText) findViewById(R.id.update_pw_old_password);
		editNewPassword = (EditText) findViewById(R.id.update_pw_new_password);
		editNewPasswordConfirm = (EditText) findViewById(R.id.update_pw_new_password_confirm);
		btnSubmit = (Button) findViewById(R.id.update_pw_btn_submit);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The request is built only after validation passes; a JSONException while
					// filling the parameters is logged and nothing is sent.
					if(validatePassword()) {
						JSONObject joParams = new JSONObject();
						joParams.put("userid", CommUtils.getUserId(mContext));
						joParams.put("uuid", CommUtils.getDeviceId(mContext));
						joParams.put("old_password", editOldPassword.getText().toString());
						joParams.put("new_password", editNewPassword.getText().toString());
						
						NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.updatePassword) {
							
							@Override
							public void onLoadDataSucc(String response) {
								// Confirming the dialog logs the user out so they sign in again
								// with the new password.
								DialogUtils.showAlterDialogPositive(mContext, "密码修改成功，请重新登录", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CommUtils.logout(PasswordUpdateUI.this);
									}
								});
							}

							@Override
							public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
								// Overrides the base failure handling entirely, without a super
								// call, and shows only this message.
								DialogUtils.showAlterProgressDialog(mContext, "密码修改失败，请重新修改");
							}
							
						};
						// Label for the progress prompt shown while the request runs.
						networkHelper.setPromptMess("保存中");
						networkHelper.postDelay(200);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 校验密码
	 */
	private boolean validatePassword() {
		boolean isValid = false;
		
		String oldPassword = editOldPassword.getText().toString();
		String newPassword = editNewPassword.getText().toString();
		String newPasswordConfirm = editNewPasswordConfirm.getText().toString();

		//第一步,用户输入的老密码和新密码都不能为空，并且长度不能小于6，请重新输入
		if(CommUtils.validatePasswordLength(mContext, oldPassword, 6, 16) && CommUtils.validatePasswordLength(mContext, newPassword, 6, 16)) {
			//第二步,新密码和确认密码不一致，重新输入
			if(!newPassword.equals(newPasswordConfirm)){
				// On mismatch both new-password fields are cleared while the old password is kept.
				ToastUtils.show(this, "两次密码输入不一致，请重新输入");
				editNewPasswordConfirm.setText("");
				editNewPassword.setText("");
			} else {
				isValid = true;
			}
		}
		
		return isValid;
	}
}
