// Stand-in for the Miaodou door SDK's agent: a lock can't be reached here, so it reports through MDActionListener as a lock in reach (set by a test's own call) would.
package com.dalretec.miaodou.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiaodouKeyAgent {

	/** 开门 */
	private static final int ACTION_OPEN_DOOR = 1008;
	/** 扫描钥匙 */
	private static final int ACTION_SCAN = 1001;

	// MDResCode
	private static final int ERR_DEVICE_ADDRESS_EMPTY = -2001;
	private static final int ERR_BLUETOOTH_DISABLE = -2002;
	private static final int ERR_NO_DEVICE = -2003;

	public static boolean mBLE_enable = false;
	/** 已知的钥匙 */
	public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();

	private static MDActionListener mListener;
	private static Handler mHandler;
	/** 附近的门锁(server_ssid) */
	private static final Set<String> locksInReach = new HashSet<String>();

	public static void init(Context context) {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static void setMDActionListener(MDActionListener listener) {
		mListener = listener;
	}

	/** Puts the lock of this id in reach of the phone, or out of it (a test's own call: no lock is near here). */
	public static void setLockInReach(String lockId, boolean inReach) {
		if (inReach) {
			locksInReach.add(lockId);
		} else {
			locksInReach.remove(lockId);
		}
	}

	public static boolean checkBluetoothEnable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Bluetooth off: asks the user to turn it on. On: looks for the known keys' locks; a lock in
	 * reach is reported by findAvaliableKey, none by ERR_NO_DEVICE.
	 */
	public static void registerBluetooth(Activity activity) {
		if (!checkBluetoothEnable()) {
			activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			return;
		}
		if (keyList.isEmpty()) {
			return;
		}
		if (mListener != null) {
			mListener.scaningDevices();
		}
		for (final MDVirtualKey key : keyList) {
			if (locksInReach.contains(key.server_ssid)) {
				post(new Runnable() {
					public void run() {
						if (mListener != null)
							mListener.findAvaliableKey(key);
					}
				});
				return;
			}
		}
		error(ACTION_SCAN, ERR_NO_DEVICE);
	}

	public static void unregisterMiaodouAgent() {
		mListener = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Opens the door of a key given by the app's server: lock name, door (cell) id and lock id,
	 * which is also the lock's Bluetooth name. The key is kept for later scans.
	 */
	public static void openDoor(Context context, String appId, String lockName, String cellId, String lockId) {
		MDVirtualKey key = null;
		for (MDVirtualKey k : keyList) {
			if (k.server_ssid != null && k.server_ssid.equals(lockId)) {
				key = k;
			}
		}
		if (key == null) {
			key = new MDVirtualKey();
			key.server_ssid = lockId;
			keyList.add(key);
		}
		key.name = lockName;
		key.community = cellId;
		openDoor(key);
	}

	public static void openDoor(final MDVirtualKey key) {
		if (!checkBluetoothEnable()) {
			error(ACTION_OPEN_DOOR, ERR_BLUETOOTH_DISABLE);
		} else if (AppUtil.isEmpty(key.server_ssid)) {
			error(ACTION_OPEN_DOOR, ERR_DEVICE_ADDRESS_EMPTY);
		} else if (!locksInReach.contains(key.server_ssid)) {
			error(ACTION_OPEN_DOOR, ERR_NO_DEVICE);
		} else {
			post(new Runnable() {
				public void run() {
					if (mListener != null)
						mListener.onComplete(ACTION_OPEN_DOOR, key);
				}
			});
		}
	}

	private static void error(final int action, final int errCode) {
		post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onError(action, errCode);
			}
		});
	}

	// 结果在主线程回调, 同真实设备的应答一样在调用之后到达
	private static void post(Runnable r) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(r);
	}
}
