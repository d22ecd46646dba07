/*
 * Loads one consultation by the id in argument key1 and shows its title, creation time, content
 * and agree and refuse counts. initData posts the id, the user id and the device id to
 * getConsultationInfoByProperty. On success, a ParseTast task parses the "consultationInfo" field
 * off the main thread. onPostExecute hands the parsed result to bindView on the UI thread.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ConsultationInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征集意见查看详情
 */
public class SuggestConsultationDetailFragment extends BaseFragment {
	@ViewInject(R.id.pp_suggest_title)
	private TextView textTitle;
	@ViewInject(R.id.pp_suggest_time)
	private TextView textTime;
	@ViewInject(R.id.pp_suggest_content)
	private TextView textContent;
	@ViewInject(R.id.pp_suggest_text_agree_num)
	private TextView textAgreeNum;
	@ViewInject(R.id.pp_suggest_text_no_agree_num)
	private TextView textNoAgreeNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_suggest_consultation_detail, null, true, 2);
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_suggest_box));
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after ViewUtils.inject in onCreateView, so the text views exist by the time
		// bindView fills them.
		initData();
	}

	public void initData() {
		JSONObject jsonObject = new JSONObject();
		// The fragment needs arguments carrying key1, and stored user info, since both are read
		// with no null check.
		String consultation_id = getArguments().getString("key1");
		JsonHelper.put(jsonObject, "consultation_id", consultation_id);
		JsonHelper.put(jsonObject, "userid", CommUtils.getPropertyUserInfo(mContext).user_id);
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.getConsultationInfoByProperty) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// A new task is created for each response, as an AsyncTask instance can run only
				// once.
				new ParseTast().execute(response);
			}
		};
		helper.post();
	}

	private void bindView(ConsultationInfo info) {
		// The title and content are decoded before display; the creation time is formatted through
		// TimeTools.
		textTitle.setText(CommUtils.decode(info.consultation_title));
		textTime.setText(TimeTools.strTimeToString(info.create_date));
		textContent.setText(CommUtils.decode(info.consultation_content));
		textAgreeNum.setText(info.agreeNum);
		textNoAgreeNum.setText(info.refuse);
	}

	class ParseTast extends AsyncTask<String, String, ConsultationInfo> {
		@Override
		protected ConsultationInfo doInBackground(String... params) {
			ConsultationInfo info = null;
			try {
				info = GsonUtils.jsonToBean(new JSONObject(params[0]).getString("consultationInfo"), ConsultationInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}
		@Override
		protected void onPostExecute(ConsultationInfo result) {
			if (result != null) {
				bindView(result);
			}
		}

	}
}
