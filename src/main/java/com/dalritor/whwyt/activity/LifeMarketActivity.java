/*
 * Shows markets on a Baidu map under three tabs: near the user's own community, near the device's
 * current position, and an exact lookup through a province, city, area and community cascade. Each
 * tab's request goes through httpGet with a type of 1, 2 or 3, which keeps the parsed result per
 * type and hands it to setViewData to redraw the map. Location tracking starts only when the
 * second tab is first chosen, and the first fix triggers the type 2 request. The lookup tab loads
 * a region tree from SPUtils or the network, fills four ViewLeft columns, and each choice in
 * getValue cascades through updateCities, updateAreas and searchVallage down to httpGet(3).
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.FirmInfoListBean;
import com.dalritor.whwyt.bean.FirmInfoListBean.MarketInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.bean.VallageBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.service.MyOrientationListener;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.ExpandTabView;
import com.dalritor.whwyt.view.TopIndicator;
import com.dalritor.whwyt.view.TopIndicator.OnTopIndicatorListener;
import com.dalritor.whwyt.view.ViewLeft;
import com.dalritor.whwyt.view.ViewLeft.OnSelectListener;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LifeMarketActivity extends BaseActivity implements OnClickListener,OnTopIndicatorListener,OnSelectListener {
	// 定位相关
	VallageBean bean;
	/**
	 * Null until initLocation runs; onStart, onStop, onDestroy and onIndicatorSelected all read
	 * null as "location tracking never started".
	 */
	private LocationClient mLocationClient;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor mIconLocation;// 定位图标
	private BitmapDescriptor mCommunityIcon;// 小区图标
	private BitmapDescriptor mMarker;// 店铺标志
	/**
	 * Latest heading from the orientation callback, read by every location fix as the direction of
	 * the location arrow.
	 */
	private float mCurrentX;// 方向
	private MyOrientationListener myOrientationListener;
	private ViewLeft viewLeft1;
	private ViewLeft viewLeft2;
	private ViewLeft viewLeft3;
	protected ViewPageFragmentAdapter mTabsAdapter;
	private ViewLeft viewLeft4;
	private MyLocationConfiguration.LocationMode mLocationMode;
	@ViewInject(R.id.expandtab_view)
	private ExpandTabView mExpandView;
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.top_indicator)
	private TopIndicator mTopIndicator;

	// 生活菜场数据
	private FirmInfoListBean myCommutyListBean;// 附近小区的菜场信息
	/**
	 * Results are kept per tab so that picking a tab again redraws from memory instead of sending
	 * a new request.
	 */
	private FirmInfoListBean mySiteListBean;// 我的位置附近的菜场信息
	FirmInfoListBean firmInfoListBeanMyself;
	private FirmInfoListBean mySeachListBean;
	private MyLocationListener mLocationListener;
	FirmInfoListBean.MarketInfo maketInfoCommu;// 小区菜场信息
	FirmInfoListBean.MarketInfo maketInfoCommuFind;// 小区菜场信息

	// 数据
	private List<ProvinceInfo> listDataProvince = new ArrayList<ProvinceInfo>();

	List<View> viewList = new ArrayList<View>();
	/**
	 * Order matches tab indexes 0 to 2 in onIndicatorSelected, which correspond to request types 1
	 * to 3.
	 */
	private String[] mLabels = { "小区附近", "我的附近", "精确查找" };

	/**
	 * One drawable per tab, in the same order as mLabels.
	 */
	int[] darwableIndex = {R.drawable.bg_checkbox_lifemarket_menu_0,
			R.drawable.bg_checkbox_lifemarket_menu_1,
			R.drawable.bg_checkbox_lifemarket_menu_2 };

	/**
	 * Lets only the first location fix send the type 2 request; later fixes, about one a second,
	 * only refresh the coordinates.
	 */
	private boolean isFirstIn = true;// 开启程序定位到我的位置
	/**
	 * Stays 0.0 until the first fix arrives, so type 2 drawing depends on a fix having been
	 * received.
	 */
	private double mLatitude = 0.0d;// 纬度
	private double mLongtitude = 0.0d;// 经度

	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Zero-based rows of the chosen province [0], city [1] and area [2], used to walk
	 * listDataProvince; getValue and updateCities write them.
	 */
	private int[] mCurrentValue = new int[4];// 当前城市所在列表的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_lift_market, true, true, 1);
		ViewUtils.inject(this);
		setTitle("生活菜场");
		initView();
		// Initial type 1 load: httpGet takes the community id from the stored user info, so the id
		// and coordinates passed here are empty.
		httpGet(1, "", "", "");
	}

	private void initView() {
		mTopIndicator.setData(mContext, darwableIndex, mLabels, 1);
		mTopIndicator.setOnTopIndicatorListener(this);
		// Marks tab 0 as shown, matching the type 1 request sent from onCreate.
		mTopIndicator.setTabsDisplay(LifeMarketActivity.this, 0);

		mIconLocation = BitmapDescriptorFactory
				.fromResource(R.drawable.main_icon_follow);
		mCommunityIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.community_mark_pic);
		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.maker);

		mBaiduMap = mMapView.getMap();
		// 缩放地图大小
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.5f);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Community markers carry isCommunity=1, while shop markers carry only "info", so
				// getInt falls back to 0 for them and only shop markers open the dialog; returning
				// false leaves the map's default click handling in place.
				if (marker.getExtraInfo().getInt("isCommunity") != 1) {
					MarketInfo info = (MarketInfo) marker.getExtraInfo().get(
							"info");
					createMarketDialog(info);
				}
				return false;
			}
		});

	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		mLocationMode = LocationMode.NORMAL;
		mLocationClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);

		LocationClientOption option = new LocationClientOption();

		// bd09ll matches the map's coordinate system, and a scan span of 1000 ms makes the client
		// report a fix about every second, so onReceiveLocation runs repeatedly.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(1000);

		mLocationClient.setLocOption(option);

		myOrientationListener = new MyOrientationListener(
				LifeMarketActivity.this);
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						mCurrentX = x;
					}
				});
		mBaiduMap.setMyLocationEnabled(true);

		// Guards against starting a client that onStart may already have started.
		if (!mLocationClient.isStarted())
			mLocationClient.start();

		myOrientationListener.start();

	}

	/**
	 * 定位监听器
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The reported radius becomes the accuracy circle and mCurrentX the arrow direction,
			// so the heading is only as fresh as the last orientation callback.
			MyLocationData data = new MyLocationData.Builder()
					.direction(mCurrentX).accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(data);

			// The configuration is rebuilt on every fix, using mIconLocation as the custom arrow.
			MyLocationConfiguration config = new MyLocationConfiguration(
					mLocationMode, true, mIconLocation);
			mBaiduMap.setMyLocationConfigeration(config);
			// 更新经纬度
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			// 首次定位时，查询我的位置附近的菜场
			if (isFirstIn) {
				httpGet(2, String.valueOf(mLatitude),
						String.valueOf(mLongtitude), "");
				isFirstIn = false;
			}

		}
	}

	/**
	 * 从网络获取数据
	 */
	private void httpGet(final int type, String latitude, String Longtitude,
			String id) {
		// Both the user id and, for type 1, the community id come from the stored user info.
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));

			// Type 1 uses the user's own community id; type 2 passes an empty id, and type 3
			// passes the id of the chosen community.
			if (type == 1) {
				joParams.put("vallage_property_id", info.vallage_id);
			} else {
				joParams.put("vallage_property_id", id);
			}

			// x carries longitude and y latitude; addShopMarker and setViewData read the response
			// with the same convention, building LatLng(y, x).
			joParams.put("coordinate_x", Longtitude);
			joParams.put("coordinate_y", latitude);
			joParams.put("type", type + "");
			NetworkHelper nh = new NetworkHelper(mContext, joParams,
					CommonURL.getFirmInfoList) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					FirmInfoListBean firmInfoListBean = GsonUtils.jsonToBean(
							jsonResponse.toString(), FirmInfoListBean.class);
					// The response is stored and drawn under the type it was requested with.
					if (type == 1) {
						myCommutyListBean = firmInfoListBean; // 小区附近
					} else if (type == 2) {
						mySiteListBean = firmInfoListBean; // 我的位置附近
					} else {
						mySeachListBean = firmInfoListBean;// 精确查找
					}
					setViewData(firmInfoListBean, type);
				}

			};
			nh.setPromptMess("");
			nh.post();
		} catch (JSONException e) {
			// If building the parameters fails, only a short toast is shown and no request is
			// posted.
			Toast.makeText(mContext, "catch", 0).show();
			e.printStackTrace();
		}
	}

	/**
	 * These lists back the four ViewLeft columns; the update methods clear and refill them in
	 * place and then hand them to setData.
	 */
	List<String> tmpListProvince = new ArrayList<String>();
	List<String> tmpListCity = new ArrayList<String>();
	List<String> tmpListArea = new ArrayList<String>();
	List<String> tmpListComm = new ArrayList<String>();

	/**
	 * 为筛选框赋值
	 */
	private void initExpandsView(List<ProvinceInfo> listDataProvince) {

		// 初始化省数据
		for (int i = 0; i < listDataProvince.size(); i++) {
			tmpListProvince
					.add(CommUtils.decode(listDataProvince.get(i).province_name));
		}
		// 市级数据
		for (int i = 0; i < listDataProvince.get(0).cityInfo.size(); i++) {
			tmpListCity.add(CommUtils.decode(listDataProvince.get(0).cityInfo
					.get(i).city_name));
		}
		// 区级数据
		for (int i = 0; i < listDataProvince.get(0).cityInfo.get(0).areaInfo
				.size(); i++) {
			tmpListArea.add(CommUtils
					.decode(listDataProvince.get(0).cityInfo.get(0).areaInfo
							.get(i).area_name));
		}
		// The last argument is the column level 1 to 4, which comes back as whichItem in getValue.
		viewLeft1 = new ViewLeft(this, tmpListProvince, 1);
		viewLeft2 = new ViewLeft(this, tmpListCity, 2);
		viewLeft3 = new ViewLeft(this, tmpListArea, 3);
		viewLeft4 = new ViewLeft(this, tmpListComm, 4);

		mViewArray.add(viewLeft1);
		mViewArray.add(viewLeft2);
		mViewArray.add(viewLeft3);
		mViewArray.add(viewLeft4);

		// Initial panel titles follow the default first entries; the community column shows a
		// prompt until searchVallage fills it.
		mTextArray.add(tmpListProvince.get(0));
		mTextArray.add(tmpListCity.get(0));
		mTextArray.add(tmpListArea.get(0));
		mTextArray.add("选择小区");

		mExpandView.setValue(mTextArray, mViewArray);
		viewLeft1.setOnSelectListener(this);
		viewLeft2.setOnSelectListener(this);
		viewLeft3.setOnSelectListener(this);
		viewLeft4.setOnSelectListener(this);
		// 将默认小区的地址赋值给面板
		String areaCode = listDataProvince.get(0).cityInfo.get(0).areaInfo
				.get(0).code;
		searchVallage(areaCode, true);
	}

	/**
	 * Panel titles, one per column, handed to mExpandView together with mViewArray.
	 */
	ArrayList<String> mTextArray = new ArrayList<String>();

	/**
	 * 更新城市
	 */
	private void updateCities(int distance) {
		tmpListCity.clear();
		for (int i = 0; i < listDataProvince.get(distance - 1).cityInfo.size(); i++) {
			tmpListCity
					.add(CommUtils.decode(listDataProvince.get(distance - 1).cityInfo
							.get(i).city_name));
		}
		viewLeft2.setData(tmpListCity);
		mExpandView.setTitle(tmpListCity.get(0), 1);
		mCurrentValue[1] = 0;
		updateAreas(0);
	}

	/**
	 * 更新地区
	 */
	private void updateAreas(int distance) {
		tmpListArea.clear();
		for (int i = 0; i < listDataProvince.get(mCurrentValue[0]).cityInfo
				.get(distance).areaInfo.size(); i++) {
			tmpListArea
					.add(CommUtils
							.decode(listDataProvince.get(mCurrentValue[0]).cityInfo
									.get(distance).areaInfo.get(i).area_name));
		}
		viewLeft3.setData(tmpListArea);
		mExpandView.setTitle(tmpListArea.get(0), 2);
		String areaCode = listDataProvince.get(mCurrentValue[0]).cityInfo
				.get(distance).areaInfo.get(0).code;
		searchVallage(areaCode, true);
	}

	/**
	 * Posts the area code with an empty search text; on success bean is replaced and the community
	 * column refilled, and a non-empty result selects the first community and sends httpGet(3),
	 * while an empty one only shows a prompt and leaves the map untouched.
	 */
	private void searchVallage(String areacode, boolean isShowDialog) {

		JSONObject jsonParams = new JSONObject();
		// A parameter error is only logged and the request is still posted.
		try {
			jsonParams.put("area_code", areacode);
			jsonParams.put("searchTxt", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		NetworkHelper nh = new NetworkHelper(mContext, jsonParams,
				CommonURL.getVallageInfo) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				bean = GsonUtils.jsonToBean(response, VallageBean.class);
				tmpListComm.clear();
				if (bean.vallage.size() != 0) {
					for (int i = 0; i < bean.vallage.size(); i++) {
						tmpListComm.add(CommUtils
								.decode(bean.vallage.get(i).vallage_name));
					}
					viewLeft4.setData(tmpListComm);
					mExpandView.setTitle(tmpListComm.get(0), 3);
					// 默认定位到当前第一个小区中
					httpGet(3, "", "", bean.vallage.get(0).vallage_id);
				} else {
					ToastUtils.show(mContext, "暂无小区信息");
					viewLeft4.setData(tmpListComm);
					mExpandView.setTitle("暂无信息", 3);
				}
			}

		};
		nh.setShowProgressDialog(isShowDialog);
		nh.post();
	}

	/**
	 * 添加菜场覆盖物
	 * 
	 * @param info 菜场信息
	 */
	private void addShopMarker(FirmInfoListBean.MarketInfo info) {
		// 经纬度
		LatLng point = new LatLng(Double.parseDouble(info.coordinate_y),
				Double.parseDouble(info.coordinate_x));
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(mMarker).zIndex(9);
		// 在地图上添加Marker，并显示
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		marker.setExtraInfo(bundle);
	}

	/**
	 * 添加小区覆盖物
	 * 
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	private void addCommutyMarker(double latitude, double longitude) {
		// 经纬度
		LatLng point = new LatLng(latitude, longitude);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(mCommunityIcon).zIndex(9);
		// 在地图上添加Marker，并显示
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		Bundle bundle = new Bundle();
		bundle.putInt("isCommunity", 1);
		marker.setExtraInfo(bundle);

		// 添加小区小区范围
		addCycle(latitude, longitude);
	}

	/**
	 * Builds a floating dialog showing the market's picture, decoded name and phone; its button
	 * opens LifeFoodsMainActivity with the same MarketInfo under "info" and closes the dialog.
	 */
	public void createMarketDialog(final MarketInfo info) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogFloating);
		dialog.setContentView(R.layout.dialog_life_market);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		ImageView img = (ImageView) window.findViewById(R.id.img_market_pic);
		TextView tvMarketName = (TextView) window
				.findViewById(R.id.tv_market_name);
		TextView tvMarketPhone = (TextView) window
				.findViewById(R.id.tv_market_phone);
		Button btnMarket = (Button) window.findViewById(R.id.btn_go_market);
		// Loads the image asynchronously with the shared ImageLoader, so the dialog can show
		// before the picture arrives.
		ImageLoader.getInstance().displayImage(info.photo_min_path, img,
				BitmapTools.options_top_picture);
		tvMarketName.setText(CommUtils.decode(info.name));
		tvMarketPhone.setText(info.mobile);
		btnMarket.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LifeMarketActivity.this,
						LifeFoodsMainActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 设置菜场范围，小区范围半径为1000
	 */
	private void addCycle(Double latitude, Double longtitude) {
		CircleOptions circleOptions = new CircleOptions();
		// 定义圆形的圆心坐标
		circleOptions.center(new LatLng(latitude, longtitude));
		// 设置圆的填充颜色
		circleOptions.fillColor(0x99C4D9F9);
		// 设置圆的半径
		circleOptions.radius(1000);
		// 设置圆的边框粗细和颜色
		circleOptions.stroke(new Stroke(3, 0x7774BAF5));
		// 在地图上显示圆
		mBaiduMap.addOverlay(circleOptions);
	}

	/**
	 * 定位到我的地址
	 * 
	 * @param latitude 纬度
	 * @param longtitude 经度
	 */
	public void locationMyDesk(Double latitude, Double longtitude) {
		LatLng latLng = new LatLng(latitude, longtitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(msu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the activity's lifecycle forwarded to it.
		mMapView.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// initLocation creates mLocationClient and myOrientationListener together, so both are
		// non-null here once it has run. Before the "my nearby" tab is first opened, nothing is restarted.
		if (mLocationClient != null) {
			if (mBaiduMap != null)
				mBaiduMap.setMyLocationEnabled(true);

			if (!mLocationClient.isStarted())
				mLocationClient.start();

			myOrientationListener.start();
		}
	}

	/**
	 * Disables the location layer and stops location and orientation updates while hidden; onStart
	 * turns them back on.
	 */
	@Override
	protected void onStop() {
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);

		if (mLocationClient != null) {
			mLocationClient.stop();
			myOrientationListener.stop();
		}

		super.onStop();
	}

	/**
	 * The map view is destroyed and its field cleared so later null checks skip it.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocationClient != null)
			mLocationClient.stop();
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}

	}

	/**
	 * 设置数据
	 */
	public void setViewData(FirmInfoListBean firmInfoListBean, int type) {
		if (type == 1) {
			// Hides the lookup panel and closes any open column popup before redrawing.
			mExpandView.setVisibility(View.GONE);
			mExpandView.onPressBack();
			// 小区附近
			if ("0.0".equals(firmInfoListBean.pro_coordinate_x)) {
				ToastUtils.show(mContext, "未获取到该小区信息");
				return;
			}
			// 获取mBaiduMap
			if (mBaiduMap == null)
				return;
			mBaiduMap.clear();
			locationMyDesk(
					Double.parseDouble(firmInfoListBean.pro_coordinate_y),
					Double.parseDouble(firmInfoListBean.pro_coordinate_x));
			addCommutyMarker(
					Double.parseDouble(firmInfoListBean.pro_coordinate_y),
					Double.parseDouble(firmInfoListBean.pro_coordinate_x));
		} else if (type == 2) {
			// 我的位置
			mExpandView.setVisibility(View.GONE);
			mExpandView.onPressBack();
			// 获取mBaiduMap
			if (mBaiduMap == null)
				return;
			mBaiduMap.clear();
			// Uses the stored fix, which is 0.0, 0.0 until the first location arrives.
			locationMyDesk(mLatitude, mLongtitude);
			addCycle(mLatitude, mLongtitude);
		} else {
			// 精确查找
			mExpandView.setVisibility(View.GONE);
			// 获取mBaiduMap
			if (mBaiduMap == null)
				return;
			mBaiduMap.clear();
			// 小区信息为空结果都不应该返回
			if ("0.0".equals(firmInfoListBean.pro_coordinate_x)) {
				ToastUtils.show(mContext, "未获取到该小区信息");
				return;
			}
			locationMyDesk(
					Double.parseDouble(firmInfoListBean.pro_coordinate_y),
					Double.parseDouble(firmInfoListBean.pro_coordinate_x));
			addCommutyMarker(
					Double.parseDouble(firmInfoListBean.pro_coordinate_y),
					Double.parseDouble(firmInfoListBean.pro_coordinate_x));
			// An empty market list keeps the community marker but shows a prompt instead of shop
			// markers.
			if (firmInfoListBean.firmInfoList.size() == 0) {
				ToastUtils.show(mContext, "该小区暂未发现菜场");
				return;
			}
		}
		// Each market becomes one marker carrying its MarketInfo for the click dialog.
		for (int i = 0; i < firmInfoListBean.firmInfoList.size(); i++) {
			MarketInfo maketInfo = firmInfoListBean.firmInfoList.get(i);
			// 为每个菜场添加点标记
			addShopMarker(maketInfo);
		}
	}

	@Override
	public void onIndicatorSelected(int index) {
		mTopIndicator.setTabsDisplay(mContext, index);
		switch (index) {
		case 0:
			// 小区附近
			if (myCommutyListBean != null) {
				setViewData(myCommutyListBean, 1);
			}
			break;
		case 1:
			if (mLocationClient == null) {
				initLocation();
			} else {
				// 我的位置 mySite
				if (mySiteListBean != null) {
					setViewData(mySiteListBean, 2);
				}
			}
			break;
		case 2:
			// 精确查找
			getAreaInfo();
			mBaiduMap.clear();
			mExpandView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取区域信息
	 */
	public void getAreaInfo() {
		String data = (String) SPUtils.get(this, "area_info", "");
		if ("".equals(data)) {
			httpGetArea();
		} else {
			// 已维护到本机上
			BaseBeanWithList areaData = GsonUtils.jsonToBean(data,
					BaseBeanWithList.class);
			if (areaData != null) {
				listDataProvince.addAll(areaData.province);
				if (tmpListProvince.size() == 0) {
					initExpandsView(listDataProvince);
				}
			}

		}

	}

	/**
	 * 获取区域信息
	 */
	private void httpGetArea() {
		NetworkHelper nh = new NetworkHelper(mContext, null,
				CommonURL.getOrgInfo) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				new ParseTask().execute(response);
			}
		};
		nh.post();
	}

	/**
	 * The Gson result is kept in the field data and read in onPostExecute on the UI thread; the
	 * String result is always null.
	 */
	class ParseTask extends AsyncTask<String, String, String> {
		BaseBeanWithList data = null;

		@Override
		protected String doInBackground(String... params) {
			data = GsonUtils.jsonToBean(params[0], BaseBeanWithList.class);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (data != null) {
				listDataProvince.addAll(data.province);
				if (tmpListProvince.size() == 0) {
					initExpandsView(listDataProvince);
				}
			}
		}
	}

	/**
	 * Callback from a ViewLeft: distance is the one-based row as text and whichItem the column 1
	 * to 4, so the column title index is whichItem - 1. For example, picking row "2" in the city
	 * column sets mCurrentValue[1] to 1 and calls updateAreas(1).
	 */
	@Override
	public void getValue(String distance, String showText, int whichItem) {
		// 获取TabView的值
		mExpandView.setTitle(showText, whichItem - 1);
		mExpandView.onPressBack();
		if (whichItem == 1) {
			// 城市 获取城市的当前所在列表的位置
			mCurrentValue[0] = Integer.parseInt(distance) - 1;
			// Passed one-based, because updateCities subtracts 1 itself.
			updateCities(Integer.parseInt(distance));
		} else if (whichItem == 2) {
			// 结合mCurrentValue【0】，这样才能得到州
			mCurrentValue[1] = Integer.parseInt(distance) - 1;
			updateAreas(Integer.parseInt(distance) - 1);
		} else if (whichItem == 3) {
			// 区
			mCurrentValue[2] = Integer.parseInt(distance) - 1;
			String areaCode = listDataProvince.get(mCurrentValue[0]).cityInfo
					.get(mCurrentValue[1]).areaInfo.get(mCurrentValue[2]).code;
			// 定位到区域
			searchVallage(areaCode, true);
		} else {
			// 选择了小区 //单击小区
			httpGet(3, "", "", bean.vallage.get(Integer.parseInt(distance) - 1).vallage_id);
		}

	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open panel popup; the activity finishes only when there
		// is none to close.
		if (!mExpandView.onPressBack()) {
			finish();
		}
	}

}
