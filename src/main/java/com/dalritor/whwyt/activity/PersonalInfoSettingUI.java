/*
 * Loads the signed-in owner's profile from the server into an editable form and saves changes
 * back. onCreate injects the annotated views, looks up the EditText fields in initViews, then
 * initData posts a request whose callback fills the form through bindView. The form has two
 * location modes: seat, unit and house rows, or a free-text address row. bindView and onNewIntent
 * (which receives picks from the seat selection page) switch between them, and saveUserInfo reads
 * the mode back from the seat and unit texts. The title bar's save button runs validateUserInfo,
 * then posts the update, refreshes the cached user record and closes the screen.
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
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息设置
 *
 */
public class PersonalInfoSettingUI extends BaseActivity {

	@ViewInject(R.id.person_info_setting_layout_seat)
	private LinearLayout layoutSeat;
	@ViewInject(R.id.person_info_setting_layout_unit)
	private LinearLayout layoutUnit;
	@ViewInject(R.id.person_info_setting_layout_house)
	private LinearLayout layoutHouse;
	@ViewInject(R.id.person_info_setting_line_seat)
	private View lineSeat;
	@ViewInject(R.id.person_info_setting_line_unit)
	private View lineUnit;
	@ViewInject(R.id.person_info_setting_line_house)
	private View lineHouse;
	
	@ViewInject(R.id.person_info_setting_layout_address)
	private LinearLayout layoutAddress;
	@ViewInject(R.id.person_info_setting_line_address)
	private View lineAddress;
	/**
	 * Not annotated, so it stays null until initViews assigns it; the same holds for editIdCard,
	 * editEmail, editHouseArea and the three phone fields.
	 */
	private EditText editUserName;
	
	@ViewInject(R.id.person_info_setting_sex_man)
	private RadioButton radioSexMan;
	@ViewInject(R.id.person_info_setting_sex_woman)
	private RadioButton radioSexWoman;
	private EditText editIdCard;
	@ViewInject(R.id.person_info_setting_edit_seat)
	private TextView  textSeat;
	
	private EditText editMoblie1;
	private EditText editMoblie2;
	private EditText editMoblie3;
	private EditText editEmail;
	private EditText editHouseArea;
	@ViewInject(R.id.person_info_setting_edit_unit)
	private TextView textUnit;
	@ViewInject(R.id.person_info_setting_edit_address)
	private EditText editAddress;
	@ViewInject(R.id.person_info_setting_edit_house)
	private EditText editHouse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_setting, true, true, 1);
		// Must run after setContentView, because the @ViewInject fields are looked up in the
		// layout that is already set.
		ViewUtils.inject(this);
		// Runs before initData because bindView writes into these EditTexts once the request
		// returns.
		initViews();
		initData();
		// The second argument is the label of the title bar's right button, whose press is handled
		// in handleTitleBarRightButtonEvent.
		setTitle("个人信息设置", "保 存");
	}
	public void initViews(){
		editUserName = (EditText) findViewById(R.id.person_info_setting_username);//姓名
		editIdCard = (EditText) findViewById(R.id.person_info_setting_id_card);//身份证
		editEmail = (EditText) findViewById(R.id.person_info_setting_email);//邮箱
		editHouseArea = (EditText) findViewById(R.id.person_info_setting_house_area);//面积
		editMoblie1 = (EditText) findViewById(R.id.person_info_setting_relative_moblie1);//联系电话1
		editMoblie2 = (EditText) findViewById(R.id.person_info_setting_relative_moblie2);//联系电话2
		editMoblie3 = (EditText) findViewById(R.id.person_info_setting_relative_moblie3);//联系电话3
	}
	private void initData() {

		// The request is built from the cached user record, while the profile shown comes from the
		// server's reply.
		JSONObject joParams = new JSONObject();
        UserInfo userinfo = CommUtils.getUserInfo(mContext);
        JsonHelper.put(joParams, "userid",userinfo.user_id );
        JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
        JsonHelper.put(joParams, "owner_id", userinfo.owner_id);
		NetworkHelper helper = new NetworkHelper(mContext, joParams,
				CommonURL.getUserInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                // The profile sits in the reply's "ownerInfo" field. getString throws
                // JSONException if that field is missing, and the form is then not filled.
                UserInfo userinfo = GsonUtils.jsonToBean(json.getString("ownerInfo"),UserInfo.class);
                bindView(userinfo);
			}
		};
		helper.post();
	}

    /**
     * Puts the form in address mode when the profile has an address, and fills every field. When
     * the address is empty, only the address row is hidden and the other rows keep their layout
     * visibility.
     */
    public void  bindView(UserInfo info){
        if (TextUtils.isEmpty(info.address)) {
            layoutAddress.setVisibility(View.GONE);
            lineAddress.setVisibility(View.GONE);
        } else {
            layoutAddress.setVisibility(View.VISIBLE);
            lineAddress.setVisibility(View.VISIBLE);
            layoutUnit.setVisibility(View.GONE);
            lineUnit.setVisibility(View.GONE);
            layoutHouse.setVisibility(View.GONE);
            lineHouse.setVisibility(View.GONE);
            // Sets the seat text to "其它", which is the marker saveUserInfo checks to send only the
            // address.
            info.seat = "其它";
        }
        // "1" checks the man button and "2" the woman button. Any other value leaves both
        // unchecked.
        if("1".equals(info.genger)){
            radioSexMan.setChecked(true);
        }else if("2".equals(info.genger)){
            radioSexWoman.setChecked(true);
        }
        editUserName.setText(CommUtils.decode(info.user_name));
        editIdCard.setText(info.id_card);
        editEmail.setText(info.email);
        // A stored area of "0.0" is shown as an empty field rather than as zero.
        editHouseArea.setText("0.0".equals(CommUtils.decode(info.house_area))?"":CommUtils.decode(info.house_area));
        textSeat.setText(CommUtils.decode(info.seat));
        textUnit.setText(CommUtils.decode(info.unit));
        editHouse.setText(CommUtils.decode(info.house));
        editAddress.setText(CommUtils.decode(info.address));
        editMoblie1.setText(info.affection_tel1);
        editMoblie2.setText(info.affection_tel2);
        editMoblie3.setText(info.affection_tel3);
    }

    /**
     * 个人信息修改
     */
    private void saveUserInfo(){
        // On invalid input, validateUserInfo has already shown a toast, so the method just stops.
        if (!validateUserInfo())
            return;
        try {
            // Joins the non-empty phone fields with '#' prefixes. For example "111", "" and "333"
            // give "#111#333", and the leading '#' is dropped below to give "111#333".
            StringBuilder buider = new StringBuilder();
            if (!TextUtils.isEmpty(editMoblie1.getText().toString().trim())) {
                buider.append("#"+ editMoblie1.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(editMoblie2.getText().toString().trim())) {
                buider.append("#"+ editMoblie2.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(editMoblie3.getText().toString().trim())) {
                buider.append("#"+ editMoblie3.getText().toString().trim());
            }
            String affectionTel = buider.toString();
            String affection_tel = "";
            // If all three fields are empty, the builder holds no '#' and affection_tel stays "".
            if(affectionTel.contains("#")){
                affection_tel = affectionTel.subSequence(1,affectionTel.length()).toString();
            }
            // "0" is sent when neither radio button is checked.
            String genger = "0";
            if(radioSexMan.isChecked()){
                genger = "1";
            }else if(radioSexWoman.isChecked()){
                genger = "2";
            }
            String seat = "";
            String unit = "";
            String house = "";
            String address = "";
            // If either the seat or the unit reads "其它", only the typed address is sent and seat,
            // unit and house go empty. Otherwise the reverse happens and address is sent as "".
            if ("其它".equals(textSeat.getText().toString().trim())||"其它".equals(textUnit.getText().toString().trim())) {
                seat = "";
                unit = "";
                house = "";
                address = editAddress.getText().toString().trim();
            } else {
                seat = textSeat.getText().toString().trim();
                unit = textUnit.getText().toString().trim();
                house = editHouse.getText().toString().trim();
                address = "";
            }
            final UserInfo info = CommUtils.getUserInfo(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",info.user_id);
            jsonObject.put("uuid",CommUtils.getDeviceId(mContext));
            jsonObject.put("owner_id", info.owner_id);
            // The name and the four location fields pass through CommUtils.encode, while email,
            // area, ID card and phones are sent as typed, matching how bindView decodes only the
            // encoded ones.
            jsonObject.put("user_name", CommUtils.encode(editUserName.getText().toString().trim()));
            jsonObject.put("email", editEmail.getText().toString().trim());
            jsonObject.put("house_area", editHouseArea.getText().toString().trim());
            jsonObject.put("seat", CommUtils.encode(seat));
            jsonObject.put("unit", CommUtils.encode(unit));
            jsonObject.put("house", CommUtils.encode(house));
            jsonObject.put("address", CommUtils.encode(address));
            jsonObject.put("genger", genger);
            jsonObject.put("id_card", editIdCard.getText().toString().trim());
            jsonObject.put("affection_tel", affection_tel);
            NetworkHelper helper = new NetworkHelper(mContext, jsonObject,
                    CommonURL.updateUserInfo) {
                @Override
                public void onLoadDataSucc(String response)
                        throws JSONException {
                    ToastUtils.show(mContext, "个人信息修改成功");
                    JSONObject jsonObj = new JSONObject(response);
                    // The server returns the stored address, and that value, not the typed one,
                    // goes into the application's cached user record.
                    String address = jsonObj.getString("address");
                    CustomApplication.getUserinfo(mContext).address = address;
                    CustomApplication.getUserinfo(mContext).user_name = CommUtils.encode(editUserName.getText().toString().trim());
                    // Persists the updated cached record as JSON under "user_info", then posts the
                    // string "PersonalCenterFragment" on the default EventBus so that subscribers
                    // can refresh before this screen closes.
                    SPUtils.put(mContext, "user_info", GsonUtils.createGsonString(CustomApplication.userInfo));
                    EventBus.getDefault().post("PersonalCenterFragment");
                    finish();
                }
            };
            helper.post();
        }catch (Exception e){
        }
    }

	@Override
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();
        // Runs the superclass handling first, then starts the save.
        saveUserInfo();
	}

	/**
	 * 检查个人信息里面所输入的数据合法性
	 */
	private boolean validateUserInfo() {
		editUserName.getText().toString().trim();
		String idcard = editIdCard.getText().toString().trim();
		String mail = editEmail.getText().toString().trim();
		if (!TextUtils.isEmpty(mail) && !CommUtils.validateEmail(mail)) {
			ToastUtils.show(this, "请输入正确的邮箱地址");
		} else if (!TextUtils.isEmpty(idcard) && !CommUtils.validateIDCard(idcard)){
			ToastUtils.show(mContext, "请输入正确的身份证号");
		}else{
			return true;
		}

		return false;
	}

    /**
     * Opens the seat selection page. The choice comes back to onNewIntent with "select_seat_unit"
     * telling whether a seat or a unit was picked.
     */
    @OnClick(value = { R.id.person_info_setting_edit_seat })
	private void click(View view){
		switch (view.getId()) {
		//选择座号列表
		case R.id.person_info_setting_edit_seat:
			Bundle args = new Bundle();
            // key1 is left empty and key2 names this screen as the caller for the selection page.
            args.putString("key1","");
            args.putString("key2","personal_info_setting");
			UIHelper.showSimpleBack(mContext,SimpleBackPage.SELECT_SEAT,args);
			break;
		}
	}
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String select_seat_unit = intent.getStringExtra("select_seat_unit");
        if("seat".equals(select_seat_unit)){
            String seat = intent.getStringExtra("key1");
            if ("其它".equals(seat)) {
                layoutUnit.setVisibility(View.GONE);
                lineUnit.setVisibility(View.GONE);
                layoutHouse.setVisibility(View.GONE);
                lineHouse.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
                lineAddress.setVisibility(View.VISIBLE);
                textSeat.setText(seat);
                textUnit.setText("");
                editHouse.setText("");
            }
        }else if("unit".equals(select_seat_unit)){
            String unit = intent.getStringExtra("key1");
            String seat = intent.getStringExtra("key2");
            if ("其它".equals(unit)) {
                layoutUnit.setVisibility(View.GONE);
                lineUnit.setVisibility(View.GONE);
                layoutHouse.setVisibility(View.GONE);
                lineHouse.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
                lineAddress.setVisibility(View.VISIBLE);
                textSeat.setText(seat);
                textUnit.setText(unit);
                editHouse.setText("");
            }else {
                layoutSeat.setVisibility(View.VISIBLE);
                lineSeat.setVisibility(View.VISIBLE);
                layoutUnit.setVisibility(View.VISIBLE);
                lineUnit.setVisibility(View.VISIBLE);
                layoutHouse.setVisibility(View.VISIBLE);
                lineHouse.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.GONE);
                lineAddress.setVisibility(View.GONE);
                textSeat.setText(seat);
                textUnit.setText(unit);
            }
        }

    }

}
