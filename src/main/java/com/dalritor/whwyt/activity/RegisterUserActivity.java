/*
 * Registration screen: the user fills in name, phone, SMS code, password and house details, picks
 * an area and community in other pages, and submits everything as one JSON request. The
 * area/community picks and the seat/unit picks come back through onNewIntent, which fills
 * areaInfo, vallageInfo and cityAreaInfo or the seat and unit fields and shows or hides the unit,
 * house and free-address rows. Tapping the submit button runs register(), which first runs
 * validateUserInfo() to copy the trimmed field text into the String fields that register() then
 * sends. The verification-code button starts a 120-count button countdown through mHandler and
 * runnable, and onDestroy removes that callback.
 */
package com.dalritor.whwyt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.VallageBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DialogUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterUserActivity extends BaseActivity {

	public static final int city_area = 1;
	public static final int vallage = 2;

	/**
	 * Views are bound by xUtils in ViewUtils.inject(this) in onCreate, so none of these fields can
	 * be used before that call.
	 */
	@ViewInject(R.id.register_btn_verification_code)
	private Button btnVerificationCode;
	@ViewInject(R.id.register_verification_code)
	private EditText editVerificationCode;
	@ViewInject(R.id.register_username)
	private EditText editUserName;
	@ViewInject(R.id.register_moblile)
	private EditText editMoblie;
	@ViewInject(R.id.register_password)
	private EditText editPassword;
	@ViewInject(R.id.register_password1)
	private EditText editConfirmPassword;
	@ViewInject(R.id.register_user_house_address)
	private EditText editRegisterAddress;
	@ViewInject(R.id.register_user_sit)
	private EditText editRegisterSit;
	@ViewInject(R.id.register_user_unit)
	private EditText editRegisterUnit;
	@ViewInject(R.id.register_user_house_code)
	private EditText editRegisterHouseCode;
	@ViewInject(R.id.register_rg_household)
	private RadioGroup radipGroupHouseHolder;
	@ViewInject(R.id.register_btn_next)
	private Button btnRegister;
	@ViewInject(R.id.register_city_area)
	private TextView textCityArea;
	@ViewInject(R.id.register_vallage)
	private TextView textVallage;

	private String username;
	private String phoneNum;
	private String password;
	private String confirmPassword;
	private String user_seat;
	private String user_unit;
	private String user_house_code;
	private String messCode;

	// 倒计时
	private int mCount = 120;
	private Handler mHandler = new Handler();
	/**
	 * Free-text address, sent only when the seat or unit is "其它"; otherwise register() sends it as
	 * an empty string.
	 */
	private String address;

	/**
	 * Set only by the area/community branch of onNewIntent; stays null until the user has picked,
	 * which validateUserInfo rejects.
	 */
	private AreaInfo areaInfo;
	private VallageBean.VallageInfo vallageInfo;

	/**
	 * Arrives in the same intent as areaInfo and vallageInfo; validateUserInfo has no null check
	 * of its own for it.
	 */
	private CityAreaInfo cityAreaInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must run after setContentView, because it looks up the @ViewInject ids
		// in the layout just set.
		setContentView(R.layout.layout_register, true, true, 1);
		ViewUtils.inject(this);
		setTitle("注册账号");

	}

	/**
	 * Builds the registration body from the values validateUserInfo has just copied out of the
	 * views, so the validation call must stay first.
	 */
	private void register() {
		if (this.validateUserInfo()) {
			// Picking "其它" for either seat or unit means the house has no seat/unit/house number.
			// All three are then cleared and the typed address is sent instead. For example, seat
			// "其它" with unit "3" still sends an empty unit.
			if ("其它".equals(user_seat) || "其它".equals(user_unit)) {
				user_seat = "";
				user_unit = "";
				user_house_code = "";
				address = editRegisterAddress.getText().toString().trim();
			} else {
				address = "";
			}
			JSONObject params = new JSONObject();
			// User-entered text fields go through CommUtils.encode; mobile, password, code and the
			// picker names go as they are.
			JsonHelper.put(params, "user_name", CommUtils.encode(username));
			JsonHelper.put(params, "mobile", phoneNum);
			JsonHelper.put(params, "password", password);
			JsonHelper.put(params, "area_code", areaInfo.code);
			JsonHelper.put(params, "vallage_id", vallageInfo.vallage_id);
			JsonHelper.put(params, "seat_num", CommUtils.encode(user_seat));
			JsonHelper.put(params, "unit_num", CommUtils.encode(user_unit));
			JsonHelper.put(params, "house_num", CommUtils.encode(user_house_code));
			JsonHelper.put(params, "address", CommUtils.encode(address));
			JsonHelper.put(params, "owner_type", getOwnerType());
			JsonHelper.put(params, "code", messCode);
			JsonHelper.put(params, "city_name", cityAreaInfo.city_name);
			JsonHelper.put(params, "area_name", areaInfo.area_name);
			JsonHelper.put(params, "vallage_name", vallageInfo.vallage_name);

			// NetworkHelper is subclassed inline so the success callback can reach this activity;
			// only success is handled here.
			NetworkHelper helper = new NetworkHelper(this, params,
					CommonURL.registered) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					DialogUtils.showAlterDialogPositive(RegisterUserActivity.this.mContext,
							"注册成功，进入登录界面",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Closing this screen after the user confirms the dialog
									// returns them to the previous screen.
									RegisterUserActivity.this.finish();
								}
							});
				}
			};

			helper.post();
		}
	}

	/**
	 * Reads every field first, so that register() always sees the current text, even when a check
	 * fails. It then applies the checks in a fixed order. The first failure shows its toast and
	 * returns false, so only one message appears at a time.
	 */
	private boolean validateUserInfo() {
		username = editUserName.getText().toString().trim();

		phoneNum = editMoblie.getText().toString().trim();

		password = editPassword.getText().toString().trim();
		confirmPassword = editConfirmPassword.getText().toString().trim();

		user_seat = editRegisterSit.getText().toString().trim();

		user_unit = editRegisterUnit.getText().toString().trim();

		user_house_code = editRegisterHouseCode.getText().toString().trim();

		messCode = editVerificationCode.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			ToastUtils.show(this, "用户名不能为空");
			return false;
		}

		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtils.show(this, "手机号码不能为空");
			return false;
		}

		if (!CommUtils.validateMobile(phoneNum)) {
			ToastUtils.show(this, "您输入的手机号格式不正确");
			return false;
		}

		if (TextUtils.isEmpty(messCode)) {
			ToastUtils.show(this, "验证码不能为空");
			return false;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtils.show(mContext, "密码不能为空");
			return false;
		}

		if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtils.show(mContext, "确认密码不能为空");
			return false;
		}

		// On a mismatch both password fields are emptied, so the user retypes both.
		if (!password.equals(confirmPassword)) {
			ToastUtils.show(mContext, "两次密码输入不一致，请重新输入");
			editPassword.setText("");
			editConfirmPassword.setText("");
			return false;
		}

		// The length check runs after the equality check, so it applies to both passwords. For
		// example, "abc12" (5 chars) fails, and a 16-char password passes.
		if (!(confirmPassword.length() >= 6 && confirmPassword.length() <= 16)) {
			ToastUtils.show(mContext, "密码格式不对，请输入6 - 16位的密码");
			return false;
		}

		// The area and community come from the picker pages, not from text fields, so they are
		// checked for null rather than emptiness.
		if (areaInfo == null) {
			ToastUtils.show(this, "区域不能为空");
			return false;
		}

		if (vallageInfo == null) {
			ToastUtils.show(this, "社区不能为空");
			return false;
		}

		return true;

	}

	/**
	 * Maps the selected radio button to the owner_type sent to the server: the first holder button
	 * gives 0, the second gives 1. With nothing selected the id matches no case and 0 is returned
	 * as well.
	 */
	private int getOwnerType() {
		int ownerType = 0;
		switch (radipGroupHouseHolder.getCheckedRadioButtonId()) {
		case R.id.register_rb_house_holder1:
			ownerType = 0;
			break;
		case R.id.register_rb_house_holder2:
			ownerType = 1;
			break;
		default:
			break;
		}
		return ownerType;
	}

	@OnClick({ R.id.register_vallage, R.id.register_city_area,
			R.id.register_user_sit, R.id.register_text_protocol,
			R.id.register_btn_next, R.id.register_btn_verification_code })
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.register_city_area:
			// CustomApplication.versionType is a shared static value, set to 1 before both picker
			// pages open.
			CustomApplication.versionType = 1;
			UIHelper.showSimpleBack(mContext,
					SimpleBackPage.perfect_PROVINCE_INFO);
			break;
		case R.id.register_user_sit:// 点击选择所在社区的座号，单元号，楼号
			CustomApplication.versionType = 1;
			// The area text is filled only when an area/community result arrives in onNewIntent,
			// so a non-empty label means a community has been picked.
			if (TextUtils.isEmpty(textCityArea.getText().toString())) {
				ToastUtils.show(mContext, "请先选择您的区域");
				return;
			}
			Bundle bundle = new Bundle();
			// Sends the chosen community's id as "key1" and the marker "register_user" as "key2"
			// to the seat-selection page.
			bundle.putString("key1", String.valueOf(vallageInfo.vallage_id));
			bundle.putString("key2", "register_user");
			UIHelper.showSimpleBack(mContext, SimpleBackPage.SELECT_SEAT,
					bundle);
			break;
		case R.id.register_text_protocol:
			startActivity(new Intent(mContext, RegisterProtocol.class));
			break;
		case R.id.register_btn_next:
			register();
			break;
		case R.id.register_btn_verification_code:
			// The phone number is checked here and not in validateUserInfo, so that a code can be
			// requested before the rest of the form is filled in.
			String mobile = editMoblie.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show(mContext, "请先输入手机号码");
				return;
			}

			if (!CommUtils.validateMobile(mobile)) {
				ToastUtils.show(mContext, "请先输入正确的手机号码");
				return;
			}

			getVerificationCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the button so no second request starts while the countdown runs. The first tick is
	 * posted after 10 ms, so the label changes almost at once.
	 */
	protected void handlerDown() {
		mCount = 120;
		btnVerificationCode.setEnabled(false);
		mHandler.postDelayed(runnable, 10);

	}

	/**
	 * Each tick decrements mCount and reposts itself after 1000 ms while the count is above 0.
	 * Starting from 120, the first tick shows "倒计时：119", and the 120th tick brings the count to 0.
	 * That tick restores the white "获取验证码" label, re-enables the button and stops the repeat.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mCount--;
			if (mCount > 0) {
				btnVerificationCode.setTextColor(RegisterUserActivity.this
						.getResources().getColor(R.color.font_dark_gray_666));
				btnVerificationCode.setText("倒计时：" + String.valueOf(mCount));
				mHandler.postDelayed(this, 1000);
			} else {
				btnVerificationCode.setTextColor(RegisterUserActivity.this
						.getResources().getColor(R.color.white));
				btnVerificationCode.setText("获取验证码");
				btnVerificationCode.setEnabled(true);
				// 移除定时
				mHandler.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * 获取验证码
	 */

	private void getVerificationCode() {
		// The countdown starts before the request is built, so the button is locked even if
		// building or sending the request throws.
		handlerDown();
		try {
			JSONObject joParams = new JSONObject();
			// The trimmed field text is sent, the same value btnOnClick validated.
			joParams.put("mobile", editMoblie.getText().toString().trim());
			// mess_flag "1" is a fixed flag sent with the phone number in the code request.
			joParams.put("mess_flag", "1");
			NetworkHelper helper = new NetworkHelper(this, joParams,
					CommonURL.getMessCode) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					// Parses the response, which throws JSONException if it is not a JSON object;
					// nothing from it is kept.
					new JSONObject(response);
				}
			};
			helper.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Two kinds of intent arrive here. Intents with "select_seat_unit" come from the seat/unit
		// picker, and for them "key1" and "key2" hold strings. Intents without it carry the
		// area/community pick, with serializable "key1" (community), "key2" (area) and "key3"
		// (city).
		if (intent.getStringExtra("select_seat_unit") != null) {
			if (intent.getStringExtra("select_seat_unit").equals("seat")) {
				String seat = intent.getStringExtra("key1");
				// In the seat branch, only the seat value "其它" is written to the field; it also
				// hides the unit and house rows and shows the free-address row.
				if ("其它".equals(seat)) {
					editRegisterSit.setText(seat);
					findViewById(R.id.register_layout_unit).setVisibility(
							View.GONE);
					findViewById(R.id.register_layout_unit_line).setVisibility(
							View.GONE);
					findViewById(R.id.register_layout_house).setVisibility(
							View.GONE);
					findViewById(R.id.register_layout_house_line)
							.setVisibility(View.GONE);
					findViewById(R.id.register_layout_address).setVisibility(
							View.VISIBLE);
				}
			} else if (intent.getStringExtra("select_seat_unit").equals("unit")) {
				String unit = intent.getStringExtra("key1");
				editRegisterUnit.setText(unit);
				String seat = intent.getStringExtra("key2");
				editRegisterSit.setText(seat);

				findViewById(R.id.register_layout_unit).setVisibility(
						View.VISIBLE);
				findViewById(R.id.register_layout_unit_line).setVisibility(
						View.VISIBLE);

				// Unit "其它" swaps the house row for the address row. Any other unit hides the
				// address row and clears its text, so no stale address is left showing.
				if ("其它".equals(unit)) {
					findViewById(R.id.register_layout_house).setVisibility(
							View.GONE);
					findViewById(R.id.register_layout_house_line)
							.setVisibility(View.GONE);
					findViewById(R.id.register_layout_address).setVisibility(
							View.VISIBLE);
				} else {

					findViewById(R.id.register_layout_house).setVisibility(
							View.VISIBLE);
					findViewById(R.id.register_layout_house_line)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.register_layout_address).setVisibility(
							View.GONE);
					editRegisterAddress.setText("");
				}

			}
		} else {
			vallageInfo = (VallageBean.VallageInfo) intent
					.getSerializableExtra("key1");
			areaInfo = (AreaInfo) intent.getSerializableExtra("key2");
			cityAreaInfo = (CityAreaInfo) intent.getSerializableExtra("key3");
			// The area and community names are stored encoded and decoded only for display;
			// register() sends the stored values.
			textCityArea.setText(CommUtils.decode(areaInfo.area_name));
			textVallage.setText(CommUtils.decode(vallageInfo.vallage_name));
		}

	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops runnable from touching the button after the activity is
		// destroyed.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
