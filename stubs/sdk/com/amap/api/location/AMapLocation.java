// Stand-in for AMap's AMapLocation: a fix with the area, address and POI name of the nearest gazetteer place
// (no POI name when that place is farther than 5 km).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Gazetteer;

public class AMapLocation extends Location {
	private final Gazetteer.Place place;

	AMapLocation(String provider, double lat, double lng) {
		super(provider);
		setLatitude(lat);
		setLongitude(lng);
		setTime(System.currentTimeMillis());
		place = Gazetteer.nearest(lat, lng);
	}

	public String getPoiName() {
		float[] d = new float[1];
		distanceBetween(getLatitude(), getLongitude(), place.lat, place.lng, d);
		return d[0] <= 5000 ? place.name : null;
	}

	public String getProvince() {
		return place.province;
	}

	public String getCity() {
		return place.city;
	}

	public String getCityCode() {
		return place.cityCode;
	}

	public String getDistrict() {
		return place.district;
	}

	public String getAdCode() {
		return place.adcode;
	}

	public String getAddress() {
		return place.fullAddress();
	}
}
