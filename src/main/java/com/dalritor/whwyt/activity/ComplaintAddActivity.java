/*
 * A complaint form built on BaseActicityAdd. It sets the base's hint labels and supplies the
 * spinner's type list, the request body and the save URL. Title and content are checked before
 * saveNewData is called. The "type" extra picks a property (1) or non-property (2) complaint, and
 * that value is also sent with the request.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉信息
 */
public class ComplaintAddActivity extends BaseActicityAdd {
	public static final int type_property = 0x01;//物业投诉
	public static final int type_no_property = 0x02;//非物业投诉
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textTitleHint.setText("投诉标题");
		textTypeHint.setText("投诉类型");
		textContentHint.setText("投诉内容");
		setTitle("投诉信息", "提 交");
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// The save path runs only when isNotFastDoubleClick() returns true. The && short-circuits, so
		// an empty title shows only its own message and content is not checked.
		if (CommUtils.isNotFastDoubleClick()) {
			if (CommUtils.validateValueEmpty(mContext, editTitle.getText().toString().trim(), "投诉标题不能为空")
					&& CommUtils.validateValueEmpty(mContext, editContent.getText().toString().trim(), "投诉内容不能为空")) {
				saveNewData();
			}
		}
		// The base handling runs whether or not the checks passed.
		super.handleTitleBarRightButtonEvent();
	}

	@Override
	public ArrayList<TypeInfo.TypeCode> getTypeData() {
		ArrayList<TypeInfo.TypeCode> mTypeData = new ArrayList<TypeInfo.TypeCode>();
		// Stores type in the field that getReqParams sends. Until this method runs, the field
		// holds 0.
		type = getIntent().getIntExtra("type", -1);
		if(type == type_property){
			mTypeData.clear();
			// Property complaints load type list 2 and non-property ones load list 8. Any other
			// type returns an empty list.
			mTypeData.addAll(CommUtils.getTypeList(mContext, 2));
		}else if(type == type_no_property){
			mTypeData.clear();
			mTypeData.addAll(CommUtils.getTypeList(mContext, 8));
		}
		return mTypeData;
	}


	@Override
	public String getHintTitle() {
		return "请选择投诉类型";
	}

	@Override
	public JSONObject getReqParams() {
		String title = editTitle.getText().toString().trim();
		String content = editContent.getText().toString().trim();
		// Returns null when either field is empty, after that field's prompt is shown, so the
		// caller must handle null.
		JSONObject joParams = null;
		if (CommUtils.validateValueEmpty(mContext, title, "投诉标题不能为空")
				&& CommUtils.validateValueEmpty(mContext, content, "投诉内容不能为空")) {
			joParams = new JSONObject();
			UserInfo info = CommUtils.getUserInfo(mContext);
			try {
				joParams.put("userid", info.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				// The selected spinner item is cast to TypeInfo.TypeCode, the element type
				// supplied by getTypeData.
				joParams.put("type_code", ((TypeInfo.TypeCode) spnType.getSelectedItem()).type_code);
				joParams.put("title", CommUtils.encode(title));
				joParams.put("content", CommUtils.encode(content));
				joParams.put("vallage_id", info.vallage_id);
				joParams.put("property_id", info.property_id);
				joParams.put("type", type);
				
			} catch (JSONException e) {
				// On a JSONException the partly filled object is still returned.
				e.printStackTrace();
			}

		}
		return joParams;
	}

	@Override
	public String getReqURL() {
		return CommonURL.saveCompaint;
	}

}
