// Stand-in for AMap 2D's AMap, a renderer that draws nothing: it keeps the camera position and the markers,
// and after each camera move posts onCameraChange/onCameraChangeFinish to the main thread.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(30.5928, 114.3055), 10, 0, 0);
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerClickListener;

	AMap() {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	/**
	 * Never called here: nothing is drawn to tap.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		animateCamera(update, 0, null);
	}

	/**
	 * durationMs is ignored here: the camera jumps at once with a single onCameraChange, and
	 * onCancel is never called. AMap animates over that time and cancels when another move
	 * interrupts it.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		final CameraPosition position = update.apply(camera);
		camera = position;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraListener != null) {
					cameraListener.onCameraChange(position);
					cameraListener.onCameraChangeFinish(position);
				}
				if (callback != null)
					callback.onFinish();
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}
}
