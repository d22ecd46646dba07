/*
 * Lets a signed-in user change their password. The submit button first runs validatePassword on
 * the three fields, and only if that passes does it post the user id, a device id and the old and
 * new passwords to CommonURL.updatePassword through an anonymous NetworkHelper. On success a
 * dialog is shown whose confirm and cancel buttons both log the user out. On failure a dialog with
 * no listeners is shown and the user stays on this screen.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUpdateActivity extends BaseActivity {

	private EditText editOldPassword;
	private EditText editNewPassword;
	private EditText editNewPasswordConfirm;

	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password, true, true, 1);
		initViews();
		setTitle("修改密码");
	}

	/**
	 * Must run after setContentView, since findViewById looks up these ids in that layout.
	 * onCreate keeps this order.
	 */
	public void initViews() {
		editOldPassword = (EditText) this.findViewById(R.id.update_pw_old_password);
		editNewPassword = (EditText) this.findViewById(R.id.update_pw_new_password);
		editNewPasswordConfirm = (EditText) this.findViewById(R.id.update_pw_new_password_confirm);
		btnSubmit = (Button) this.findViewById(R.id.update_pw_btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// When validation fails, no request is built, because validatePassword has
					// already shown a toast.
					if (!validatePassword()) {
						return;
					}
					JSONObject joParams = new JSONObject();
					joParams.put("userid",CustomApplication.getUserinfo().user_id);
					joParams.put("uuid",CustomApplication.getDeviceId_2());
					joParams.put("old_password",editOldPassword.getText().toString());
					// The confirm field is never sent. It is only compared locally in
					// validatePassword.
					joParams.put("new_password",editNewPassword.getText().toString());
					
					NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.updatePassword) {
						@Override
						public void onLoadDataSucc(String jo) {
							ClickListener listener = new ClickListener();
							// One listener serves both buttons, so either choice logs out and the
							// user must sign in again with the new password.
							showDialog("提示", "密码修改成功，请重新登录", "确认", "取消", listener, listener);
						}

						@Override
						public void onLoadDataSuccFailed(JSONObject jo) throws JSONException{
							showDialog("提示", "密码修改失败，请重新修改", "确认", "取消", null, null);
						}
					};
					helper.setPromptMess("保存中");
					helper.postDelay(200);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证密码
	 */
	private boolean validatePassword() {
		String oldPassword = editOldPassword.getText().toString();
		String newPassword = editNewPassword.getText().toString();
		String newPasswordConfirm = editNewPasswordConfirm.getText().toString();
		// The checks run in order and stop at the first failure, so only one toast appears. For
		// example, old "abc" with new and confirm both "12345" passes the empty and match checks
		// but fails the length check, because 5 < 6.
		boolean flag = false;
		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtil.makeText(mContext, "请输入原始密码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPasswordConfirm)) {
			ToastUtil.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(newPasswordConfirm)) {
			ToastUtil.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			ToastUtil.makeText(mContext, "密码格式不对，请输入6-16位的密码", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Inner class, so it can hand the enclosing activity to CommUtils.logout.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			CommUtils.logout(PasswordUpdateActivity.this);
		}
	}

}
