/*
 * Listens to the orientation sensor at UI rate between start and stop. It forwards the x value to
 * a listener when x moves more than one degree from the previous reading. lastX starts at 0, so
 * the first reading is compared against 0.
 */
package com.dalritor.whwyt.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听, 把手机朝向(x轴角度)交给OnOrientationListener
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager mSensorManager;
	private OnOrientationListener mOnOrientationListener;
	private float lastX;

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		if (mSensorManager != null) {
			Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			// On devices without an orientation sensor nothing is registered and no callback ever
			// fires.
			if (sensor != null)
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (mSensorManager != null)
			mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// 变化超过1度才通知
			if (Math.abs(x - lastX) > 1.0 && mOnOrientationListener != null)
				mOnOrientationListener.onOrientationChanged(x);
			// lastX is updated on every event, not only on reported ones, so a slow drift is never
			// reported. For example, 0.5 degrees per event never crosses the threshold.
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		mOnOrientationListener = listener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
