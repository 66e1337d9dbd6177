// Stand-in for AMap 2D's Marker: a marker kept by the (non-drawing) map.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}
}
