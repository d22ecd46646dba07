/*
 * Converts GATT broadcasts from two UART service action families into handler messages:
 * disconnection, services discovered, and incoming data. For data, the raw bytes go in obj and
 * their length in arg1.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class BluetoothLeBroadcastReceiver extends BroadcastReceiver {

	Handler mHandler;

	/**
	 * What codes are offset from 10000 so they stay apart from other messages the same handler may
	 * receive.
	 */
	public static final int WHAT_READMESSAGE = 10000;
	public static final int WHAT_DISCOVERD = WHAT_READMESSAGE + 1;
	public static final int WHAT_DISCONNECTED = WHAT_READMESSAGE + 2;

	public BluetoothLeBroadcastReceiver(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")
				|| action.equals("com.hm.csrUART.ACTION_GATT_DISCONNECTED")) {

			mHandler.sendEmptyMessage(WHAT_DISCONNECTED);

		} else if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {

			mHandler.sendEmptyMessage(WHAT_DISCOVERD);
		} else if (action.equals("com.hm.csrUART.ACTION_GATT_SERVICES_DISCOVERED")) {

			mHandler.sendEmptyMessage(WHAT_DISCOVERD);
		}
		// *********************
		// 蓝牙4.0
		// *********************
		if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
			final byte[] txValue = intent
					.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
			Message msg_recv = new Message();
			msg_recv.what = WHAT_READMESSAGE;
			msg_recv.obj = txValue;
			msg_recv.arg1 = txValue.length;
			mHandler.sendMessage(msg_recv);
		} else if (action.equals("com.hm.csrUART.ACTION_DATA_AVAILABLE")) {
			final byte[] txValue = intent
					.getByteArrayExtra("com.hm.csrUART.EXTRA_DATA");

			Message msg_recv = new Message();
			msg_recv.what = WHAT_READMESSAGE;
			msg_recv.obj = txValue;
			msg_recv.arg1 = txValue.length;
			mHandler.sendMessage(msg_recv);
		} else if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
		}

	}
}
