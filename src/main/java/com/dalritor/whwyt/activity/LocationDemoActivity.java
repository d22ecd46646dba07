/*
 * Shows a Baidu map centred on the phone's current position. onCreate sets a 15.5 zoom, turns on
 * the location layer and starts a LocationClient. Each fix the client reports updates the location
 * marker and pans the map there. The lifecycle methods forward to the MapView, and onDestroy stops
 * location first, then tears the map down.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalritor.app.R;

/**
 * 小区地图: locates the phone and shows the map around it (nothing is passed in).
 */
public class LocationDemoActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location, false, true, 1);
		setTitle("小区地图");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Fixed zoom level; each location fix only pans the map and never changes the zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.5f));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		// Fixes come in bd09ll, the coordinate type the Baidu map draws in, so the marker sits on
		// the right spot.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// onDestroy sets mMapView to null, so any fix that arrives after teardown is
				// dropped.
				if (mMapView == null) {
					return;
				}
				mBaiduMap.setMyLocationData(new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build());
				// 移到定位点
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
						location.getLatitude(), location.getLongitude())));
			}
		});
		// The options must be set before start so the first fix already uses them.
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped first so no fix can arrive while the map is being destroyed.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
