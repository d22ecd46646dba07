/*
 * Loads the logged-in user's profile from the server, fills an edit form with it, and posts the
 * edited values back. The seat and unit fields are shared state: bindView sets them from the
 * loaded profile, onNewIntent updates them with the choice returned from SelectSeatActivity, and
 * saveUserInfo reads them when it builds the request. The value "其它" in either field switches the
 * form to address mode. In that mode the unit line and house row are hidden, the address row is
 * shown, and only the free-text address is sent, with empty seat, unit and house. Otherwise a
 * house number is required and the address is sent empty.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ValidateUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息修该，设置
 */
public class PersonalInfoSettingActivity extends BaseActivity {
	
	@ViewInject(R.id.person_info_setting_line_unit)
	private View lineUnit;
	
	@ViewInject(R.id.person_info_setting_line_address)
	private View lineAddress;
	
	@ViewInject(R.id.person_info_setting_layout_house)
	private LinearLayout layoutHouse;
	
	@ViewInject(R.id.person_info_setting_layout_address)
	private LinearLayout layoutAddress;
	
	@ViewInject(R.id.person_info_setting_layout_seat)
	private LinearLayout layoutSeat;
	
	private EditText editUserName;
	private EditText editIdCard;
	private EditText editEmail;
	private EditText editHouseArea;
	@ViewInject(R.id.person_info_setting_edit_seat)
	private TextView textSeat;
	@ViewInject(R.id.person_info_setting_edit_house)
	private EditText editHouse;
	
	@ViewInject(R.id.person_info_setting_edit_address)
	private EditText editAddress;
	
	@ViewInject(R.id.person_info_setting_sex_man)
	private RadioButton radioSexMan;
	
	@ViewInject(R.id.person_info_setting_sex_woman)
	private RadioButton radioSexWoman;
	
	private EditText editMoblie1;
	private EditText editMoblie2;
	private EditText editMoblie3;
	
	/**
	 * Hold decoded seat and unit values (empty until the profile loads); "其它" in either one
	 * selects address mode.
	 */
	private String seat = "";
	private String unit = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_setting, true, true,
				1);
		// Must run after setContentView so the annotated fields can find their views; initViews
		// then looks up the remaining fields by hand.
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews because the response callback's bindView writes into the EditTexts
		// that initViews looks up.
		initData();
		setTitle("个人信息设置");
	}

	public void initViews() {
		editUserName = (EditText) findViewById(R.id.person_info_setting_username);
		editIdCard = (EditText) findViewById(R.id.person_info_setting_id_card);
		editEmail = (EditText) findViewById(R.id.person_info_setting_email);
		editHouseArea = (EditText) findViewById(R.id.person_info_setting_house_area);
		editMoblie1 = (EditText) findViewById(R.id.person_info_setting_relative_moblie1);
		editMoblie2 = (EditText) findViewById(R.id.person_info_setting_relative_moblie2);
		editMoblie3 = (EditText) findViewById(R.id.person_info_setting_relative_moblie3);
	}
	
	private void initData() {
		// Sends userid, uuid and owner_id from the cached user info; on success the "ownerInfo"
		// object in the response is parsed into a UserInfo and bound to the form.
		JSONObject joParams = new JSONObject();
		UserInfo userinfo = CommUtils.getUserInfo(mContext);
		JsonHelper.put(joParams, "userid", userinfo.user_id);
		JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(joParams, "owner_id", userinfo.owner_id);
		NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getUserInfo) {
			@Override
			public void onLoadDataSucc(String responseInfo) throws JSONException {
				JSONObject jo = new JSONObject(responseInfo);
				UserInfo userinfo = GsonUtils.jsonToBean(jo.getString("ownerInfo"), UserInfo.class);
				bindView(userinfo);
			}
		};
		networkHelper.post();
	}
	
	public void bindView(UserInfo userinfo) {
		// A non-empty address puts the form in address mode: it shows the address rows, hides the
		// unit line and house row, and forces seat to "其它" so that saveUserInfo later sends the
		// address instead of seat, unit and house. With an empty address, only the address rows
		// are hidden.
		if(TextUtils.isEmpty(userinfo.address)){
			layoutAddress.setVisibility(View.GONE);
			lineAddress.setVisibility(View.GONE);
		}else{
			layoutAddress.setVisibility(View.VISIBLE);
			lineAddress.setVisibility(View.VISIBLE);
			lineUnit.setVisibility(View.GONE);
			layoutHouse.setVisibility(View.GONE);
			userinfo.seat = "其它";
			
		}
		
		// "1" checks man and "2" checks woman; any other value leaves both unchecked, which
		// saveUserInfo sends back as "0".
		if("1".equals(userinfo.genger)) {
			radioSexMan.setChecked(true);
		}else if("2".equals(userinfo.genger)) {
			radioSexWoman.setChecked(true);
		}
		
		seat = CommUtils.decode(userinfo.seat);
		unit = CommUtils.decode(userinfo.unit);
		
		editUserName.setText(CommUtils.decode(userinfo.user_name));
		editIdCard.setText(userinfo.id_card);
		editEmail.setText(userinfo.email);
		// A stored area of "0.0" is shown as a blank field rather than as zero.
		editHouseArea.setText("0.0".equals(CommUtils.decode(userinfo.house_area))? "" : CommUtils.decode(userinfo.house_area));
		
		
		// Shows seat followed by unit, e.g. seat "A" and unit "2" give "A2"; in address mode seat
		// was set to "其它" above, so the label starts with "其它".
		textSeat.setText(CommUtils.decode(userinfo.seat)+CommUtils.decode(userinfo.unit));
		editHouse.setText(CommUtils.decode(userinfo.house));
		editAddress.setText(CommUtils.decode(userinfo.address));
		editMoblie1.setText(userinfo.affection_tel1);
		editMoblie2.setText(userinfo.affection_tel2);
		editMoblie3.setText(userinfo.affection_tel3);
		
		
	}
	
	/**
	 * 检验输入的数据，上传到服务器
	 */
	private void saveUserInfo() {
		
		//客户端验证和服务端验证
		
		if(validateUserInfo()) {
			
			try {
				
				// Each non-empty relative number gets a leading "#", e.g. "111", "", "333" give
				// "#111#333". Dropping the first character then yields "111#333". When all three
				// are empty, the builder stays empty, the contains check fails and affection_tel
				// stays "".
				StringBuilder buider = new StringBuilder();
				if(!TextUtils.isEmpty(editMoblie1.getText().toString().trim())) {
					buider.append("#" + editMoblie1.getText().toString().trim());
				}
				if(!TextUtils.isEmpty(editMoblie2.getText().toString().trim())) {
					buider.append("#" + editMoblie2.getText().toString().trim());
				}
				if(!TextUtils.isEmpty(editMoblie3.getText().toString().trim())) {
					buider.append("#" + editMoblie3.getText().toString().trim());
				}
				
				String affectionTel = buider.toString();
				String affection_tel = "";
				if (affectionTel.contains("#")) {
					affection_tel = (String) affectionTel.subSequence(1, affectionTel.length());
				}
				
				// "0" is sent when neither gender button is checked.
				String genger = "0";
				if(radioSexMan.isChecked()){
					genger = "1";
				}else if(radioSexWoman.isChecked()){
					genger = "2";
				}
				
				
				String house = "";
				String address = "";
				String sendSeat = seat;
				String sendUnit = unit;
				// In address mode, seat, unit and house are blanked and only the address text is
				// sent. Otherwise an empty house number shows a toast and returns without any
				// request, and the address is sent empty.
				if("其它".equals(seat) || "其它".equals(unit)) {
					sendSeat = "";
					sendUnit = "";
					house = "";
					address = editAddress.getText().toString().trim();
					
				}else {
					house = editHouse.getText().toString().trim();
					if(TextUtils.isEmpty(house)) {
						CommUtils.showToast(mContext, "请填写房号信息");
						return;
					}
					address = "";
				}
				
				
				
				UserInfo userinfo = CommUtils.getUserInfo(mContext);
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userid", userinfo.user_id);
				jsonObject.put("uuid", CustomApplication.getDeviceId_2());
				jsonObject.put("owner_id", userinfo.owner_id);
				// user_name, seat, unit, house and address pass through CommUtils.encode,
				// mirroring the decode applied when loading; the other fields are sent as typed.
				jsonObject.put("user_name", CommUtils.encode(editUserName.getText().toString().trim()));
				jsonObject.put("email", editEmail.getText().toString().trim());
				jsonObject.put("house_area", editHouseArea.getText().toString().trim());
				jsonObject.put("seat", CommUtils.encode(sendSeat));
				jsonObject.put("unit", CommUtils.encode(sendUnit));
				jsonObject.put("house", CommUtils.encode(house));
				jsonObject.put("address", CommUtils.encode(address));
				jsonObject.put("genger", genger);
				jsonObject.put("id_card", editIdCard.getText().toString().trim());
				jsonObject.put("affection_tel", affection_tel);
				
				NetworkHelper networkHelper = new NetworkHelper(mContext, jsonObject, CommonURL.updateUserInfo) {
					@Override
					public void onLoadDataSucc(String responseInfo) throws JSONException {
						// On success the in-memory user info takes the address returned by the
						// server and the encoded new name. The whole object is then saved under
						// "user_info" and the "PersonalCenterFragment" event is posted before the
						// screen closes.
						CommUtils.showToast(PersonalInfoSettingActivity.this.mContext, "个人信息修改成功");
						JSONObject responseObj = new JSONObject(responseInfo);
						String address = responseObj.getString("address");
						CustomApplication.getUserinfo().address = address;
						CustomApplication.getUserinfo().user_name = CommUtils.encode(editUserName.getText().toString().trim());
						SPUtils.put(PersonalInfoSettingActivity.this.mContext, "user_info", GsonUtils.createGsonString(CustomApplication.getUserinfo()));
						EventBus.getDefault().post("PersonalCenterFragment");
						finish();
					}
				};
				networkHelper.post();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * 对用户输入的数据进行校验
	 */
	private boolean validateUserInfo(){
		editUserName.getText().toString().trim();
		// Checks run in order and the first failure shows a toast and returns false: an email is
		// optional but must pass isEmail if given, and the ID card number is required and must
		// pass validateIDCard.
		String idcard = editIdCard.getText().toString().trim();
		String mail = editEmail.getText().toString().trim();
		
		if(!TextUtils.isEmpty(mail) && !ValidateUtils.isEmail(mail)) {
			CommUtils.showToast(this, "请输入正确的邮箱地址");
			return false;
		}
		if(TextUtils.isEmpty(idcard)) {
			CommUtils.showToast(mContext, "请输入您的身份证号");
			return false;
		}

		
		if(!TextUtils.isEmpty(idcard) && !CommUtils.validateIDCard(idcard)) {
			CommUtils.showToast(mContext, "请输入正确的身份证号");
			return false;
		}
		return true;
	}
	
	/**
	 * Both the save button and the seat label route here; the label opens the seat picker.
	 */
	@OnClick({R.id.person_info_setting_btn_save, R.id.person_info_setting_edit_seat})
	private void click(View v) {
		
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.person_info_setting_btn_save:
			
			saveUserInfo();
			
			break;
		case R.id.person_info_setting_edit_seat:
			// The picker's result comes back through onNewIntent with select_seat_unit, key1 and
			// key2 extras.
			intent = new Intent(mContext,SelectSeatActivity.class);
			intent.putExtra("key1", "");
			intent.putExtra("key2", "personal_info_setting");
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// For "seat", key1 is the seat; only "其它" changes the layout here. For "unit", key1 is the
		// unit and key2 the seat; "其它" switches to address mode, and any other unit restores the
		// seat, unit and house rows and hides the address rows.
		String select_seat_unit = intent.getStringExtra("select_seat_unit");
		if("seat".equals(select_seat_unit)) {
			seat = intent.getStringExtra("key1");
			if("其它".equals(seat)) {
				lineUnit.setVisibility(View.GONE);
				layoutHouse.setVisibility(View.GONE);
				layoutAddress.setVisibility(View.VISIBLE);
				lineAddress.setVisibility(View.VISIBLE);
				textSeat.setText(seat);
				editHouse.setText("");
			}
		}else if("unit".equals(select_seat_unit)){
			unit = intent.getStringExtra("key1");
			seat = intent.getStringExtra("key2");
			
			if("其它".equals(unit)) {
				lineUnit.setVisibility(View.GONE);
				layoutHouse.setVisibility(View.GONE);
				layoutAddress.setVisibility(View.VISIBLE);
				lineAddress.setVisibility(View.VISIBLE);
				editHouse.setText("");
			}else{
				layoutSeat.setVisibility(View.VISIBLE);
				lineUnit.setVisibility(View.VISIBLE);
				layoutHouse.setVisibility(View.VISIBLE);
				layoutAddress.setVisibility(View.GONE);
				lineAddress.setVisibility(View.GONE);
			}
			
		} 
		
		// The label shows just "其它" if either field is "其它", otherwise seat plus unit, e.g. "A"
		// and "2" give "A2".
		if("其它".equals(seat) || "其它".equals(unit)) {
			textSeat.setText("其它");
		}else{
			textSeat.setText(seat + unit);
		}
		
		
	}
	
}
