// Stand-in for AMap 2D's BitmapDescriptor: a marker icon, a drawable resource or a default pin of a hue.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	final int resId;
	final float hue;

	BitmapDescriptor(int resId, float hue) {
		this.resId = resId;
		this.hue = hue;
	}
}
