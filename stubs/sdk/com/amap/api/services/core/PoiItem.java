// Stand-in for AMap's PoiItem (search SDK): one point of interest, taken from the stand-in's gazetteer.
package com.amap.api.services.core;

public class PoiItem {
	private final Gazetteer.Place place;

	public PoiItem(Gazetteer.Place place) {
		this.place = place;
	}

	public LatLonPoint getLatLonPoint() {
		return new LatLonPoint(place.lat, place.lng);
	}

	public String getCityCode() {
		return place.cityCode;
	}

	public String getProvinceCode() {
		return place.provinceCode;
	}

	public String getProvinceName() {
		return place.province;
	}

	public String getCityName() {
		return place.city;
	}

	public String getAdName() {
		return place.district;
	}

	public String getAdCode() {
		return place.adcode;
	}
}
