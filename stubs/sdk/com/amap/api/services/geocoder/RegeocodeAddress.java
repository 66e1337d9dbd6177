// Stand-in for AMap's RegeocodeAddress: the address of the nearest gazetteer place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Gazetteer;

public class RegeocodeAddress {
	private final Gazetteer.Place place;

	RegeocodeAddress(Gazetteer.Place place) {
		this.place = place;
	}

	public String getFormatAddress() {
		return place.fullAddress();
	}

	public String getCityCode() {
		return place.cityCode;
	}
}
