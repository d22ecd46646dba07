/*
 * Lets a property user write a notice for one of their communities and post it to the server.
 * onCreateView inflates the layout and injects the widgets, and then onViewCreated fills the
 * community spinner from the stored property user info. Tapping save goes through btnClick to
 * saveNotice, which checks the inputs, builds a JSON body and posts it with NetworkHelper. On
 * success it shows a toast, posts the string "PropertyNoticeListFragment" on EventBus so the
 * community notice list reloads, and finishes the host activity.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextWithListenerLength;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业公告添加
 *
 */
public class PropertyNoticeAddFragment extends BaseFragment {
	/**
	 * 标题
	 */
	@ViewInject(R.id.pp_property_notice_title)
	private EditText editTitle;
	/**
	 * 描述
	 */
	@ViewInject(R.id.pp_property_notice_describe)
	private EditTextWithListenerLength editDesc;
	/**
	 * 小区名称
	 */
	@ViewInject(R.id.pp_property_notice_vallage)
	private Spinner spnVallage;
	/**
	 * 保存
	 */
	@ViewInject(R.id.pp_property_notice_save)
	private Button btnSave;

	/**
	 * onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = getViews(inflater, R.layout.pp_property_notice_add, null,
				true, 2);

		setTitleLeft(getResources().getString(
				R.string.actionbar_title_property_property_notice));

		// The ViewInject fields stay null until this call binds them from the inflated view, and
		// initData, which runs later from onViewCreated, relies on them.
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * onViewCreated
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog flag is set only when the host is a SimpleBackActivity, and any other host
		// skips it.
		if(mContext instanceof SimpleBackActivity){
			((SimpleBackActivity) mContext).setDialogIsShow(true);
		}
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		// Returning true turns on BaseFragment's back-key dialog behaviour for this screen.
		return true;
	}

	/**
	 * init Data
	 */
	public void initData() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		// With no stored user info the spinner gets no adapter, so getSelectedItem later returns
		// null and saveNotice stops at the community check.
		if (bean != null) {
			SpinnerVallageAdapter adapter = new SpinnerVallageAdapter(mContext,
					bean.vallageInfo);
			spnVallage.setAdapter(adapter);
			spnVallage.setPrompt("请选择小区");
		}
	}

	@OnClick({ R.id.pp_property_notice_save })
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_property_notice_save:
			saveNotice();
			break;
		}

	}

	/**
	 * 保存通知
	 */
	private void saveNotice() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		// Spinner items are cast to VallageInfob, and a null selection (no adapter or an empty
		// list) shows the prompt toast and returns before any input is read.
		VallageInfob vallageInfo = (VallageInfob) spnVallage.getSelectedItem();
		if (vallageInfo == null) {
			ToastUtils.show(mContext, "请选择小区");
			return;
		}
		int vallage_id = vallageInfo.vallage_id;
		String title = editTitle.getText().toString().trim();
		String describe = editDesc.getEditTextContent();

		// The description is checked only when the title check passed, so result is true only when
		// both fields pass.
		boolean result = CommUtils.validateValueEmpty(mContext, title, "请填写通知标题");
		if (result) {
			result = CommUtils.validateValueEmpty(mContext, describe, "请填写通知内容");
		}

		if (result) {
			JSONObject jsonParams = new JSONObject();
			JsonHelper.put(jsonParams, "userid", bean.user_id);
			JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonParams, "vallage_id", vallage_id);
			// Title and content are passed through CommUtils.encode before sending, and the list
			// and detail screens apply CommUtils.decode to what they show.
			JsonHelper.put(jsonParams, "title", CommUtils.encode(title));
			JsonHelper.put(jsonParams, "content", CommUtils.encode(describe));

			NetworkHelper helper = new NetworkHelper(mContext,
					jsonParams, ApiUrls.saveNotice) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					ToastUtils.show(PropertyNoticeAddFragment.this.mContext, "发布通知成功");
					// PropertyNoticeListFragment.onEventMainThread matches this exact string to
					// reload, so the two strings must stay identical.
					EventBus.getDefault().post("PropertyNoticeListFragment");
					PropertyNoticeAddFragment.this.mContext.finish();
				}

			};
			// Sends the request, and only the success callback above is overridden.
			helper.post();
		}
	}

}
