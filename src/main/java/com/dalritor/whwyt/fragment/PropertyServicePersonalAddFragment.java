/*
 * Form for adding a service staff member. onCreateView binds the fields, wires the save button and
 * calls initData to fill the estate spinner. save validates name and mobile, collects the
 * requester ids and asks putTarget for the estate. It then adds the encoded form values and hands
 * them to post, which closes the page on success. initData, putTarget and getSaveUrl are protected
 * hooks, so a subclass can change how the estate is chosen and which endpoint receives the form.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.adapter.SpinnerVallageAdapter;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务人员添加: name, job, age, sex, mobile, id card, address, estate and the login and
 * operation permissions; after saving the list reloads ("PropertyServicePersonalListFragment").
 */
public class PropertyServicePersonalAddFragment extends BaseFragment {

	protected EditText editName;// 姓名
	protected EditText editJob;// 职务
	protected EditText editAge;// 年龄
	protected EditText editMobile;// 手机号码
	protected EditText editIdCard;// 身份证
	protected EditText editAddress;// 住址
	protected RadioButton radioSexMan;
	protected RadioButton radioSexWoman;
	protected Spinner spnVallage;// 所属小区(添加)
	protected TextView textVallage;// 所属小区(修改)
	protected CheckBox checkIsLogin;// 登录权限
	protected CheckBox checkIsOperation;// 操作权限
	protected Button btnDelete;
	/**
	 * Set by putTarget and read by save right after, since putTarget returns nothing; it only
	 * means something once putTarget has run.
	 */
	private boolean targetMissing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_service_personal, null, true, 2);
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_service_personal));
		editName = (EditText) view.findViewById(R.id.pp_psp_personal_name_lable);
		editJob = (EditText) view.findViewById(R.id.pp_psp_property_position);
		editAge = (EditText) view.findViewById(R.id.pp_psp_property_age);
		editMobile = (EditText) view.findViewById(R.id.pp_psp_mobile);
		editIdCard = (EditText) view.findViewById(R.id.pp_psp_id_card);
		editAddress = (EditText) view.findViewById(R.id.pp_psp_address);
		radioSexMan = (RadioButton) view.findViewById(R.id.pp_psp_sex_man);
		radioSexWoman = (RadioButton) view.findViewById(R.id.pp_psp_sex_woman);
		spnVallage = (Spinner) view.findViewById(R.id.pp_psp_spn_vallage);
		textVallage = (TextView) view.findViewById(R.id.pp_psp_text_vallage);
		checkIsLogin = (CheckBox) view.findViewById(R.id.pp_psp_user_is_login);
		checkIsOperation = (CheckBox) view.findViewById(R.id.pp_psp_user_is_operation);
		btnDelete = (Button) view.findViewById(R.id.pp_psp_delete);
		view.findViewById(R.id.pp_psp_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Must follow the view lookups, because initData uses the spinner, the estate text and the
		// delete button.
		initData();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a SimpleBackActivity host gets the flag; other hosts skip this step.
		if (mContext instanceof SimpleBackActivity) {
			((SimpleBackActivity) mContext).setDialogIsShow(true);
		}
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	/**
	 * 添加: the estate is picked among the user's estates.
	 */
	protected void initData() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		spnVallage.setAdapter(new SpinnerVallageAdapter(mContext, bean.vallageInfo));
		spnVallage.setPrompt("请选择小区");
		// Add mode shows only the spinner; the fixed estate text and the delete button are hidden.
		textVallage.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
	}

	/**
	 * 添加: the chosen estate.
	 */
	protected void putTarget(JSONObject jsonParams) {
		VallageInfob vallageInfo = (VallageInfob) spnVallage.getSelectedItem();
		// getSelectedItem is null when the spinner has no items, as when the user has no estates.
		targetMissing = vallageInfo == null;
		if (targetMissing) {
			ToastUtils.show(mContext, "请选择小区");
			return;
		}
		JsonHelper.put(jsonParams, "vallage_id", vallageInfo.vallage_id);
	}

	protected String getSaveUrl() {
		return ApiUrls.addVallageUserInfo;
	}

	/**
	 * 保存人员信息
	 */
	protected void save() {
		String name = editName.getText().toString().trim();
		String mobile = editMobile.getText().toString().trim();
		// || stops at the first failure, so an empty name is reported without the mobile being
		// checked.
		if (!CommUtils.validateValueEmpty(mContext, name, "请填写姓名")
				|| !CommUtils.validateValueEmpty(mContext, mobile, "请填写手机号码")) {
			return;
		}
		// The format is checked only after both emptiness checks pass.
		if (!CommUtils.validateMobile(mobile)) {
			ToastUtils.show(mContext, "请输入正确的手机号码");
			return;
		}
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonParams = new JSONObject();
		JsonHelper.put(jsonParams, "userid", bean.user_id);
		JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
		// putTarget either adds vallage_id or sets targetMissing; the check below stops before any
		// request is sent.
		putTarget(jsonParams);
		if (targetMissing) {
			return;
		}
		// Name, job and address go through CommUtils.encode; age, mobile and id card are sent as
		// typed.
		JsonHelper.put(jsonParams, "vallage_user_name", CommUtils.encode(name));
		JsonHelper.put(jsonParams, "vallage_user_job", CommUtils.encode(editJob.getText().toString().trim()));
		JsonHelper.put(jsonParams, "vallage_user_age", editAge.getText().toString().trim());
		// Sends "2" only when the woman button is checked, so no selection at all is sent as "1".
		JsonHelper.put(jsonParams, "user_sex", radioSexWoman.isChecked() ? "2" : "1");
		JsonHelper.put(jsonParams, "vallage_user_mobile", mobile);
		JsonHelper.put(jsonParams, "vallage_user_id_card", editIdCard.getText().toString().trim());
		JsonHelper.put(jsonParams, "vallage_user_address", CommUtils.encode(editAddress.getText().toString().trim()));
		// Each checkbox becomes "1" or "0".
		JsonHelper.put(jsonParams, "vallage_user_is_login", checkIsLogin.isChecked() ? "1" : "0");
		JsonHelper.put(jsonParams, "vallage_user_is_operation", checkIsOperation.isChecked() ? "1" : "0");
		// getSaveUrl picks the endpoint, and the last argument is the success toast.
		post(jsonParams, getSaveUrl(), "保存成功");
	}

	/**
	 * Sends the request; on success the list reloads and the page closes.
	 */
	protected void post(JSONObject jsonParams, String url, final String succ) {
		NetworkHelper helper = new NetworkHelper(mContext, jsonParams, url) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				ToastUtils.show(PropertyServicePersonalAddFragment.this.mContext, succ);
				// The event is a bare String, so receivers match on this exact text; changing it
				// on one side alone stops the reload.
				EventBus.getDefault().post("PropertyServicePersonalListFragment");
				// finish comes after the toast and the event, so both are issued before the page
				// closes.
				PropertyServicePersonalAddFragment.this.mContext.finish();
			}
		};
		helper.post();
	}
}
