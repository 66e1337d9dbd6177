// Stand-in for AMap 2D's CameraUpdate: a change of the camera position.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;
	private final CameraPosition position;

	CameraUpdate(CameraPosition position, LatLng target, float zoom) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		return position != null ? position : new CameraPosition(target, zoom, current.tilt, current.bearing);
	}
}
