/*
 * Lets the logged-in user change their password. Tapping submit runs validatePassword, which
 * checks that old and new passwords pass CommUtils' 6-to-16 length check and that the new one
 * matches its confirmation; only then does updatePassword send user id, device id, old and new
 * password to the update endpoint. A success response shows a dialog whose button logs the user
 * out, and a failure response shows a toast. Views and the click handler are bound by xUtils in
 * onCreateView, so they are usable only after that call.
 */
package com.dalritor.whwyt.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DialogUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordFragment extends BaseFragment {

    @ViewInject(R.id.update_pw_old_password)
    private EditText editOldPassword;
    @ViewInject(R.id.update_pw_new_password)
    private EditText editNewPassword;
    @ViewInject(R.id.update_pw_new_password_confirm)
    private EditText editNewPasswordConfirm;
    @ViewInject(R.id.update_pw_btn_submit)
    private Button btnSave;

    @ViewInject(R.id.line_vertical_1)
    private TextView line_vertical_1;
    @ViewInject(R.id.line_vertical_2)
    private TextView line_vertical_2;
    @ViewInject(R.id.line_vertical_3)
    private TextView line_vertical_3;

    @ViewInject(R.id.line_horizontal_1)
    private View line_horizontal_1;
    @ViewInject(R.id.line_horizontal_2)
    private View line_horizontal_2;
    @ViewInject(R.id.line_horizontal_3)
    private View line_horizontal_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getViews(inflater, R.layout.update_password, container, true, 2);
        setTitleLeft("修改密码");
        // Must run after the layout is inflated and before onViewCreated uses btnSave; it also
        // binds the @OnClick method below.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSave.setBackgroundResource(R.drawable.pp_btn_blue);
    }


    /**
     * Only the submit button id is bound here, so the default branch is not reached through this
     * annotation.
     */
    @OnClick({R.id.update_pw_btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.update_pw_btn_submit:
                updatePassword();
                break;
            default:
                break;
        }
    }

    private void updatePassword() {
        if (!validatePassword())
            return;
        PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
        // With no stored user nothing is sent and no message appears.
        if (userInfo != null) {
            JSONObject joParams = new JSONObject();
            JsonHelper.put(joParams, "userid", userInfo.user_id);
            JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
            JsonHelper.put(joParams, "old_password", editOldPassword.getText().toString());
            JsonHelper.put(joParams, "new_password", editNewPassword.getText().toString());
            NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.updatePassword) {
                @Override
                public void onLoadDataSucc(String response) {
                    // Logout happens only when the dialog's button is pressed, so the user must
                    // sign in again with the new password.
                    DialogUtils.showAlterDialogPositive(UpdatePasswordFragment.this.mContext, "密码修改成功，请重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommUtils.logoutOfProperty(UpdatePasswordFragment.this.mContext);
                        }
                    });
                }

                @Override
                public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
                    ToastUtils.show(UpdatePasswordFragment.this.mContext, "密码修改失败，请重新修改");
                }
            };
            // Nothing is sent until this call on the configured helper.
            networkHelper.postDelay(100L);
        }
    }

    private boolean validatePassword() {
        String oldPassword = editOldPassword.getText().toString();
        String newPassword = editNewPassword.getText().toString();
        String newPasswordConfirm = editNewPasswordConfirm.getText().toString();
        // These two branches return false without a message of their own here; e.g. a 3-character
        // old password fails the 6 to 16 check before the new one is looked at.
        if (!CommUtils.validatePasswordLength(mContext, oldPassword, 6, 16)) {
            return false;
        } else if (!CommUtils.validatePasswordLength(mContext, newPassword, 6, 16)) {
            return false;
        } else if (!newPassword.equals(newPasswordConfirm)) {
            ToastUtils.show(mContext, "两次密码输入不一致，请重新输入");
            editNewPasswordConfirm.setText("");
            editNewPassword.setText("");
            return false;
        }
        return true;
    }
}
