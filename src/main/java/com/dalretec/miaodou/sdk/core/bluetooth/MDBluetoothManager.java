/*
 * Wraps the SDK's Bluetooth plumbing behind one process-wide object. It creates a classic
 * BluetoothService and a scanner, binds the NRF and CSR UART services when the device supports
 * BLE, and registers a broadcast receiver for their GATT actions. Events from the scanner, the
 * classic service and the BLE receiver all arrive on the shared bluetoothHandler. That handler
 * turns each message into a call on the single registered BluetoothListener. Callers must run
 * initBluetooth before scanning, connecting or writing, because those paths use objects created
 * there.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

public class MDBluetoothManager {

	Context mContext;
	 
	private BluetoothScan mBluetoothScan;
	private BluetoothService bluetoothService;
	NRFUartService nrfService;
	CSRUartService csrService;

	private BluetoothLeBroadcastReceiver mBluetoothLeReceiver;
	
	BluetoothListener bluetoothListener;
	
	private MDBluetoothManager(Context context) {
		mContext = context;
	}

	private static MDBluetoothManager instance;
	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored, so the
	 * first caller's context is the one used for binding services and registering receivers.
	 */
	public static MDBluetoothManager getInstance(Context context) {
		if (instance == null) {
			instance = new MDBluetoothManager(context);
		}
		return instance;
	}
	
	/**
	 * Replaces any earlier listener; with null, handler messages are still consumed but reported
	 * to no one.
	 */
	public void setBTListener(BluetoothListener listener){
		bluetoothListener = listener;
	}

	/**
	 * The feature check can only raise the shared mBLE_enable flag, never clear it. Binding is
	 * asynchronous, so nrfService and csrService stay null until their onServiceConnected
	 * callbacks run.
	 */
	public void initBluetooth() {
		if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			MiaodouKeyAgent.mBLE_enable = true;
		}

		mBluetoothScan = BluetoothScan.getInstance(mContext);
		bluetoothService = new BluetoothService(mContext, bluetoothHandler);

		if (MiaodouKeyAgent.mBLE_enable) {
			service_nrf_init();
			service_csr_init();
		}
	}

	/**
	 * Returns false both when the device has no default adapter and when the adapter exists but is
	 * turned off.
	 */
	public boolean checkBluetoothEnable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;

		if (adapter.isEnabled())
			return true;

		return false;
	}
	
	private void service_nrf_init() {
		Intent bindIntent = new Intent(mContext, NRFUartService.class);
		mContext.bindService(bindIntent, nrfServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Caches the service from its local binder and initializes it; onServiceDisconnected clears
	 * the reference so the null checks in connectNRF, enableNRF and close_service_ble skip the
	 * call.
	 */
	protected ServiceConnection nrfServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			nrfService = ((NRFUartService.LocalBinder) rawBinder).getService();
			if (!nrfService.initialize()) {
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			nrfService = null;
		}
	};
	
	private void service_csr_init() {
		Intent bindIntent = new Intent(mContext, CSRUartService.class);
		mContext.bindService(bindIntent, csrServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Same pattern as the NRF connection, for the CSR service.
	 */
	protected ServiceConnection csrServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			csrService = ((CSRUartService.LocalBinder) rawBinder).getService();
			if (!csrService.initialize()) {
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			csrService = null;
		}
	};

	/**
	 * Each call creates a new receiver and overwrites the field, so only the most recent one can
	 * be unregistered later.
	 */
	public void registerReceiver(){
		mBluetoothLeReceiver = new BluetoothLeBroadcastReceiver(bluetoothHandler);
		mContext.registerReceiver(mBluetoothLeReceiver, makeGattUpdateIntentFilter());
	}
	
	public void unregisterReceiver(){
		// Unregistering a receiver that is not registered throws on Android; here that exception
		// is printed rather than passed to the caller.
		try{
			if(mBluetoothLeReceiver!=null){
				mContext.unregisterReceiver(mBluetoothLeReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Nine actions in total: five for the NRF service, including the no-UART case, and four for
	 * the CSR service.
	 */
	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
		
		intentFilter.addAction("com.hm.csrUART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.hm.csrUART.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.hm.csrUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.hm.csrUART.ACTION_DATA_AVAILABLE");
		
		return intentFilter;
	}
	
	public void cancel_service() {
		if (bluetoothService != null)
			bluetoothService.start();
	}

	public void cancel_service_open() {
		if (bluetoothService != null)
			bluetoothService.open_cancel();
	}

	public void close_service_ble() {
		if (nrfService != null)
			nrfService.close();

		if (csrService != null)
			csrService.close();
	}

	public void stop_service() {
		if (bluetoothService != null)
			bluetoothService.stop();
	}

	/**
	 * Acts only when mBLE_enable is set, matching the condition under which initBluetooth bound
	 * the services; each service is unbound, stopped and its reference cleared.
	 */
	public void stop_ble_service() {
		if (MiaodouKeyAgent.mBLE_enable) {
			mContext.unbindService(nrfServiceConnection);
			if (nrfService != null) {
				nrfService.stopSelf();
				nrfService = null;
			}

			mContext.unbindService(csrServiceConnection);
			if (csrService != null) {
				csrService.stopSelf();
				csrService = null;
			}
		}
	}
	
	public void enableNRF(){
		if(nrfService!=null){
			nrfService.enableTXNotification();
		}
	}
	
	public void scan(){
		mBluetoothScan.doDiscovery(bluetoothHandler);
	}
	
	public void scanBind(){
		mBluetoothScan.doDiscoveryForBind(bluetoothHandler, MiaodouKeyAgent.mBLE_enable);
	}
	
	public void scanItem(MDVirtualKey key){
		mBluetoothScan.doDiscovery(bluetoothHandler,key);
	}
	
	public void connect(String address){
		if(AppUtil.isNotEmpty(address)){
			bluetoothService.connect(address);
		}
	}
	
	public void connectNRF(String address) {
		if (nrfService != null
				&& AppUtil.isNotEmpty(address)) {
			nrfService.connect(address);
		}
	}
	
	public void connectCSR(String address) {
		if (csrService != null
				&& AppUtil.isNotEmpty(address)) {
			csrService.connect(address);
		}
	}
	
	/**
	 * Needs initBluetooth to have run, since bluetoothService is created there; the NRF and CSR
	 * variants likewise need their service connection to have delivered a service.
	 */
	public void writeMessage(byte[] out){
		bluetoothService.write(out);
	}
	
	public void writeMessageNRF(byte[] out) {
		nrfService.writeRXCharacteristic(out);
	}
	
	public void writeMessageCSR(byte[] out) {
		csrService.writeValues(out);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs this manager.
	 */
	public Handler bluetoothHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// classic Bluetooth connection state change, new state in arg1
			case 1:
				// Values 3, 4 and 5 map to connected, not_connected and disconnected; any other
				// state is dropped.
				switch (msg.arg1) {
				case 3:
					if(bluetoothListener!=null){
						bluetoothListener.connected();
					}
					break;
				case 4:
					if(bluetoothListener!=null){
						bluetoothListener.not_connected();
					}
					break;
				case 5:
					if(bluetoothListener!=null){
						bluetoothListener.disconnected();
					}
					break;
				}
				break;
			// classic Bluetooth data read
			case 2:
				if(bluetoothListener!=null){
					// Passes obj as the byte array and arg1 unchanged, the same shape the BLE read
					// case uses below.
					bluetoothListener.read_message((byte[]) msg.obj, msg.arg1);
				}
				break;
			
			// device found by scan
			case BluetoothScan.TYPE_SCAN_FINISH:
				if(bluetoothListener!=null){
					bluetoothListener.discovery(msg.obj);
				}
				break;
			// scan finished without result
			case BluetoothScan.TYPE_SCAN_FINISH_NULL:
				if(bluetoothListener!=null){
					bluetoothListener.not_discovery();
				}
				
				break;
			
			// BLE data read
			case BluetoothLeBroadcastReceiver.WHAT_READMESSAGE:
				if(bluetoothListener!=null){
					bluetoothListener.read_message((byte[]) msg.obj, msg.arg1);
				}
				break;
				
			// BLE connected
			case BluetoothLeBroadcastReceiver.WHAT_DISCOVERD:
				// For BLE, connected is reported when the services-discovered message arrives, not
				// on a separate connect message.
				if(bluetoothListener!=null){
					bluetoothListener.connected();
				}
				break;
				
			// BLE disconnected
			case BluetoothLeBroadcastReceiver.WHAT_DISCONNECTED:
				if(bluetoothListener!=null){
					bluetoothListener.disconnected();
				}
				
				break;
			}
		}
	};
}
