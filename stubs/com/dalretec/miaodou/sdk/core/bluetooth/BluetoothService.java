// Stand-in for the Miaodou door SDK's BluetoothService (classic RFCOMM link to a lock): no link can be made here, connect reports "not connected".
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.content.Context;
import android.os.Handler;

public class BluetoothService {

	Context mContext;
	Handler mHandler;

	public BluetoothService(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/** 重新开始(断开当前连接) */
	public void start() {
	}

	public void open_cancel() {
	}

	public void stop() {
	}

	public void connect(String address) {
		// 状态变化: 4 = 连接失败
		mHandler.obtainMessage(1, 4, -1).sendToTarget();
	}

	public void write(byte[] out) {
	}
}
