/*
 * Singleton that runs classic Bluetooth discovery to find a lock device and reports the outcome to
 * a caller's handler. Each scan registers a receiver, starts adapter discovery and launches a
 * watchdog thread that counts seconds. Found devices are matched against every stored key, one
 * chosen key, or lock name patterns for binding. A match or the timeout calls finishDiscovery,
 * which cancels discovery, unregisters the receiver and sends TYPE_SCAN_FINISH with the key or
 * device, or TYPE_SCAN_FINISH_NULL. A bind scan that times out with BLE enabled is restarted once
 * with BLE disabled, not reported as a failure.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class BluetoothScan {

	/**
	 * 扫描当前绑定的手机的所有钥匙
	 */
	public static final int TYPE_SCAN_ALL_KEY = 1;
	/**
	 * 扫描指定的钥匙
	 */
	public static final int TYPE_SCAN_ONE_KEY = 2;
	/**
	 * 搜索选择ssid绑定门锁
	 */
	public static final int TYPE_SCAN_BIND = 3;

	/**
	 * 扫描结束
	 */
	public static final int TYPE_SCAN_FINISH = 1001;
	/**
	 * 扫描结束且未扫描到该钥匙
	 */
	public static final int TYPE_SCAN_FINISH_NULL = 1002;

	private BluetoothAdapter mBtAdapter;
	private MyBroadcastReceiver mReceiver;
	private static BluetoothScan instance;

	private String deviceAddress;
	private String deviceName;

	Context mContext;
	/**
	 * The watchdog runs only while discoveryThread is its own thread, so setting this to null or
	 * starting a new scan ends the old loop.
	 */
	volatile Thread discoveryThread;
	volatile boolean thread_exit = false;
	int count = 0;
	private MDVirtualKey mKey;
	Handler scanHandler;
	int scanType = TYPE_SCAN_ONE_KEY; // 扫描类型
	boolean ble_enable = false;
	Runnable runnable = new Runnable() {

		public void run() {
			long start_time = System.currentTimeMillis();
			Thread self = Thread.currentThread();
			while (!thread_exit && discoveryThread == self) {
				// count rises once per second and is checked before each sleep, so the timeout
				// fires about five seconds after the scan starts.
				if (count >= 5) {
					if (ble_enable && scanType == TYPE_SCAN_BIND) {
						thread_exit = true;
						timerHandler.sendEmptyMessage(1);
					} else {
						thread_exit = true;
						timerHandler.sendEmptyMessage(0);
					}
				}

				AppUtil.sleep(1000);
				// Only the current watchdog increments count, so a replaced thread finishing its
				// last sleep cannot advance the new scan's counter.
				if (discoveryThread == self) {
					count++;
				}
			}
			long end_time = System.currentTimeMillis();
		}
	};

	/**
	 * Created with no looper argument, so it runs on the thread that built the singleton; timeouts
	 * reach finishDiscovery and the handler there instead of on the watchdog thread.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				discoveryThread = null;
				count = 0;
				finishDiscovery(false, null, null);
			} else if (msg.what == 1) {
				discoveryThread = null;
				count = 0;
				// The BLE bind timeout skips finishDiscovery and retries. The receiver stays
				// registered, and initReceiver then leaves it as is.
				sendEmptyMessage(3);
			} else if (msg.what == 3) {

				// After a 200 ms pause on the handler thread, the agent's shared BLE flag is
				// cleared and a bind scan starts again without BLE.
				AppUtil.sleep(200);
				ble_enable = false;
				MiaodouKeyAgent.mBLE_enable = ble_enable;
				doDiscoveryForBind(scanHandler, ble_enable);
			}
		}

	};

	private BluetoothScan(Context context) {
		mContext = context;
	}

	/**
	 * Only the first context passed in is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static BluetoothScan getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothScan(context);
		}
		return instance;
	}

	protected void initReceiver() {
		// The null check stops repeated scans from registering a second receiver; finishDiscovery
		// unregisters it and resets the field to null.
		if (mReceiver == null) {
			// Register for broadcasts when a device is discovered
			mReceiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_FOUND);
			mContext.registerReceiver(mReceiver, filter);

			// Register for broadcasts when discovery has started
			filter = new IntentFilter(
					BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			mContext.registerReceiver(mReceiver, filter);

			// Register for broadcasts when discovery has finished
			filter = new IntentFilter(
					BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			mContext.registerReceiver(mReceiver, filter);
		}

	}

	public void finishDiscovery(boolean success, MDVirtualKey key,
			BluetoothDevice device) {
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}

		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (scanHandler != null) {
			if (success) {// 搜索到了
				Message msg = new Message();
				// On success a key is preferred over a device; the failure message carries no obj.
				if (key != null) {
					msg.obj = key;
				} else if (device != null) {
					msg.obj = device;
				}
				msg.what = TYPE_SCAN_FINISH;
				scanHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = TYPE_SCAN_FINISH_NULL;
				scanHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 搜索周围蓝牙钥匙
	 * 
	 * @param handle
	 *            搜索结果handle
	 */
	public void doDiscovery(Handler handle) {
		this.scanHandler = handle;
		thread_exit = false;
		scanType = TYPE_SCAN_ALL_KEY;
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		discoveryOnline();
	}

	/**
	 * 结合MAC地址与SSID搜索
	 * 
	 * @param handle
	 *            搜索结果handle
	 * @param key
	 *            要搜索的钥匙
	 */
	public void doDiscovery(Handler handle, MDVirtualKey key) {
		this.thread_exit = false;
		this.scanHandler = handle;
		this.mKey = key;
		this.scanType = TYPE_SCAN_ONE_KEY;
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		discoveryOnline();
	}

	/**
	 * 搜索有效的蓝牙门锁 符合 SmartKey_*L、SmartKey_*E或者SmartKey_*B
	 * 
	 * @param handle
	 *            搜索结果handle
	 * @param bleEnable
	 *            是否启用蓝牙4.0
	 */
	public void doDiscoveryForBind(Handler handle, boolean bleEnable) {
		this.scanType = TYPE_SCAN_BIND;
		this.scanHandler = handle;
		this.thread_exit = false;
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		this.ble_enable = bleEnable;
		discoveryOnline();
	}

	private void discoveryOnline() {
		initReceiver();
		// Any discovery already in progress is cancelled, so each scan starts afresh.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();

		// Resetting count and replacing discoveryThread stops any earlier watchdog and gives the
		// new scan a full five seconds.
		count = 0;
		discoveryThread = new Thread(runnable);
		discoveryThread.start();
	}

	private boolean checkDeviceForBind() {
		// Bind names must start with "SmartKey_". With BLE enabled only names ending in L or B
		// match; without it, L, E or B match.
		if (ble_enable) {
			if (AppUtil.isNotEmpty(deviceName)
					&& deviceName.startsWith("SmartKey_")) {
				if (deviceName.endsWith("L") || deviceName.endsWith("B")) {
					return true;
				}
			}

		} else {
			if (AppUtil.isNotEmpty(deviceName)
					&& deviceName.startsWith("SmartKey_")) {
				if (deviceName.endsWith("L") || deviceName.endsWith("E")) {
					return true;
				} else if (deviceName.endsWith("B")) {
					// A name such as "SmartKey_1B" found while BLE is off also switches the
					// agent's shared BLE flag on.
					MiaodouKeyAgent.mBLE_enable = true;
					return true;
				}
			}
		}

		return false;
	}

	private MDVirtualKey checkDeviceForAll() {
		MDVirtualKey key;
		// Returns the first key in list order whose device matches, or null.
		Iterator iterator = MiaodouKeyAgent.keyList.iterator();
		while (iterator.hasNext()) {
			key = (MDVirtualKey) iterator.next();
			if (checkDevice(key)) {
				return key;
			}
		}
		return null;
	}

	private boolean checkDevice(MDVirtualKey keyModel) {
		// A stored MAC address takes priority; only keys without one are matched by device name
		// against server_ssid.
		if (AppUtil.isNotEmpty(keyModel.address)) {
			return checkBluetoothWithAddress(keyModel.address, deviceAddress);
		} else {
			return checkBluetooth(deviceName, keyModel.server_ssid);
		}
	}

	// 判断设备的蓝牙名称是否与目标一致
	private boolean checkBluetooth(String deviceName, String target) {
		if (AppUtil.isNotEmpty(deviceName) && AppUtil.isNotEmpty(target)) {
			if (deviceName.equals(target)) {
				return true;
			}
		}

		return false;
	}

	// 通过本地的Mac地址与发现的蓝牙的Mac地址进行比较
	private boolean checkBluetoothWithAddress(String mac, String address) {
		if (AppUtil.isNotEmpty(address)) {
			// Colons are removed before an exact, case-sensitive comparison, e.g.
			// "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
			String result = address.replaceAll(":", "");
			if (AppUtil.isNotEmpty(mac) && mac.equals(result)) {
				return true;
			}
		}
		return false;
	}

	class MyBroadcastReceiver extends BroadcastReceiver {

		private MyBroadcastReceiver() {
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// When discovery finds a device
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// The check methods read these fields, so they must be set before the switch
				// below.
				deviceName = device.getName();
				deviceAddress = device.getAddress();

				switch (scanType) {
				case TYPE_SCAN_ALL_KEY:
					MDVirtualKey key = checkDeviceForAll();
					if (key != null) {
						thread_exit = true;
						discoveryThread = null;

						// A key matched by name learns the device's colon-free MAC, so later scans
						// match it by address.
						if (AppUtil.isEmpty(key.address)) {
							key.address = deviceAddress.replaceAll(":", "");
						}
						finishDiscovery(true, key, null);
					}
					break;
				case TYPE_SCAN_ONE_KEY:
					if (checkDevice(mKey)) {

						thread_exit = true;
						discoveryThread = null;
						if (AppUtil.isEmpty(mKey.address)) {
							mKey.address = deviceAddress.replaceAll(":", "");
						}
						finishDiscovery(true, mKey, null);

					}
					break;
				case TYPE_SCAN_BIND:
					// Bind scans report the raw BluetoothDevice rather than a key.
					if (checkDeviceForBind()) {
						thread_exit = true;
						discoveryThread = null;
						finishDiscovery(true, null, device);
					}

					break;
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

			}

		}
	}
}
