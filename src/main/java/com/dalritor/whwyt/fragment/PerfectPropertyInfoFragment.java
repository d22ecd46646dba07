/*
 * Collects a property company's registration and contact details and submits them. Picks made on
 * other pages arrive as EventBus Message events. Codes 1 to 3 store the province, the city and an
 * AreaInfo. Code 4 stores the chosen PropertyInfo and fills every view from those stored values,
 * so 1 to 3 must arrive before 4. The next button checks the address and phone fields and posts
 * the encoded form to ApiUrls.perfectPropertyInfo. On success it stacks a village fragment that
 * receives the area and the property id.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.PropertyInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;
import com.dalritor.whwyt.view.EditTextInScrollview;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectPropertyInfoFragment extends BaseFragment{

	/**
	 * Both stay null until events 3 and 4 arrive; a null propertyInfo is what blocks saving.
	 */
	AreaInfo area;
	PropertyInfo propertyInfo;
	/**
	 * These start empty, so if events 1 or 2 never come, event 4 fills the labels with blank text.
	 */
	String province="",city="";
	private static String FLAG_FRAG="flag_frag";
	@ViewInject(R.id.pp_perfect_scrollview)
	private ScrollView scrollView;
	@ViewInject(R.id.pp_perfect_province)
	private TextView textProvince;
	@ViewInject(R.id.pp_perfect_city)
	private TextView textCity;
	@ViewInject(R.id.pp_perfect_area)
	private TextView textArea;
	@ViewInject(R.id.pp_perfect_property_company)
	private TextView textPropertyCompany;
	@ViewInject(R.id.pp_perfect_registered_capital)
	private EditText editRegisterCapital;
	@ViewInject(R.id.pp_perfect_business_entity)
	private EditText editBusinessEntity;
	@ViewInject(R.id.pp_perfect_operating_period)
	private EditText editOperaterPeriod;
	@ViewInject(R.id.pp_perfect_company_registration_no)
	private EditText editRegistrationNo;
	@ViewInject(R.id.pp_perfect_company_address)
	private EditText editCompanyAddress;
	@ViewInject(R.id.pp_perfect_tel)
	private EditText editCustomerMobile;
	@ViewInject(R.id.pp_perfect_aptitude_level)
	private EditText editApitudeLevel;
	@ViewInject(R.id.pp_perfect_finance_person)
	private EditText editFinancePerson;
	@ViewInject(R.id.pp_perfect_project_director)
	private EditText editProjectDirector;
	@ViewInject(R.id.pp_perfect_edit_info)
	private EditTextInScrollview editUpdateInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate and unregistering in onDestroy keeps the fragment subscribed for
		// its whole lifetime, including while the picker pages opened from here are shown.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view= getViews(inflater,R.layout.pp_perfect_user_property_info, null, true, 2);
		setTitleLeft("物业/社区信息");
		// Fills the @ViewInject fields and binds @OnClick; every view field is null before this
		// call, and onViewCreated depends on it.
		ViewUtils.inject(this,view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
		// Uses the injected scrollView, so this step must follow the inject call made in
		// onCreateView.
		editUpdateInfo.setParent_scrollview(scrollView);
	}
	
	/**
	 * Only the province label and the next button get a click handler; the city, area and company
	 * labels are filled by events only.
	 */
	@OnClick({R.id.pp_perfect_province,R.id.pp_perfect_btn_next})
	private void btnClick(View v){
		switch (v.getId()) {
		case R.id.pp_perfect_province:
			// The province picker reports its choice back as a what=1 Message rather than as a
			// return value.
			UIHelper.showSimpleBack(mContext, SimpleBackPage.perfect_PROVINCE_INFO);
			break;
		case R.id.pp_perfect_btn_next:
			savePerfectPropertyInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus calls this on the main thread for each posted Message, and the what code selects
	 * the field to update; any other code is ignored.
	 */
	public void onEventMainThread(Message mess){
		switch (mess.what) {
		case 1:
			province=(String) mess.obj;
			break;
		case 2:
			city=(String) mess.obj;
			break;
		case 3:
			area=(AreaInfo) mess.obj;
			break;
		case 4:
			// Besides storing the company, case 4 pushes the stored province, city and area into
			// their labels, because the earlier cases only store values.
			propertyInfo=(PropertyInfo) mess.obj;
			textProvince.setText(province);
			textCity.setText(city);
			textArea.setText(CommUtils.decode(area.area_name));
			textPropertyCompany.setText(CommUtils.decode(propertyInfo.property_company_name));
			editRegisterCapital.setText(CommUtils.decode(propertyInfo.registered_capital));
			// Optional fields are decoded only when non-empty and show blank otherwise; the area
			// name, company name and registered capital are decoded without that check.
			editBusinessEntity.setText(TextUtils.isEmpty(propertyInfo.legal_person)?"":CommUtils.decode(propertyInfo.legal_person));
			editOperaterPeriod.setText(TextUtils.isEmpty(propertyInfo.operating_period)?"":CommUtils.decode(propertyInfo.operating_period));
			editRegistrationNo.setText(TextUtils.isEmpty(propertyInfo.registration_number)?"":CommUtils.decode(propertyInfo.registration_number));
			editCompanyAddress.setText(TextUtils.isEmpty(propertyInfo.address)?"":CommUtils.decode(propertyInfo.address));
			// The phone number is shown without decoding, matching the save path, which sends
			// customer_mobile unencoded.
			editCustomerMobile.setText(TextUtils.isEmpty(propertyInfo.customer_mobile)?"":propertyInfo.customer_mobile);
			editApitudeLevel.setText(TextUtils.isEmpty(propertyInfo.property_level)?"":CommUtils.decode(propertyInfo.property_level));
			editFinancePerson.setText(TextUtils.isEmpty(propertyInfo.finance_person)?"":CommUtils.decode(propertyInfo.finance_person));
			editProjectDirector.setText(TextUtils.isEmpty(propertyInfo.engineering_person)?"":CommUtils.decode(propertyInfo.engineering_person));
			editUpdateInfo.setText(TextUtils.isEmpty(propertyInfo.chang_remark)?"":CommUtils.decode(propertyInfo.chang_remark));
			break;

		default:
			break;
		}
	}
	private void savePerfectPropertyInfo(){
		// propertyInfo is set only by event 4, so no request is sent until a company has been
		// chosen.
		if(propertyInfo==null){
			ToastUtils.show(mContext, "请选择您的物业公司");
			return;
		}
		String legal_person=editBusinessEntity.getText().toString();
		String registered_capital=editRegisterCapital.getText().toString();
		String operating_period=editOperaterPeriod.getText().toString();
		String registration_number=editRegistrationNo.getText().toString();
		String address=editCompanyAddress.getText().toString();
		String customer_mobile=editCustomerMobile.getText().toString();
		String property_level=editApitudeLevel.getText().toString();
		String finance_person=editFinancePerson.getText().toString();
		String engineering_person=editProjectDirector.getText().toString();
		String chang_remark=editUpdateInfo.getText().toString();
		// Both checks must return true to continue; && stops at the first false, so the address is
		// checked before the phone and only one check runs when the address fails.
		if(CommUtils.validateValueEmpty(mContext, address, "请输入公司地址")
				&&CommUtils.validateValueEmpty(mContext, customer_mobile, "请输入客服电话")
				){
			
		}else{
			return;
		}
		// property_id and customer_mobile go in raw, and every other field is passed through
		// CommUtils.encode, the reverse of the decoding done in case 4.
		JSONObject jsonParams=new JSONObject();
		JsonHelper.put(jsonParams, "property_id", propertyInfo.property_id);
		JsonHelper.put(jsonParams, "customer_mobile", customer_mobile);
		JsonHelper.put(jsonParams, "legal_person", CommUtils.encode(legal_person));
		JsonHelper.put(jsonParams, "registered_capital", CommUtils.encode(registered_capital));
		JsonHelper.put(jsonParams, "operating_period", CommUtils.encode(operating_period));
		JsonHelper.put(jsonParams, "registration_number", CommUtils.encode(registration_number));
		JsonHelper.put(jsonParams, "address", CommUtils.encode(address));
		JsonHelper.put(jsonParams, "property_level", CommUtils.encode(property_level));
		JsonHelper.put(jsonParams, "finance_person", CommUtils.encode(finance_person));
		JsonHelper.put(jsonParams, "engineering_person", CommUtils.encode(engineering_person));
		JsonHelper.put(jsonParams, "chang_remark", CommUtils.encode(chang_remark));	
		NetworkHelper helper=new NetworkHelper(mContext, jsonParams, ApiUrls.perfectPropertyInfo) {
			
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// Runs only when NetworkHelper reports success; the next page gets the area as
				// key1 and the property id as a decimal string under key2.
				PerfectVallageInfoFragment frag=new PerfectVallageInfoFragment();
				Bundle args=new Bundle();
				args.putSerializable("key1", area);
				args.putString("key2", String.valueOf(propertyInfo.property_id));
				frag.setArguments(args);
				// add rather than replace leaves this fragment underneath the new one in
				// pp_container.
				mContext.getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
				.add(R.id.pp_container, frag).commit();
			}
		};
		helper.post();
	}
}
