/*
 * Handles the second registration step: user name, area and community, seat and unit, house or
 * address, and owner type. The area and the seat or unit come back through onNewIntent, which
 * fills the beans and text views and shows or hides the unit, house and address rows. The owner
 * type comes back through onActivityResult with request code 1. register() first runs
 * validateUserInfo(), which also captures the trimmed inputs. It then combines them with the
 * mobile number, password and code that the first step left on RegisterOwnerProcessActivity and
 * posts "registered". On success a dialog appears whose buttons both open LoginActivity.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.LoginActivity;
import com.dalritor.whwyt.activity.RegisterOwnerProcessActivity;
import com.dalritor.whwyt.activity.RegisterOwnerTypeActivity;
import com.dalritor.whwyt.activity.SelectProvinceActivity;
import com.dalritor.whwyt.activity.SelectSeatActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import org.json.JSONObject;

/**
 * @description：业主注册流程(2)
 */
public class RegisterOwnerProcessSecondFragment extends BaseFragment{

	@ViewInject(R.id.register_username)
	private EditText editUserName;
	
	@ViewInject(R.id.register_city_area)
	private TextView textCityArea;
	
	@ViewInject(R.id.register_vallage)
	private TextView textVallage;
	
	@ViewInject(R.id.register_user_sit)
	private TextView editRegisterSit;
	
	@ViewInject(R.id.register_user_unit)
	private TextView editRegisterUnit;
	
	@ViewInject(R.id.register_user_house_code)
	private EditText editRegisterHouseCode;
	
	@ViewInject(R.id.register_user_house_address)
	private EditText editRegisterAddress;
	
	@ViewInject(R.id.register_user_type)
	private TextView textOwnerType;
	
	@ViewInject(R.id.register_btn_next)
	private Button btnRegister;
	
	private View mRootView;
	private String username;
	private String user_seat;
	private String user_unit;
	private String user_house_code;
	private String address;
	/**
	 * Set to "0" for 业主 or "1" for 租户 in onActivityResult; registration is refused while it is
	 * empty.
	 */
	private String ownerType;
	
	
	/**
	 * These three beans are assigned together in the final branch of onNewIntent and stay null
	 * until an area has been chosen.
	 */
	private AreaInfo areaInfo;
	private CityAreaInfo cityAreaInfo;
	private VallageInfob vallageInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = getViews(inflater, R.layout.fragment_register_process_second, null,
				false, 3);
		ViewUtils.inject(this, mRootView);
		return mRootView;
	}
	
	@OnClick({R.id.register_city_area,R.id.register_btn_save,R.id.register_user_sit,R.id.register_user_unit,R.id.register_btn_next,R.id.register_user_type})
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.register_city_area:
			Intent intent = new Intent(mContext,SelectProvinceActivity.class);
			// The "flag" extra "1" tells SelectProvinceActivity which flow is calling it.
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.register_user_type:
			if(mContext instanceof RegisterOwnerProcessActivity)
				((RegisterOwnerProcessActivity)mContext).startActivityForResult(new Intent(mContext, RegisterOwnerTypeActivity.class), 1);
			break;
		case R.id.register_btn_next:
			register();
			break;
		case R.id.register_btn_save:
			register();
			break;
		case R.id.register_user_sit:
			CustomApplication.setVersionType(1);
			// The area text is set only alongside vallageInfo in onNewIntent, so passing this
			// check means the community id below can be read.
			if (TextUtils.isEmpty(textCityArea
					.getText().toString())) {
				CommUtils.showToast(mContext,
						"请先选择您的区域");
				return;
			}
			Intent itt=new Intent(mContext, SelectSeatActivity.class);
			// key1 carries the community id and key2 the marker "register_user".
			itt.putExtra("key1", String.valueOf(vallageInfo.vallage_id));
			itt.putExtra("key2", "register_user");
			startActivity(itt);
			break;
		default:
			break;
		}
	}
	/**
	 * @description：判断用户注册信息是否为有效，直接提交
	 * @param：
	 * @return：void  
	 */
	private void register(){
		if (validateUserInfo()) {
			// When seat or unit is "其它", seat, unit and house number are sent empty and the
			// free-text address is used instead; otherwise address is sent empty. For example,
			// seat "其它" gives empty seat_num, unit_num and house_num and an address taken from the
			// field.
			if("其它".equals(user_seat)||"其它".equals(user_unit)){
				user_seat="";user_unit="";user_house_code="";
				address=editRegisterAddress.getText().toString().trim();
			}else{
				address="";
			}
			JSONObject joParams = new JSONObject();
			// Typed text goes through CommUtils.encode; the bean names below are sent as stored,
			// and onNewIntent decodes those same names only for display.
			JsonHelper.put(joParams, "user_name",CommUtils.encode(username));
			// Mobile number, password and code come from the host activity, filled in by the first
			// step's callback, so this fragment only works inside RegisterOwnerProcessActivity.
			JsonHelper.put(joParams, "mobile", ((RegisterOwnerProcessActivity)mContext).phoneNum);
			JsonHelper.put(joParams, "password", ((RegisterOwnerProcessActivity)mContext).password);
			JsonHelper.put(joParams, "area_code", areaInfo.code);
			JsonHelper.put(joParams, "vallage_id", vallageInfo.vallage_id);
			JsonHelper.put(joParams, "seat_num",CommUtils.encode(user_seat));
			JsonHelper.put(joParams, "unit_num",CommUtils.encode(user_unit));
			JsonHelper.put(joParams, "house_num",CommUtils.encode(user_house_code));
			JsonHelper.put(joParams, "address",CommUtils.encode(address));
			JsonHelper.put(joParams, "owner_type", ownerType);
			JsonHelper.put(joParams, "code", ((RegisterOwnerProcessActivity)mContext).verificationCode);
			JsonHelper.put(joParams, "city_name", cityAreaInfo.city_name);
			JsonHelper.put(joParams, "area_name", areaInfo.area_name);
			JsonHelper.put(joParams, "vallage_name", vallageInfo.vallage_name);
			// Request code 1 routes a successful reply to case 1 in MyHttpCallback.
			CustomApplication.HttpClient.networkHelper(
					"registered", joParams,
					1, true, new MyHttpCallback(), mContext);
		}
	}
	
	/**
	 * @description：保存各个事件返回的结果值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Android passes null data when the picker closes without setting a result; the
			// displayed type is then left as it was.
			if (data == null) break;
			String owner_type = data.getStringExtra("key1");
			// Any other string leaves ownerType unchanged but is still shown in the text view.
			if("业主".equals(owner_type))
				ownerType="0";
			else if("租户".equals(owner_type))
				ownerType="1";
			textOwnerType.setText(owner_type);
			break;

		default:
			break;
		}
	}
	
	public void onNewIntent(Intent intent) {
		// The "select_seat_unit" extra decides the case: "seat", "unit", or absent for an area and
		// community selection.
		if(intent.getStringExtra("select_seat_unit")!=null){
			if(intent.getStringExtra("select_seat_unit").equals("seat")){
				String name=intent.getStringExtra("key1");
				// A seat result is applied only when it is "其它"; it then hides the unit and house
				// rows and shows the address row. Other seat names change nothing here.
				if("其它".equals(name)){
					editRegisterSit.setText(name);
					mRootView.findViewById(R.id.register_layout_unit).setVisibility(View.GONE);
					mRootView.findViewById(R.id.register_layout_house).setVisibility(View.GONE);
					mRootView.findViewById(R.id.register_layout_address).setVisibility(View.VISIBLE);
				}
			}else if(intent.getStringExtra("select_seat_unit").equals("unit")){
				String name=intent.getStringExtra("key1");
				editRegisterUnit.setText(name);
				// A unit result also carries its parent seat in key2, so both text views are
				// updated together.
				String parentName=intent.getStringExtra("key2");
				editRegisterSit.setText(parentName);
				mRootView.findViewById(R.id.register_layout_unit).setVisibility(View.VISIBLE);
				// Unit "其它" hides the house row and shows the address row; any other unit does the
				// reverse.
				if("其它".equals(name)){
					mRootView.findViewById(R.id.register_layout_house).setVisibility(View.GONE);
					mRootView.findViewById(R.id.register_layout_address).setVisibility(View.VISIBLE);
				}else{
					mRootView.findViewById(R.id.register_layout_house).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.register_layout_address).setVisibility(View.GONE);
					// Leaving "其它" clears any address typed earlier.
					editRegisterAddress.setText("");//清除数据
				}
			}
		}else{
			// key1 holds the community, key2 the area and key3 the city; the names are decoded
			// only for display.
			vallageInfo=(VallageInfob) intent.getSerializableExtra("key1");
			areaInfo=(AreaInfo) intent.getSerializableExtra("key2");
			cityAreaInfo=(CityAreaInfo) intent.getSerializableExtra("key3");
			textCityArea.setText(CommUtils.decode(areaInfo.area_name));
			textVallage.setText(CommUtils.decode(vallageInfo.vallage_name));
		}
	}
	/**
	 * @description：验证用户信息是否正确
	 * @return：boolean
	 */
	private boolean validateUserInfo() {
		// Reads the trimmed inputs into the fields that register() sends, so it must run before
		// the request is built. Seat, unit and house number are not required here.
		username = editUserName.getText().toString().trim();
		user_seat=editRegisterSit.getText().toString().trim();
		user_unit = editRegisterUnit.getText().toString().trim();
		user_house_code = editRegisterHouseCode.getText().toString().trim();
		boolean result = true;
		if (TextUtils.isEmpty(username)) {
			CommUtils.showToast(mContext, "请填写用户名");
			return false;
		}else if (areaInfo == null) {
			CommUtils.showToast(mContext, "请选择区域");
			return false;
		} else if (vallageInfo == null) {
			CommUtils.showToast(mContext, "请选择社区");
			return false;
		} else if (TextUtils.isEmpty(ownerType)) {
			CommUtils.showToast(mContext, "请选择业主类型");
			return false;
		}
		return result;
	}
	
	class MyHttpCallback implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onSuccess(JSONObject result, int code) {
			switch (code) {
			case 1:
				ClickListener dialogListener=new ClickListener();
				// The same listener is used for confirm and cancel, so either button leads to
				// LoginActivity.
				showDialog("提示", "注册成功，请进入登录界面", "确认", "取消", dialogListener, dialogListener);
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(int code) {
		}

		@Override
		public void onSucessData(int code) {
		}
	}
	
	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		}
	}
}
