// Stand-in for the Baidu location SDK's LocationClient: no positioning here; each start() hands the
// listeners one fixed fix (an address in the estates' city) on the main thread.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** The fixed fix: latitude, longitude and address. */
	public static final double LATITUDE = 30.5283;
	public static final double LONGITUDE = 114.3570;
	public static final String ADDRESS = "湖北省武汉市武昌区中南路99号";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			public void run() {
				if (!started)
					return;
				BDLocation location = new BDLocation(LATITUDE, LONGITUDE, 30f, option.isNeedAddress ? ADDRESS : null);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
