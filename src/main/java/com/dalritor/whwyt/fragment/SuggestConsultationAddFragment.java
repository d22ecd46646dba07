/*
 * A form for publishing a consultation with a title, description, closing date and village.
 * onCreateView inflates the layout and injects the annotated views with xUtils. onViewCreated then
 * fills the village spinner from stored user info, and onActivityCreated flags a
 * SimpleBackActivity host to show its dialog. Tapping the end-time field opens a date picker that
 * writes the chosen date into the field. Saving validates all four values, posts them as JSON to
 * saveConsultationInfo, and on success sends an EventBus event and finishes the activity.
 */
package com.dalritor.whwyt.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.adapter.SpinnerVallageAdapter;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DateUtil;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextWithListenerLength;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestConsultationAddFragment extends BaseFragment{
	@ViewInject(R.id.pp_suggest_consultaton_title)
	private EditText editTitle;
	@ViewInject(R.id.pp_suggest_consultaton_desc)
	private EditTextWithListenerLength editDesc;
	@ViewInject(R.id.pp_suggest_consultaton_end_time)
	private EditText editEndTime;
	@ViewInject(R.id.pp_suggest_consultaton_vallage_type)
	private Spinner spnVallageType;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_suggest_consultation_add, null, true, 2);
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_suggest_box));
		// Injection must come before initData, since the spinner and edit fields are only set by
		// these annotations.
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	@OnClick(R.id.pp_suggest_consultaton_save)
	private void btnClick(View view) {
		switch (view.getId()) {
		case R.id.pp_suggest_consultaton_save:
			saveSuggestConsulation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a SimpleBackActivity host gets the flag; any other host is left as is.
		if(mContext instanceof SimpleBackActivity){
			((SimpleBackActivity)mContext).setDialogIsShow(true);
		}
	}
	
	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	
	private void initData() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext) ;
		// Without stored user info the spinner stays empty, and saving does nothing because it
		// makes the same null check.
		if (userInfo != null) {
			SpinnerVallageAdapter adapter = new SpinnerVallageAdapter(mContext, userInfo.vallageInfo);
			spnVallageType.setAdapter(adapter);
			spnVallageType.setPrompt("请选择小区");
		}
	}
	
	private void saveSuggestConsulation() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext) ;
		if(userInfo != null){
			String title = editTitle.getText().toString().trim();
			String content = editDesc.getEditTextContent();
			// Read before validation. With no village selected getSelectedItem gives null and the
			// id is left empty.
			Object selectedVallage = spnVallageType.getSelectedItem();
			String vallage_id = selectedVallage == null ? "" : String.valueOf(((VallageInfob)selectedVallage).vallage_id);
			String clos_time = editEndTime.getText().toString();
			// The || chain stops at the first check that returns false, so one message at most is
			// raised per tap. The order is title, content, closing date, village.
			if (!CommUtils.validateValueEmpty(mContext, title, "请填写标题") || 
					!CommUtils.validateValueEmpty(mContext, content, "请填写内容")
					|| !CommUtils.validateValueEmpty(mContext, clos_time, "请填写截止日期")
					|| !CommUtils.validateValueEmpty(mContext, vallage_id, "请选择小区")) {
				return;
			}
			JSONObject jsonObject = new JSONObject();
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonObject, "vallage_id", vallage_id);
			// Only the title and content are encoded; the village id and the closing date go out
			// as plain strings.
			JsonHelper.put(jsonObject, "title", CommUtils.encode(title));
			JsonHelper.put(jsonObject, "content", CommUtils.encode(content));
			JsonHelper.put(jsonObject, "clos_time", clos_time);
		    NetworkHelper helper = new  NetworkHelper(mContext, jsonObject, ApiUrls.saveConsultationInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					ToastUtils.show(mContext, "发布征集意见成功");
					// 返回上页刷新列表
					EventBus.getDefault().post(SuggestConsultationListFragment.class.getSimpleName());
					// The refresh event is posted before the activity finishes, so the list page
					// gets it while this page is closing.
					mContext.finish();
					
				}
			};
			helper.post();
		}
	}
	
	/**
	 * 结束时间点击
	 * @param view
	 */
	
	@SuppressLint("NewApi")
	@OnClick({ R.id.pp_suggest_consultaton_end_time })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.pp_suggest_consultaton_end_time:// 结束时间
		{
			Calendar cale = null;
			// An empty field opens the picker on today in the default time zone. Otherwise the
			// text is parsed with dateFormatYMD so the picker reopens on the date already chosen.
			if ("".equals(editEndTime.getText().toString())) {
				cale = Calendar.getInstance(TimeZone.getDefault());
			} else {
				Date d = DateUtil.getDateByFormat(editEndTime.getText().toString(), DateUtil.dateFormatYMD);
				cale = Calendar.getInstance();
				cale.setTimeInMillis(d.getTime());
			}
			int year = cale.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so it is passed
			// unchanged.
			int month = cale.get(Calendar.MONTH);
			int day = cale.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog ad = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar calenr = Calendar.getInstance();// 用来装日期的
					// Only year, month and day are replaced; the time of day stays at the current
					// clock. currentDate is rebuilt from today's formatted string, so it drops the
					// time.
					calenr.set(year, monthOfYear, dayOfMonth);// 设置日期
					Date currentDate = DateUtil.getDateByFormat(DateUtil.getCurrentDate(DateUtil.dateFormatYMD),
							DateUtil.dateFormatYMD);
					long offectTime = DateUtil.getOffectDay(calenr.getTimeInMillis(), currentDate.getTime());
					// getOffectDay results below 1 are rejected with a toast, and the field keeps
					// its previous text.
					if (offectTime < 1) {
						ToastUtils.show(mContext,"截止日期不能小于当前日期");
						return;
					}
					StringBuffer temp = new StringBuffer();
					// monthOfYear + 1 turns the zero-based month back into a calendar month, with
					// no zero padding: month index 2 and day 5 give "…-3-5".
					temp.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
					editEndTime.setText(temp.toString());
				}
			}, year, month, day);
			ad.show();
		}
			break;
		}
	}
}
