/*
 * Form screen for submitting a house-service request, built on BaseActicityAdd's title, type and
 * content editors with the picture section hidden. The submit button checks that the title and
 * content are not empty before calling saveNewData. getReqParams repeats those checks and also
 * requires a selected type, returning null when any check fails and the JSON body otherwise;
 * getReqURL names the save endpoint.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalritor.whwyt.bean.TypeInfo.TypeCode;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务
 */
public class HouseServiceAddActivity extends BaseActicityAdd {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPictureShowState(false);
		// The relabelled hints make the shared add form read as a service request rather than a
		// generic post.
		resetTitleTopMargin(5);
		textTitleHint.setText("服务标题");
		textTypeHint.setText("服务类型");
		textContentHint.setText("服务详情");
		
		setTitle("家政服务", "提 交");
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// The checks and the save run only when isNotFastDoubleClick returns true. A failed check
		// returns before the base handler; otherwise the base handler runs whether or not a save
		// was made.
		if (CommUtils.isNotFastDoubleClick()) {
			String title = editTitle.getText().toString().trim();
			String content = editContent.getText().toString().trim();
			
			if (TextUtils.isEmpty(title)) {
				ToastUtils.show(mContext, "服务标题不能为空");
				return ;
			}
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show(mContext, "服务详情不能为空");
				return ;
			}
			saveNewData();
		}
		super.handleTitleBarRightButtonEvent();
	}

	@Override
	public ArrayList<TypeCode> getTypeData() {
		ArrayList<TypeCode> list = new ArrayList<TypeCode>();
		list.clear();
		// The spinner's choices come from CommUtils.getTypeList for category 4.
		list.addAll(CommUtils.getTypeList(mContext, 4));
		return list;
	}

	@Override
	public String getHintTitle() {
		return "请选择服务类型";
	}

	@Override
	public JSONObject getReqParams() {
		// param stays null on every failed check, so a null return means nothing should be sent.
		JSONObject param = null;
		String title = editTitle.getText().toString().trim();
		String content = editContent.getText().toString().trim();
		
		if (TextUtils.isEmpty(title)) {
			ToastUtils.show(mContext, "服务标题不能为空");
			return param;
		}
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(mContext, "服务详情不能为空");
			return param;
		}
		
		// The selection is null when the spinner has no entries, for example when the type list is
		// empty.
		TypeCode type = (TypeCode) spnType.getSelectedItem();
		if (type == null) {
			ToastUtils.show(mContext, "请选择服务类型");
			return param;
		}
		
		param =  new JSONObject();
		try {
			param.put("userid", CommUtils.getUserId(mContext));
			param.put("uuid", CommUtils.getDeviceId(mContext));
			param.put("type_code", type.type_code);
			// Title and content are sent through CommUtils.encode; the list and detail screens
			// pass the stored fields through CommUtils.decode for display.
			param.put("title", CommUtils.encode(title));
			param.put("content", CommUtils.encode(content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public String getReqURL() {
		return CommonURL.saveHouseService;
	}

}
