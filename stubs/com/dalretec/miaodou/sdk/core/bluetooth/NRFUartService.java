// Stand-in for the Miaodou door SDK's NRFUartService (Nordic BLE UART link to a lock): no GATT link can be made here, connect reports a disconnect.
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class NRFUartService extends Service {

	public class LocalBinder extends Binder {
		public NRFUartService getService() {
			return NRFUartService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean initialize() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public void connect(String address) {
		sendBroadcast(new Intent("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED"));
	}

	public void close() {
	}

	public void enableTXNotification() {
	}

	public void writeRXCharacteristic(byte[] value) {
	}
}
