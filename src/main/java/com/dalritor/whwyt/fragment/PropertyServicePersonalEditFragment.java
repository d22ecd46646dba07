/*
 * Turns the add form into an edit form for one service staff member, passed in the arguments under
 * "key1". onCreate stores the member in info, and initData, putTarget and delete all read it, so
 * it must be set before any of them runs. initData fills the inputs from it, shows the community
 * as fixed text and asks for confirmation before deleting. Saving reuses the parent's flow, but
 * putTarget adds the member id and getSaveUrl returns the update endpoint. delete sends that same
 * id together with the current property user and the device id.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalritor.whwyt.bean.PropertyServicePersonalInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import org.json.JSONObject;

/**
 * 物业服务人员修改: the form of the add page filled with the member of args "key1"; saves or
 * deletes that member.
 */
public class PropertyServicePersonalEditFragment extends PropertyServicePersonalAddFragment {

	private PropertyServicePersonalInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing argument leaves info null or makes the cast throw, and every later method
		// dereferences info.
		info = (PropertyServicePersonalInfo) getArguments().getSerializable("key1");
	}

	@Override
	protected void initData() {
		// Text fields are URL-decoded before they are shown, the reverse of CommUtils.encode. Age,
		// mobile and ID card are shown as received.
		editName.setText(CommUtils.decode(info.vallage_user_name));
		editJob.setText(CommUtils.decode(info.vallage_user_job));
		editAge.setText(info.vallage_user_age);
		editMobile.setText(info.vallage_user_mobile);
		editIdCard.setText(info.vallage_user_id_card);
		editAddress.setText(CommUtils.decode(info.vallage_user_address));
		// Any sex value other than "2", including null, checks the male radio.
		radioSexMan.setChecked(!"2".equals(info.user_sex));
		radioSexWoman.setChecked("2".equals(info.user_sex));
		checkIsLogin.setChecked("1".equals(info.vallage_user_is_login));
		checkIsOperation.setChecked("1".equals(info.vallage_user_is_operation));
		// The community cannot be changed while editing: the spinner is hidden and the community
		// name is shown as text instead.
		spnVallage.setVisibility(View.GONE);
		textVallage.setText(CommUtils.decode(info.vallage_name));
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("提示", "确认删除该人员吗？", "确认", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete();
					}
				}, null);
			}
		});
	}

	@Override
	protected void putTarget(JSONObject jsonParams) {
		// Identifies the member being edited. Both the inherited save request and delete send it.
		JsonHelper.put(jsonParams, "vallage_user_id", info.vallage_user_id);
	}

	@Override
	protected String getSaveUrl() {
		return ApiUrls.updateVallageUserInfo;
	}

	/**
	 * 删除人员
	 */
	private void delete() {
		JSONObject jsonParams = new JSONObject();
		JsonHelper.put(jsonParams, "userid", CommUtils.getPropertyUserInfo(mContext).user_id);
		JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
		// Reuses putTarget, so a delete sends the same vallage_user_id key as an update.
		putTarget(jsonParams);
		post(jsonParams, ApiUrls.deleteVallageUserInfo, "删除成功");
	}
}
