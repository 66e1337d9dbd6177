// Stand-in for AMap's LocationManagerProxy, the device's positioning: reports the position of system property
// waterapp.location ("lat,lng", default 30.5843,114.2863) on the main thread, once, or every minTime ms while
// minTime > 0, until removeUpdates.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * minDistance is ignored here; AMap reports a new fix only after a move of at least that many
	 * metres.
	 */
	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		Runnable fix = new Runnable() {
			@Override
			public void run() {
				if (requests.get(listener) != this)
					return;
				if (minTime > 0)
					handler.postDelayed(this, minTime);
				else
					requests.remove(listener);
				String[] pos = System.getProperty("waterapp.location", "30.5843,114.2863").split(",");
				listener.onLocationChanged(new AMapLocation(provider,
						Double.parseDouble(pos[0].trim()), Double.parseDouble(pos[1].trim())));
			}
		};
		removeUpdates(listener);
		requests.put(listener, fix);
		handler.post(fix);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = requests.remove(listener);
		if (fix != null)
			handler.removeCallbacks(fix);
	}
}
