/*
 * Shows and edits the property company's basic details. After the view is created, initData posts
 * userid, uuid and property_id to getPropertyInfo. ParseTast parses the response off the main
 * thread, and onPostExecute fills the ten EditTexts. The edit button drives a two-state cycle held
 * in isEditable: the first click enables the fields and relabels the button, the next click sends
 * the field values through updatePropertyInfo, and only a successful reply disables them again.
 * Users whose is_operation is "0" get a toast instead of either step.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PropertyInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业基本信息
 */
public class PropertyDetailInfoFragment extends BaseFragment {

	@ViewInject(R.id.pp_property_detail_company)
	private EditText editPropertyCompany;

	@ViewInject(R.id.pp_property_detail_business_entity)
	private EditText editLegalPerson;

	@ViewInject(R.id.pp_property_detail_registered_capital)
	private EditText editRegisterCapital;

	@ViewInject(R.id.pp_property_detail_operating_period)
	private EditText editOperaterPeriod;

	@ViewInject(R.id.pp_property_detail_company_registration_no)
	private EditText editRegistrationNo;

	@ViewInject(R.id.pp_property_detail_company_address)
	private EditText editCompanyAddress;

	@ViewInject(R.id.pp_property_detail_customer_mobile)
	private EditText editCustomerMobile;

	@ViewInject(R.id.pp_property_detail_property_level)
	private EditText editPropertyLevel;

	@ViewInject(R.id.pp_property_detail_finance_person)
	private EditText editFinancePerson;

	@ViewInject(R.id.pp_property_detail_engineering_person)
	private EditText editEngineeringPerson;
	
	@ViewInject(R.id.pp_property_detail_btn_edit)
	private Button btnPropertyEdit;
	
	/**
	 * When false, the fields are in view mode and the button starts editing. When true, the next
	 * click saves. Only switchStatus changes it.
	 */
	boolean isEditable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_detail_info, null,
				true, 2);
		setTitleLeft("物业详情");
		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
		initData();
	}

	private void initView() {

	}

	public void initData() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "userid", userInfo.user_id);
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
		JsonHelper.put(jsonObject, "property_id", userInfo.property_id);

		// Only success is overridden, so a failed request goes to NetworkHelper's own handling and
		// nothing is bound.
		NetworkHelper helper = new NetworkHelper(mContext, jsonObject,
				ApiUrls.getPropertyInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// JSON and Gson parsing run on the AsyncTask's background thread, and binding
				// happens back on the main thread in onPostExecute.
				new ParseTast().execute(response);
			}
		};
		helper.post();
	}

	/**
	 * The type arguments take a raw response string in, publish no progress values, and give out a
	 * PropertyInfo or null.
	 */
	class ParseTast extends AsyncTask<String, String, PropertyInfo> {

		@Override
		protected PropertyInfo doInBackground(String... params) {
			PropertyInfo info = null;
			try {
				JSONObject jsonObject = new JSONObject(params[0]);
				// org.json's getString returns the value's text even when property_info is a
				// nested object, and Gson then maps that text onto PropertyInfo.
				String property_info = jsonObject.getString("property_info");
				info = GsonUtils.jsonToBean(property_info, PropertyInfo.class);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(PropertyInfo result) {
			if (result != null) {
				bindView(result);
			}
		}
	}

	/**
	 * customer_mobile is set as received, while every other field is decoded, matching how
	 * updatePropertyInfo sends them.
	 */
	private void bindView(PropertyInfo info) {
		editPropertyCompany.setText(CommUtils
				.decode(info.property_company_name));
		editLegalPerson.setText(CommUtils.decode(info.legal_person));
		editRegisterCapital.setText(CommUtils
				.decode(info.registered_capital));
		editRegistrationNo.setText(CommUtils
				.decode(info.registration_number));
		editOperaterPeriod.setText(CommUtils
				.decode(info.operating_period));
		editCompanyAddress.setText(CommUtils.decode(info.address));
		editCustomerMobile.setText(info.customer_mobile);
		editPropertyLevel.setText(CommUtils
				.decode(info.property_level));
		editFinancePerson.setText(CommUtils
				.decode(info.finance_person));
		editEngineeringPerson.setText(CommUtils
				.decode(info.engineering_person));
	}
	
	@OnClick({ R.id.pp_property_detail_btn_edit })
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_property_detail_btn_edit:
			// The permission check runs on each click before either entering edit mode or saving,
			// so a user without rights can neither unlock nor submit the fields.
			if ("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation)) {
				ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
			} else {
				// The first click only unlocks the fields; nothing is sent until a second click
				// while isEditable is true.
				if (!isEditable) {
					switchStatus(true);
				} else {
					updatePropertyInfo();
				}
			}
			break;
		}
	}

	/**
	 * Returns silently when no user info is stored. Values are sent untrimmed. Every field except
	 * customer_mobile goes through CommUtils.encode.
	 */
	private void updatePropertyInfo() {
		PropertyUserInfo info = CommUtils.getPropertyUserInfo(mContext);
		if (info == null) {
			return;
		}
		String property_company_name = editPropertyCompany.getText()
				.toString();
		String legal_person = editLegalPerson.getText().toString();
		String registered_capital = editRegisterCapital.getText()
				.toString();
		String operating_period = editOperaterPeriod.getText().toString();
		String registration_number = editRegistrationNo.getText()
				.toString();
		String address = editCompanyAddress.getText().toString();
		String customer_mobile = editCustomerMobile.getText().toString();
		String property_level = editPropertyLevel.getText().toString();
		String finance_person = editFinancePerson.getText().toString();
		String engineering_person = editEngineeringPerson.getText()
				.toString();

		JSONObject jsonParams = new JSONObject();
		JsonHelper.put(jsonParams, "property_id", info.property_id);
		JsonHelper.put(jsonParams, "userid", info.user_id);
		JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
		JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
		JsonHelper.put(jsonParams, "property_company_name",
				CommUtils.encode(property_company_name));
		JsonHelper.put(jsonParams, "customer_mobile", customer_mobile);
		JsonHelper.put(jsonParams, "registration_number",
				CommUtils.encode(registration_number));
		JsonHelper.put(jsonParams, "address", CommUtils.encode(address));
		JsonHelper.put(jsonParams, "registered_capital",
				CommUtils.encode(registered_capital));
		JsonHelper.put(jsonParams, "operating_period",
				CommUtils.encode(operating_period));
		JsonHelper.put(jsonParams, "legal_person",
				CommUtils.encode(legal_person));
		JsonHelper.put(jsonParams, "property_level",
				CommUtils.encode(property_level));
		JsonHelper.put(jsonParams, "finance_person",
				CommUtils.encode(finance_person));
		JsonHelper.put(jsonParams, "engineering_person",
				CommUtils.encode(engineering_person));

		NetworkHelper helper = new NetworkHelper(mContext, jsonParams,
				ApiUrls.updatePropertyInfo) {
			// Edit mode ends only on a successful reply. If the request fails, the fields stay
			// enabled and isEditable stays true, so the next click retries the save.
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				switchStatus(false);
				ToastUtils.show(mContext, "成功修改物品信息");	
			}
		};
		helper.post();
	}
	
	/**
	 * Toggles all ten input fields together. The button itself is never disabled, so it stays
	 * clickable in both modes.
	 */
	private void switchEditStatus(boolean enabled) {
		editPropertyCompany.setEnabled(enabled);
		editLegalPerson.setEnabled(enabled);
		editOperaterPeriod.setEnabled(enabled);
		editRegistrationNo.setEnabled(enabled);
		editRegisterCapital.setEnabled(enabled);
		editCompanyAddress.setEnabled(enabled);
		editCustomerMobile.setEnabled(enabled);
		editPropertyLevel.setEnabled(enabled);
		editFinancePerson.setEnabled(enabled);
		editEngineeringPerson.setEnabled(enabled);
	}
	
	/**
	 * Sets the fields, the flag and the button label together so they cannot disagree. true labels
	 * the button for saving, and false labels it for editing.
	 */
	private void switchStatus(boolean status) {
		if (status) {
			switchEditStatus(true);
			isEditable = true;
			btnPropertyEdit.setText("保存");
		} else {
			isEditable = false;
			switchEditStatus(false);
			btnPropertyEdit.setText("编辑");
		}
	}
}
