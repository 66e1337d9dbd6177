// Stand-in for AMap 2D's LatLng: a latitude/longitude pair.
package com.amap.api.maps2d.model;

public final class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
