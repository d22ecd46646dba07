/*
 * Shows one consultation and lets the user vote on it. The item passed from the list is bound at
 * once, then re-fetched by consultation_id after a 500 ms delay and bound again, so the vote
 * counts and voting state refresh. The agree button submits status 2 and the disagree button
 * status 1; a successful vote shows a toast and closes the screen. bindView switches between the
 * vote buttons and the result text according to is_Operation.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ConsultationInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.ToastUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionConsultationDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView textTitle;
	private TextView textCreateDate;
	private TextView textContent;
	private TextView textAgreeNum;
	private TextView textNoAgreeNum;
	private TextView textOperationResult;
	private ImageButton btnAgree, btnNoAgree;

	private ConsultationInfo consultationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_consultation_detail, false, true, 1);
		// Must be read before initData and submit, since both send its consultation_id; a missing
		// extra would leave it null.
		consultationInfo = (ConsultationInfo) getIntent().getSerializableExtra("info");
		// Views are looked up before the first bindView, which writes to these fields.
		initViews();
		bindView(consultationInfo);
		initData();

		setTitle("意见详情");
	}

	private void initData() {
		UserInfo userinfo = CommUtils.getUserInfo(mContext);
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("consultation_id", consultationInfo.consultation_id);
			jsonParams.put("userid", userinfo.user_id);
			jsonParams.put("uuid", CommUtils.getDeviceId(mContext));
			jsonParams.put("vallage_id", userinfo.vallage_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkHelper helper = new NetworkHelper(mContext, jsonParams, CommonURL.getConsultationInfoById) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// Only the nested "consultationInfo" object is parsed; the rebind replaces every
				// text shown from the intent copy.
				ConsultationInfo info = GsonUtils.jsonToBean(new JSONObject(response).getString("consultationInfo"),
						ConsultationInfo.class);
				bindView(info);
			}
		};
		helper.setPromptMess("加载中");
		// The delayed refresh runs without a progress dialog, so the intent data stays visible
		// until it completes.
		helper.setShowProgressDialog(false);
		helper.postDelay(500);
	}

	private void initViews() {
		textTitle = (TextView) findViewById(R.id.suggest_title);
		textCreateDate = (TextView) findViewById(R.id.suggest_time);
		textContent = (TextView) findViewById(R.id.suggest_content);
		textAgreeNum = (TextView) findViewById(R.id.suggest_text_agree_num);
		textNoAgreeNum = (TextView) findViewById(R.id.suggest_text_no_agree_num);
		textOperationResult = (TextView) findViewById(R.id.suggest_text_operation_result);
		btnAgree = (ImageButton) findViewById(R.id.suggest_agree);
		btnNoAgree = (ImageButton) findViewById(R.id.suggest_no_agree);

		btnAgree.setOnClickListener(this);
		btnNoAgree.setOnClickListener(this);
	}

	private void bindView(ConsultationInfo info) {
		textTitle.setText(CommUtils.decode(info.consultation_title));
		// create_date is parsed as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm, for example
		// 2020-03-05 14:07:00 becomes 03-05 14:07.
		Date date = TimeTools.stringToDate(info.create_date, "yyyy-MM-dd HH:mm:ss");
		String time = TimeTools.dateToString(date, "MM-dd HH:mm");
		textCreateDate.setText(time);
		textContent.setText(CommUtils.decode(info.consultation_content));
		// Empty counts show as "0票", and any other value gets the suffix appended, so "12" shows
		// as "12票".
		textAgreeNum.setText(TextUtils.isEmpty(info.agreeNum) ? "0票" : info.agreeNum + "票");
		textNoAgreeNum.setText(TextUtils.isEmpty(info.refuse) ? "0票" : info.refuse + "票");
		// "0" means not yet voted and shows both buttons; "1" hides them and shows the result
		// text. An empty or other value leaves the visibility unchanged, so the layout defaults or
		// the previous binding stay in effect.
		if (!TextUtils.isEmpty(info.is_Operation)) {
			if ("0".equals(info.is_Operation)) {
				textOperationResult.setVisibility(View.GONE);
				btnAgree.setVisibility(View.VISIBLE);
				btnNoAgree.setVisibility(View.VISIBLE);
			} else if ("1".equals(info.is_Operation)) {
				textOperationResult.setVisibility(View.VISIBLE);
				btnAgree.setVisibility(View.GONE);
				btnNoAgree.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Agree maps to status 2 and disagree to status 1 in the request sent by submit.
		case R.id.suggest_agree:
			submit(2);
			break;
		case R.id.suggest_no_agree:
			submit(1);
			break;
		default:
			break;
		}
	}

	private void submit(int value) {
		UserInfo userinfo = CommUtils.getUserInfo(mContext);
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("consultation_id", consultationInfo.consultation_id);
			jsonParams.put("userid", userinfo.user_id);
			jsonParams.put("uuid", CommUtils.getDeviceId(mContext));
			jsonParams.put("comment_content", CommUtils.decode(""));
			// Sends the status as an int, unlike the string ids used elsewhere.
			jsonParams.put("status", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkHelper helper = new NetworkHelper(mContext, jsonParams, CommonURL.dealConsultationInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				ToastUtils.show(SuggestionConsultationDetailActivity.this.mContext, "投票成功");
				// Closing after a successful vote returns to the list; the list is not told to
				// refresh from here.
				finish();
			}
		};
		helper.setPromptMess("保存中");
		helper.postDelay(500);
	}
}
