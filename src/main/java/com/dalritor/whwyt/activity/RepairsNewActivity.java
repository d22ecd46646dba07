/*
 * Sets up the repair-report form by overriding BaseActicityAdd: it relabels the inherited title
 * and type hints and supplies the type list, the spinner hint, the request URL and the request
 * body. The save button checks the title and then the content before calling saveNewData.
 * getReqParams reads and checks the same two fields again. It returns null when either check
 * fails, and otherwise a JSONObject holding the user id, device id, encoded text, selected type
 * code, vallage_id and property_id.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.view.View;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修
 *
 */
public class RepairsNewActivity extends BaseActicityAdd {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		textTitleHint.setText("报修标题");
		textTypeHint.setText("报修类型");
		setTitle("报修信息");
		
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving goes ahead only when CommUtils.isNotFastDoubleClick() returns true. The
				// title is checked before the content, so only the first empty field is reported.
				if (CommUtils.isNotFastDoubleClick()){
					// Content is read only after the title passes validateValueEmpty, so a failed
					// title check stops the save without looking at the content.
					String title = editTitle.getText().toString().trim();
					if (CommUtils.validateValueEmpty(mContext, title, "请输入报修标题")){
						String content = editContent.getText().toString().trim();
						if (CommUtils.validateValueEmpty(mContext, content, "请输入报修内容"))
						    saveNewData();
					}
				}
			}
		});
	}

	@Override
	public ArrayList<TypeInfo.TypeCode> getTypeData() {
		ArrayList<TypeInfo.TypeCode> spinnerData = new ArrayList<TypeInfo.TypeCode>();
		spinnerData.clear();
		// The items come from CommUtils.getTypeList called with 1 and are copied into a new
		// ArrayList, so the caller gets its own list.
		spinnerData.addAll(CommUtils.getTypeList(mContext, 1));
		return spinnerData;
	}

	@Override
	public String getHintTitle() {
		return "请选择报修类型";
	}

	@Override
	public JSONObject getReqParams() {
		// Stays null unless both title and content pass validateValueEmpty, so any caller of
		// getReqParams must handle a null result.
		JSONObject joParams = null;
		String title = editTitle.getText().toString().trim();
		if (CommUtils.validateValueEmpty(mContext, title, "报修标题不能为空")){
			String content = editContent.getText().toString().trim();
			if (CommUtils.validateValueEmpty(mContext, content, "报修内容不能为空")){
				UserInfo userInfo = CommUtils.getUserInfo(mContext);
				joParams = new JSONObject();
				try {
					joParams.put("userid", userInfo.user_id);
					joParams.put("uuid", CustomApplication.getDeviceId_2());
					// Title and content go through CommUtils.encode before sending, while the ids
					// and type code are put in as they are.
					joParams.put("title", CommUtils.encode(title));
					// getSelectedItem is cast to TypeInfo.TypeCode, the element type that
					// getTypeData returns.
					joParams.put("type_code", ((TypeInfo.TypeCode)spnType.getSelectedItem()).type_code);
					joParams.put("content", CommUtils.encode(content));
					joParams.put("vallage_id", userInfo.vallage_id);
					joParams.put("property_id", userInfo.property_id);
				} catch (JSONException e) {
					// On a JSONException the partly filled object is still returned rather than
					// null.
					e.printStackTrace();
				}
			}
		}
		return joParams;
	}

	@Override
	public String getReqURL() {
		return CommonURL.saveRepair;
	}

}
