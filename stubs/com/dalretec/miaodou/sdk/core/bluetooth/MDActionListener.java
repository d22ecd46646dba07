// Stand-in for the Miaodou door SDK's MDActionListener: how the agent reports scans, found keys and openings.
package com.dalretec.miaodou.sdk.core.bluetooth;

import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

public interface MDActionListener {

	void scaningDevices();

	void findAvaliableKey(MDVirtualKey key);

	/** action 1008: the door opened */
	void onComplete(int action, MDVirtualKey key);

	/** errCode: 0 unknown, -2001 no address, -2002 Bluetooth off, -2003 no device near, -2004..-2007 link/lock faults */
	void onError(int action, int errCode);
}
