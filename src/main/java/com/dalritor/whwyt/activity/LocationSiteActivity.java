/*
 * Shows one fixed place on a Baidu map. The latitude, longitude and title come from Intent extras.
 * onCreate sets zoom 15.5, animates the map to the point and drops a marker that uses the maker
 * drawable. The pause, resume and destroy callbacks are passed on to the MapView so the map
 * follows the activity's lifecycle.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalritor.app.R;

public class LocationSiteActivity extends BaseActivity {

	MapView mMapView;
	BaiduMap mBaiduMap;
	boolean isFirstLoc = true;
	/**
	 * Built once in onCreate and reused as the icon for the marker.
	 */
	private BitmapDescriptor mMarker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_site, false, true, 1);
		Intent data = getIntent();
		// Both extras must be present and numeric, note the "longtitude" key. Double.parseDouble
		// throws NullPointerException on null and NumberFormatException on other text, which ends
		// onCreate.
		String latitude = data.getStringExtra("latitude");
		String longtitude = data.getStringExtra("longtitude");
		String title = data.getStringExtra("title");
		this.setTitle(title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.maker);
		mBaiduMap = mMapView.getMap();
		// Zoom is applied first; the later newLatLng update moves only the centre, so the 15.5
		// level stays.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.5f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		/**
		 * 定位到指定的位置
		 */
		locationDesk(Double.parseDouble(latitude), Double.parseDouble(longtitude));
		/**
		 * 添加一个小区Marker
		 */
		addCommutyMarker(Double.parseDouble(latitude), Double.parseDouble(longtitude));
	}

	private void locationDesk(Double latitude, Double longtitude) {
		LatLng ll = new LatLng(latitude,
				longtitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 添加小区撒点
	 *
	 */
	private void addCommutyMarker(double latitude, double longitude) {
		//定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);
		//构建MarkerOption,用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(mMarker).zIndex(9);
		//在地图上添加Marker,并显示
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onPause() {
		// The map view is paused before the base class, and on resume it is resumed before it, the
		// same order both ways.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location layer is turned off before the view is destroyed, and the reference is then
		// dropped.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
