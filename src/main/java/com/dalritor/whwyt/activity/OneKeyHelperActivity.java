/*
 * Offers a one-tap help screen that tracks the device location in the background and, when one of
 * the three emergency icons is tapped, posts the current user's identifiers and the last known
 * address to the help endpoint, then confirms with a dialog. onCreate wires the icons and starts a
 * Baidu LocationClient whose listener keeps userAddress updated. The lifecycle callbacks start and
 * stop that client so updates run only while the activity is in use. The request reads whatever
 * address the listener stored last.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键求助
 * 
 */
public class OneKeyHelperActivity extends BaseActivity implements
		View.OnClickListener {
	// 定位相关
	public MyLocationListenner myListener;
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private ImageView ivIconPolice;
	private ImageView ivIconAmbulate;
	private ImageView ivIconFire;
	/**
	 * The location listener writes this and sendSmsToAffectionTel reads it; it stays empty until
	 * the first fix with an address arrives, so an early tap sends an encoded empty string.
	 */
	private String userAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekey_help, false, true,
				1);
		setTitle("一键求助");
		initViews();
		// This must run in onCreate because it creates mLocationClient, which onResume, onStop and
		// onDestroy use directly.
		InitLocation();
	}

	public void initViews() {
		ivIconPolice = (ImageView) findViewById(R.id.iv_icon_police);
		ivIconAmbulate = (ImageView) findViewById(R.id.iv_icon_ambulance);
		ivIconFire = (ImageView) findViewById(R.id.iv_icon_fire);

		ivIconPolice.setOnClickListener(this);
		ivIconAmbulate.setOnClickListener(this);
		ivIconFire.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three icons share this handler and trigger the same request whichever view was
		// clicked.
		sendSmsToAffectionTel();
	}

	/**
	 * 拨打电话
	 * 
	 * @param tel
	 */
	private void callTel(String tel) {
		CommUtils.callTel(mContext, tel);
	}

	/**
	 * 保存亲属关系短信通知
	 *
	 */
	public void sendSmsToAffectionTel() {
		UserInfo userInfo = CommUtils.getUserInfo(mContext);
		// With no saved user nothing is sent and no feedback is shown.
		if (userInfo != null) {
			JSONObject joParams = new JSONObject();
			try {
				UserInfo info = CommUtils.getUserInfo(mContext);
				joParams.put("user_address", CommUtils.encode(userAddress));
				joParams.put("userid", info.user_id);
				joParams.put("uuid", CustomApplication.getDeviceId_2());
				joParams.put("vallage_id", info.vallage_id);
				joParams.put("owner_id", info.owner_id);
				// property_id comes from the application-wide user object rather than the locally
				// read info.
				joParams.put("property_id", CustomApplication.getUserinfo().property_id);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.seekHelp) {
				@Override
				public void onLoadDataSucc(String mess) throws JSONException {

					showDialog("提示", "已经向您关联的亲属号码，发送了紧急呼救短信", "确认", "取消",
							null, null);
				}

			};
			// If a put above threw, the fields added before the failure are still posted; the
			// dialog appears only through onLoadDataSucc.
			helper.setPromptMess("保存中");
			helper.post();

		}
	}

	/**
	 * 定位
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(tempMode);// 设置定位模式

		option.setCoorType(tempcoor);// 设置返回的坐标类型

		int span = 5000;
		// Together with setIsNeedAddress, each fix every 5 s carries a street address for the
		// listener to store.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms

		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		myListener = new MyLocationListenner();
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 位置监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// The address is overwritten on every fix, so a tap always sends the most recent one
			// received.
			userAddress = location.getAddrStr();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mLocationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This restarts updates when the activity returns after onStop halted them; on the first
		// onResume after onCreate the client is already started.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		if (mLocationClient.isStarted()) {

			mLocationClient.stop();
		}
	}
}
