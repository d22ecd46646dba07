/*
 * Form screen for submitting a new property mailbox message. Tapping the title bar's right button
 * validates the trimmed title and content, then calls saveNewData. getReqParams validates again
 * and builds the request body: encoded title and content, the selected type code, and user,
 * village and property ids. getReqURL names the save endpoint, and getTypeData fills the type
 * choices from CommUtils.getTypeList.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.dalritor.whwyt.bean.TypeInfo.TypeCode;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业助手信箱新增
 */
public class ManangerMailBoxAddActivity extends BaseActicityAdd {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("热线信息", "提 交");
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// Submission runs only when isNotFastDoubleClick returns true and both title and content are
		// non-empty after trimming. The super call runs in every case.
		if (CommUtils.isNotFastDoubleClick()) {
			if (CommUtils.validateValueEmpty(mContext, editTitle.getText().toString().trim(), "标题不能为空") && CommUtils.validateValueEmpty(mContext, editContent.getText().toString().trim(), "内容不能为空")) {
				saveNewData();
			}
		}
		// The base handler runs after the local submit logic, whether or not anything was saved.
		super.handleTitleBarRightButtonEvent();
	}

	@Override
	public ArrayList<TypeCode> getTypeData() {
		ArrayList<TypeCode> typeData = new ArrayList<TypeCode>();
		typeData.clear();
		// Type entries come from CommUtils.getTypeList with the argument 3.
		typeData.addAll(CommUtils.getTypeList(mContext, 3));
		return typeData;
	}

	@Override
	public String getHintTitle() {
		return "请选择类型";
	}

	@Override
	public JSONObject getReqParams() {
		// Stays null when either field fails validation, so callers get null rather than a partial
		// body.
		JSONObject joParams = null;
		String title = editTitle.getText().toString().trim();
		String content = editContent.getText().toString().trim();
		// Validation is repeated here, so this method still refuses empty input when it is reached
		// by some path other than the title bar button.
		if (CommUtils.validateValueEmpty(mContext, title, "标题不能为空") && CommUtils.validateValueEmpty(mContext, content, "内容不能为空")) {
			joParams = new JSONObject();
			UserInfo userInfo = CommUtils.getUserInfo(mContext);
			try {
				joParams.put("userid", userInfo.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				joParams.put("title", CommUtils.encode(title));
				joParams.put("content", CommUtils.encode(content));
				// Assumes the spinner's selected item is a TypeCode. A null selection would throw
				// here.
				joParams.put("type_code", ((TypeCode) spnType.getSelectedItem()).type_code);
				// The village and property ids come from the stored user info, not from the form.
				joParams.put("vallage_id", userInfo.vallage_id);
				joParams.put("property_id", userInfo.property_id);
				// No image is attached: both image names are sent as the encoded empty string.
				joParams.put("min_img_name", CommUtils.encode(""));
				joParams.put("max_img_name", CommUtils.encode(""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return joParams;
	}

	@Override
	public String getReqURL() {
		return CommonURL.saveManageInfo;
	}
}
