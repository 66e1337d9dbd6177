/*
 * Wraps the AMap location manager. startLocation registers this object for network fixes, and each
 * fix is posted to the main looper, stored in the shared static field and then handed to the
 * current callback. cancelLocation unregisters the object and drops the callback, so later fixes
 * are still stored but no longer delivered.
 */
package com.brisaria.hbsongshui.common;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/** 高德网络定位，结果在主线程回调；可在无Looper的线程中启动 */
public class LocationHelper implements AMapLocationListener {

	/** 最近一次定位结果 */
	public static AMapLocation currentLocation;
	/**
	 * Bound to the main looper when the class loads, so posted fixes run on the UI thread whatever
	 * thread started location.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationManagerProxy locationManager;
	/**
	 * Set by startLocation and cleared by cancelLocation; it is checked for null on the main
	 * thread right before each delivery.
	 */
	private LocationCallback callback;

	public interface LocationCallback {
		void setLocation(AMapLocation location);
	}

	public LocationHelper(Context context) {
		locationManager = LocationManagerProxy.getInstance(context);
	}

	/**
	 * A second call replaces the previous callback. The method always returns true, so its result
	 * carries no failure information.
	 */
	public boolean startLocation(LocationCallback callback) {
		this.callback = callback;
		// Asks for updates at least 2000 ms apart and after at least 10 m of movement.
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		return true;
	}

	public void cancelLocation() {
		// Unregisters first, so no new fixes are requested once the callback is cleared.
		locationManager.removeUpdates(this);
		callback = null;
	}

	/**
	 * Returns the static fix shared by every instance, which is null before any fix has reached
	 * the main thread.
	 */
	public AMapLocation getCurrentLocation() {
		return currentLocation;
	}

	@Override
	public void onLocationChanged(final AMapLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Stored even after cancellation, so getCurrentLocation always reflects the latest
				// fix that reached the main thread.
				currentLocation = location;
				// 取消定位后不再回调已在途的结果
				if (callback != null) {
					callback.setLocation(location);
				}
			}
		});
	}

	/** 高德只通过AMapLocation回调 */
	@Override
	public void onLocationChanged(Location location) {
	}
}
