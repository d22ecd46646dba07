/*
 * Shows a user's smart door keys or, if none are stored for that user, lets them apply for one
 * with an SMS code. onCreate reads the stored key-door JSON and either requests the key list at
 * once (request id 3) or shows the top apply layout. In the apply path, the apply button sends
 * getKey (id 1), and a successful reply triggers getKeyList (id 2). HttpBack branches on these
 * ids. Replies 2 and 3 are parsed into a QueryKeyInfoBean, saved with saveKeyDoor and drawn as
 * rows by addKeyItem.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.QueryKeyInfoBean;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ValidateUtils;
import com.dalritor.whwyt.view.ValidateCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works from two layouts: mlayoutTop holds the apply form, and mScrollLayout holds the key list,
 * which is shown in place of the form once keys arrive.
 */
public class IntelligentKeyActivity extends BaseActivity {

	//获取钥匙
	@ViewInject(R.id.register_valid_edit)
	private EditText mEtCode;
	@ViewInject(R.id.register_phone_edit)
	private EditText mEtMobile;
	@ViewInject(R.id.btn_to_apply_key)
	private Button mBtnApplyKey;
	@ViewInject(R.id.register_validate)
	private ValidateCodeButton mValidataCode;
	//钥匙列表
	@ViewInject(R.id.ll_layout_key_list)
	private LinearLayout mLlKeyList;
	@ViewInject(R.id.sv_layout_list)
	private ScrollView mScrollLayout;
	@ViewInject(R.id.layout_01)
	private RelativeLayout mlayoutTop;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekey_opendoor_help,true,true,1);
		ViewUtils.inject(this);
		setTitle("智能钥匙");
		Intent intent = getIntent();
		intent.getExtras().getString("key_num");
		// The stored value is a JSON object keyed by user id. An empty string or a missing key for
		// the current user means this user has no keys saved yet, so the apply form is shown
		// instead of the list.
		String keyDoor = CommUtils.getKeyDoor();
		if("".equals(keyDoor)){
			mlayoutTop.setVisibility(ScrollView.VISIBLE);
			initCodeBtn();
		}else{
			// On malformed stored JSON the exception is only printed, so neither the form nor the
			// list request is set up.
			try {
				JSONObject object  = new JSONObject(keyDoor);
				if(object.has(CustomApplication.getUserinfo().user_id+"")){
					getKeyList(3);
				}else{
					mlayoutTop.setVisibility(ScrollView.VISIBLE);
					initCodeBtn();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onPause() {
		mValidataCode.setCurrentTime();
		super.onPause();
	}
	/**
	 * 主要 验证码的按钮
	 */
	private void initCodeBtn() {
		// The phone field is filled from the logged-in user and locked, so the code is always sent
		// to and checked against that number.
		mEtMobile.setText(CustomApplication.getUserinfo().mobile);
		mEtMobile.setEnabled(false);
		// 设置颜色背景
		mValidataCode.setNomalImageBg(R.drawable.bg_shape_btn_red);
		mValidataCode.setPressedImageBg(R.drawable.bg_shape_grey);
		mValidataCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				// The button is only prepared on ACTION_DOWN. Returning true consumes the touch
				// when the number is invalid, so the button's own handling does not run. Returning
				// false lets it go on with the phone and type "3".
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					String phone = mEtMobile.getText().toString().trim();
					if (!ValidateUtils.isMobile(phone)) {
						Toast.makeText(mContext, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
						flag = true;
					} else {
						mValidataCode.setPhone(mEtMobile.getText()
								.toString().trim());
						mValidataCode.setType("3");
						}
				}
				return flag;
			}
		});
	}
			@OnClick(R.id.btn_to_apply_key)
			public void click(View v) {
				switch (v.getId()) {
				case R.id.btn_to_apply_key:
					getKey();
					break;

				default:
					break;
				}
			}

			/**
			 * 获取钥匙
			 */
			private void getKey() {
				// Both checks stop before any request is built, so an empty code or bad number
				// never reaches the network.
				String code = mEtCode.getText().toString().trim();
				String phone = mEtMobile.getText().toString().trim();

				if (ValidateUtils.isEmpty(code)) {
					CommUtils.showToast(mContext, "验证码不能为空");
					return;
				}
				if (!ValidateUtils.isMobile(phone)) {
					CommUtils.showToast(mContext, "手机号码不符合规范");
					return;
				}
				JSONObject params = new JSONObject();
				JsonHelper.put(params, "userid", CustomApplication.getUserinfo().user_id);
				JsonHelper.put(params, "uuid", CustomApplication.getDeviceId_2());
				JsonHelper.put(params, "mobile", phone);
				JsonHelper.put(params, "code", code);
				JsonHelper.put(params, "app_version", "1");
				// The third argument, 1, is the request id that HttpBack.onSuccess matches to
				// chain into the key list request.
				CustomApplication.HttpClient.networkHelper("getKey", params, 1,true, new HttpBack(), mContext);
			}

			/**
			 * 钥匙列表
			 */
			private void getKeyList(int index) {
				JSONObject params = new JSONObject();
				JsonHelper.put(params, "userid", CustomApplication.getUserinfo().user_id);
				JsonHelper.put(params, "uuid", CustomApplication.getDeviceId_2());
				JsonHelper.put(params, "query_type", "1");
				JsonHelper.put(params, "vallage_id", CustomApplication.getUserinfo().vallage_id);
				CustomApplication.HttpClient.networkHelper("queryKeyInfo", params, index,true, new HttpBack(), mContext);
			}

			/**
			 * Only onSuccess acts. Ids outside 1 to 3 fall to the default branch and are ignored.
			 */
			public class HttpBack implements CopyOfNetworkHelper.HttpCallback {
				@Override
				public void onSuccess(JSONObject jsonData, int requestId) {
					switch (requestId) {
					case 1:// 获取钥匙开门
						getKeyList(2);
						break;
					case 2:
						final QueryKeyInfoBean queryKeyInfoBean = GsonUtils.jsonToBean(jsonData.toString(),QueryKeyInfoBean.class);
						CommUtils.saveKeyDoor();
						// Here the list is drawn only when the dialog's confirm button is tapped,
						// which makes the user see the success message before the form is hidden.
						CommUtils.showDialog(mContext, R.drawable.bus_shop_type_four_status, "钥匙获取成功", "确定", "", "#f77c71", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mlayoutTop.setVisibility(ScrollView.GONE);
								mScrollLayout.setVisibility(ScrollView.VISIBLE);
								addKeyItem(queryKeyInfoBean);
							}
						}, null);
						break;
					case 3:
						final QueryKeyInfoBean queryKeyInfoBean1 = GsonUtils.jsonToBean(jsonData.toString(),QueryKeyInfoBean.class);
						CommUtils.saveKeyDoor();
						mlayoutTop.setVisibility(ScrollView.GONE);
						mScrollLayout.setVisibility(ScrollView.VISIBLE);
						addKeyItem(queryKeyInfoBean1);
						break;

					default:
						break;
					}
				}

				@Override
				public void onFailure(int requestId) {

				}

				@Override
				public void onSucessData(int requestId) {

				}
			}

			/**
			 * Adds one inflated row per key to mLlKeyList. An empty keyInfo list only shows a
			 * toast and leaves the container unchanged.
			 */
			private void addKeyItem(QueryKeyInfoBean queryKeyInfoBean) {
				if(queryKeyInfoBean.keyInfo.size() == 0){
					CommUtils.showToast(mContext, "暂无数据,请进入一键开门申请钥匙");
				}else{
				for(int i = 0;i<queryKeyInfoBean.keyInfo.size();i++){
				View keyView = inflater.inflate(R.layout.item_keydoor_list_view, null);
				TextView imgText = (TextView) keyView.findViewById(R.id.img_number);
				TextView key_num = (TextView) keyView.findViewById(R.id.key_num);
				TextView key_time = (TextView) keyView.findViewById(R.id.key_time);
				// Rows are numbered from 1, so index 0 shows "1" and index 2 shows "3".
				imgText.setText(i+1+"");
				key_num.setText(CommUtils.decode(queryKeyInfoBean.keyInfo.get(i).lock_name));
				key_time.setText(queryKeyInfoBean.keyInfo.get(i).validity);
				// A key whose overTimed is "1" gets its validity text drawn in red. Any other
				// value, including null, uses grey.
				if("1".equals(queryKeyInfoBean.keyInfo.get(i).overTimed)){
					key_time.setTextColor(0xfffe4636);
				}else{
					key_time.setTextColor(0xff666666);
				}
				mLlKeyList.addView(keyView);
				// The layout params are read after addView because a view inflated with a null
				// parent has none. Adding it to the LinearLayout gives it
				// LinearLayout.LayoutParams, which the 10dp top margin then changes.
				LinearLayout.LayoutParams paraLayout = (LinearLayout.LayoutParams) keyView.getLayoutParams();
				paraLayout.topMargin = DensityUtil.dip2px(mContext, 10);
				keyView.setLayoutParams(paraLayout);
				}
			}
		}
}
