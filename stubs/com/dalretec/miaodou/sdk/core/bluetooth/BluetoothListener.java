// Stand-in for the Miaodou door SDK's BluetoothListener: what MDBluetoothManager hands its link events to.
package com.dalretec.miaodou.sdk.core.bluetooth;

public interface BluetoothListener {

	void connected();

	void not_connected();

	void disconnected();

	void read_message(byte[] data, int length);

	void discovery(Object found);

	void not_discovery();
}
