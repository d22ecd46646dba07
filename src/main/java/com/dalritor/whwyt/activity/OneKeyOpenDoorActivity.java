/*
 * Drives a door-opening screen that first fetches the user's key state from the server. It then
 * offers a key application form, shows the application status, or lists usable keys and arms the
 * Miaodou Bluetooth agent. Server replies arrive in HttpBack, routed by request code: 1 loads the
 * screen state and 2 confirms an application. The agent reports back through the MDActionListener
 * methods: a found key is opened at once, completion with action 1008 plays a sound, toasts and
 * saves a record, and errors are sorted into a silent retry, a retry with a message, or no device.
 * Visibility of the top layouts, the bottom status bar and the empty-state views is shared state
 * that setUIContent and customText rewrite on each load.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.OneKeyListAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.LoadOpenDoorUIBean;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SoundTool;
import com.dalritor.whwyt.utils.ValidateUtils;
import com.dalritor.whwyt.view.EmptyLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyOpenDoorActivity extends BaseActivity implements
		MDActionListener {
	@ViewInject(R.id.rl_root)
	private RelativeLayout mLayoutRoot;
	/** 钥匙列表 **/
	@ViewInject(R.id.lv_keylist)
	private ListView mListView;

	@ViewInject(R.id.img_marker)
	private ImageView mImgMarker;

	@ViewInject(R.id.tvRedTip)
	private TextView mTvRedTip;
	/** 空白页面 **/
	@ViewInject(R.id.img_no_content)
	private ImageView mImgNoContent;
	@ViewInject(R.id.tv_no_content)
	private TextView mTvNoContent;
	@ViewInject(R.id.rl_show_bottom)
	private RelativeLayout mRlShowBottom;

	// 展示申请登录
	@ViewInject(R.id.layout_top_01)
	private RelativeLayout mLayoutTop01;

	@ViewInject(R.id.apply_key)
	private TextView mApplyKey;

	// 申请钥匙
	@ViewInject(R.id.layout_top_02)
	private LinearLayout mLayoutTop02;

	// 申请钥匙
	@ViewInject(R.id.layout_top_03)
	private RelativeLayout mRlShowTop3;

	@ViewInject(R.id.et_mobile)
	private EditText mEtMobile;

	@ViewInject(R.id.time_apply)
	private TextView mTimeApply;

	@ViewInject(R.id.apply_status)
	private TextView mApplyStatus;

	@ViewInject(R.id.et_name)
	private EditText mEtName;

	@ViewInject(R.id.btn_apply_key)
	private Button mApplyBtn;

	@ViewInject(R.id.error_layout)
	private EmptyLayout mErrorLayout;

	private OneKeyListAdapter adapter;

	private SpannableStringBuilder spannable;

	private SoundTool soundTool;
	private Html.ImageGetter imgGetter;

	private Boolean isHasKey = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_open_door, true,
				true, 1);
		ViewUtils.inject(this);
		setTitle("一键开门", R.drawable.icon_onekey_help);
		setRightButtonParams();
		soundTool = new SoundTool(mContext);
		// The error layout keeps type 2 until a load succeeds, when setUIContent hides it, or a
		// request fails, when onFailure switches it to type 1.
		mErrorLayout.setErrorType(2);

		// The agent is initialised here, before onResume registers this activity as its listener.
		MiaodouKeyAgent.init(this);

		// Each img src in the HTML labels must be a numeric drawable resource id, because parsing
		// happens outside the try. The drawable is sized 18 by 17 dp, and a missing resource
		// yields an empty BitmapDrawable so the label still renders.
		imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				int id = Integer.parseInt(source);
				try{
					drawable = mContext.getResources().getDrawable(
							id);
					drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 18),
							DensityUtil.dip2px(mContext, 17));
				}catch(Resources.NotFoundException e){
					e.printStackTrace();
					drawable =new BitmapDrawable();
				}

				return drawable;
			}
		};

		adapter = new OneKeyListAdapter(mContext);
		mListView.setAdapter(adapter);
		// This sends request code 1, and HttpBack.onSuccess passes the parsed reply to
		// setUIContent.
		getLoadOpenDoorUI();
	}

	@Override
	protected void onResume() {
		MiaodouKeyAgent.setMDActionListener(this);
		super.onResume();
	}

	/**
	 * The screen is chosen by show_type. "1" shows the apply link with the empty-state views. "2"
	 * shows the application status ("1" pending, "2" not obtained plus the red tip). "3" lists
	 * keys only when the locally stored key JSON has an entry for the current user id and keyInfo
	 * is non-empty; otherwise it falls back to the not-obtained status with a link tip. Any other
	 * value only hides the error layout.
	 */
	private void setUIContent(LoadOpenDoorUIBean loadOpenBean) {

		String showType = loadOpenBean.show_type;
		if ("1".equals(showType)) {
			mLayoutTop01.setVisibility(View.VISIBLE);
			String sourceStr = "申请钥匙     <img src='2130837787'/> ";

			mApplyKey.setText(Html.fromHtml(sourceStr, imgGetter, null));
			mImgNoContent.setVisibility(View.VISIBLE);
			mTvNoContent.setVisibility(View.VISIBLE);

		} else if ("2".equals(showType)) {
			mApplyKey.setClickable(false);
			String applyStatus = loadOpenBean.applyInfo.status;
			if ("1".equals(applyStatus)) {
				customText(loadOpenBean.applyInfo.apply_time, "申请中");
			} else if ("2".equals(applyStatus)) {
				customText(loadOpenBean.applyInfo.apply_time, "未获取");
				mTvRedTip.setVisibility(View.VISIBLE);
			}

		} else if ("3".equals(showType)) {
			mApplyKey.setClickable(false);
			// An empty stored string takes the not-obtained branch. Anything else is parsed as a
			// JSON object keyed by user id, and a parse failure only logs, leaving the views as
			// they were.
			String keyStatus = CommUtils.getKeyDoor();
			if ("".equals(keyStatus)) {
				customText(loadOpenBean.applyInfo.apply_time, "未获取");
				mTvRedTip.setVisibility(View.VISIBLE);
				mTvRedTip.setText("请到个人中心智能钥匙里获取您的钥匙");
				spannable = new SpannableStringBuilder(mTvRedTip.getText()
						.toString());
				underline(2, 6);
				mTvRedTip.setText(spannable);
				// LinkMovementMethod dispatches taps to the Clickable span; without it the link
				// text would only be styled.
				mTvRedTip.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				try {
					JSONObject obj = new JSONObject(keyStatus);

					if (obj.has(CustomApplication.getUserinfo().user_id + "")
							&& loadOpenBean.keyInfo.size() != 0) {
						// Bluetooth registration happens here only when there are keys to list;
						// openFailure may repeat it later.
						MiaodouKeyAgent.registerBluetooth(this);
						mLayoutTop01.setVisibility(View.GONE);
						mLayoutTop02.setVisibility(View.GONE);
						mRlShowTop3.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						adapter.setData(loadOpenBean.keyInfo);
					} else {
						customText(loadOpenBean.applyInfo.apply_time, "未获取");
						mTvRedTip.setVisibility(View.VISIBLE);
						mTvRedTip.setText("请到个人中心智能钥匙里获取您的钥匙");
						spannable = new SpannableStringBuilder(mTvRedTip
								.getText().toString());
						underline(2, 6);
						mTvRedTip.setText(spannable);
						mTvRedTip.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		mErrorLayout.setVisibility(View.GONE);

	}

	/**
	 * Shows the greyed apply label and hides the empty-state views and the application form. It
	 * fills the bottom bar with the application time and a status word, for example "申请中" for a
	 * pending application.
	 */
	private void customText(String time, String status) {
		mImgMarker.setImageResource(R.drawable.icon_key_home_grey);
		String sourceStr = "申请钥匙     <img src='2130837771'/> ";

		mImgNoContent.setVisibility(View.GONE);
		mTvNoContent.setVisibility(View.GONE);
		mLayoutTop02.setVisibility(View.GONE);
		mLayoutTop01.setVisibility(View.VISIBLE);
		mApplyKey.setText(Html.fromHtml(sourceStr, imgGetter, null));
		mApplyKey.setTextColor(0xFF999999);
		mRlShowBottom.setVisibility(View.VISIBLE);
		mTimeApply.setText(time);
		mApplyStatus.setText(status);
	}

	/**
	 * 获取开门界面信息
	 *
	 */
	private void getLoadOpenDoorUI() {
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(jsonObject, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(jsonObject, "vallage_id", CustomApplication.getUserinfo().vallage_id);

		CustomApplication.HttpClient.networkHelper("loadOpenDoorUI", jsonObject,
				1,false, new HttpBack(), mContext);
	}

	/**
	 * 保存开门记录记录
	 * 
	 */
	public void saveOpenDoorRecord(String doorId) {
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(jsonObject, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(jsonObject, "vallage_id", CustomApplication.getUserinfo().vallage_id);
		JsonHelper.put(jsonObject, "cell_fly_id", doorId);
		JsonHelper.put(jsonObject, "role_type", "0");
		JsonHelper.put(jsonObject, "property_id", CustomApplication.getUserinfo().property_id);
		JsonHelper.put(jsonObject, "mobile", CustomApplication.getUserinfo().mobile);

		CustomApplication.HttpClient.networkHelper("saveOpenDoorRecord",
				jsonObject, 3, false,
				new HttpBack(), mContext);
	}

	@OnClick({ R.id.apply_key, R.id.btn_apply_key })
	public void click(View view) {
		switch (view.getId()) {
		/** 申请钥匙 **/
		case R.id.apply_key:
			// Calls removeKeyDoor for the current user id, then swaps the apply link for the form
			// with the account mobile filled in and locked.
			CommUtils.removeKeyDoor(mContext, String.valueOf(CustomApplication
					.getUserinfo().user_id));
			mLayoutTop01.setVisibility(View.GONE);
			mLayoutTop02.setVisibility(View.VISIBLE);
			mEtMobile.setText(CustomApplication.getUserinfo().mobile);
			mEtMobile.setEnabled(false);
			break;

		case R.id.btn_apply_key:
			applyKey();
			break;
		}
	}

	/**
	 * 申请加入小区钥匙
	 */
	private void applyKey() {
		// The name must be non-empty and the mobile must pass isMobile before anything is sent.
		// The name is encoded but the mobile goes as typed. Request code 2 leads to the success
		// dialog, whose button reloads the screen through getLoadOpenDoorUI.
		String name = mEtName.getText().toString().trim();
		String mobile = mEtMobile.getText().toString().trim();

		if (ValidateUtils.isEmpty(name)) {
			CommUtils.showToast(mContext, "姓名不能为空");

		} else if (!ValidateUtils.isMobile(mobile)) {
			CommUtils.showToast(mContext, "手机号码不符合规范");
		} else {
			JSONObject json = new JSONObject();
			JsonHelper.put(json, "userid", CustomApplication.getUserinfo().user_id);
			JsonHelper.put(json, "uuid", CustomApplication.getDeviceId_2());
			JsonHelper.put(json, "mobile", mobile);
			JsonHelper.put(json, "name", CommUtils.encode(name));
			JsonHelper.put(json, "property_id", CustomApplication.getUserinfo().property_id);
			JsonHelper.put(json, "vallage_id", CustomApplication.getUserinfo().vallage_id);
			CustomApplication.HttpClient.networkHelper("applyKey", json,
					2, true, new HttpBack(),
					mContext);

		}
	}

	@Override
	protected void handleLeftEvent(int paramInt) {
		finish();
		super.handleLeftEvent(paramInt);
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		Intent intent = new Intent(mContext, OneKeyOpenDoorHelpActivity.class);
		startActivity(intent);
	}

	/**
	 * ClickableSpan's onClick(View) has the same signature as View.OnClickListener's, so this one
	 * method serves both and forwards the tapped TextView to the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	public class HttpBack implements CopyOfNetworkHelper.HttpCallback {

		@Override
		public void onSuccess(JSONObject result, int code) {
			switch (code) {
			case 1:
				LoadOpenDoorUIBean loadOpenBean = GsonUtils.jsonToBean(
						result.toString(), LoadOpenDoorUIBean.class);
				setUIContent(loadOpenBean);
				break;
			case 2:
				CommUtils.showDialog(mContext,
						R.drawable.bus_shop_type_four_status, "申请提交成功",
						"确定", "", "#f77c71", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getLoadOpenDoorUI();
							}
						}, null);

				break;
			}
		}

		@Override
		public void onSucessData(int code) {

		}

		@Override
		public void onFailure(int code) {
			// Any request that reports failure through this callback, including applyKey and
			// saveOpenDoorRecord, switches the error layout to type 1.
			mErrorLayout.setErrorType(1);
		}

	}

	@Override
	protected void onDestroy() {
		soundTool.release();
		super.onDestroy();
		MiaodouKeyAgent.unregisterMiaodouAgent();
	}

	@Override
	public void scaningDevices() {
		System.out.println("------------------scaningDevices");
	}

	@Override
	public void findAvaliableKey(MDVirtualKey mdVirtualKey) {
		// The door opens as soon as the agent reports a usable key, with no further confirmation
		// from the user.
		MiaodouKeyAgent.openDoor(mdVirtualKey);
	}

	@Override
	public void onComplete(int action, MDVirtualKey key) {
		// 开门动作完成
		if (action == 1008) {
			// The key's display name goes into the toast, and key.community is saved as the
			// record's door id.
			soundTool.playSound(R.raw.door, false);
			adapter.cleanRotateDoorOpenView();
			Toast.makeText(mContext, "开门成功," + key.name + "门已经打开",
					Toast.LENGTH_SHORT).show();
			saveOpenDoorRecord(key.community);
		}
	}

	@Override
	public void onError(int action, int errCode) {
		// The adapter's open-door view is cleared for every error before the code is classified;
		// the first switch only logs the code's name.
		adapter.cleanRotateDoorOpenView();
		switch (errCode) {
		case 0:
			System.out.println("MDResCode.ERR_UNKNOWN");
			break;

		case -2006:
			System.out.println("MDResCode.ERR_DEVICE_DISCONNECT");
			break;

		case -2007:
			System.out.println("MDResCode.ERR_DEVICE_PARSE_RESPONSE_FAIL");
			break;

		case -2005:
			System.out.println("MDResCode.ERR_DEVICE_OPEN_FAIL");
			break;

		case -2004:
			System.out.println("MDResCode.ERR_DEVICE_CONNECT_FAIL");
			break;

		case -2001:
			System.out.println("MDResCode.ERR_DEVICE_ADDRESS_EMPTY");
			break;

		case -2002:
			System.out.println("MDResCode.ERR_BLUETOOTH_DISABLE");
			break;
		}

		// Codes 0, -2006 and -2007 go through openFailure silently. Codes -2005, -2004, -2001 and
		// -2002 do the same and also toast a retry prompt. Code -2003 reports that no nearby
		// device was found. Other codes get only the cleanup above.
		switch (errCode) {
		case 0:
		case -2006:
		case -2007:
			openFailure(false);
			break;

		case -2005:
		case -2004:
		case -2001:
		case -2002:
			openFailure(true);
			break;

		// 附近没有可用设备
		case -2003:
			noAvaliableDevice();
			break;
		}
	}

	public void openFailure(boolean showMessage) {
		// Registration with the agent is repeated only when checkBluetoothEnable reports Bluetooth
		// off, so a failure with Bluetooth on just shows the optional message.
		if (!MiaodouKeyAgent.checkBluetoothEnable()) {
			MiaodouKeyAgent.registerBluetooth(this);
		}
		if (showMessage) {
			showOpenFailure();
		}
	}

	protected void showOpenFailure() {
		CommUtils.showToast(mContext, "开门失败，请重试");
	}

	private void noAvaliableDevice() {
		CommUtils.showToast(mContext, "未扫描到附近可使用的蓝牙设备");
	}

	/**
	 * spannable must already hold the text. Three spans cover the range from start (included) to
	 * end (excluded): an underline, a click that opens MainActivty with mainFlag 2 and finishes
	 * this screen, and a blue colour. For the tip "请到个人中心智能钥匙里获取您的钥匙", 2 to 6 covers "个人中心".
	 */
	public void underline(int start, int end) {
		CharacterStyle span = null;

		span = new UnderlineSpan();
		spannable.setSpan(span, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置点击事件
		spannable.setSpan(new Clickable(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OneKeyOpenDoorActivity.this,
						MainActivty.class);
				intent.putExtra("mainFlag", 2);
				startActivity(intent);
				finish();

			}
		}), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannable.setSpan(new ForegroundColorSpan(0xff219efe), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}
}
