// Stand-in helper (not part of the AMap SDK): the gazetteer behind the AMap location and search stand-ins,
// read from /amap-gazetteer.json (stubs/sdk). Each place knows its district, city and province with their codes.
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Gazetteer {

	public static class Place {
		public String id, name, address, province, provinceCode, city, cityAdcode, cityCode, district, adcode;
		public double lat, lng;

		public String fullAddress() {
			return province + city + district + address;
		}

		boolean inCity(String c) {
			return c.equals(city) || c.equals(cityCode) || c.equals(cityAdcode) || (c + "市").equals(city);
		}
	}

	private static class Area {
		String name, adcode, citycode;
		List<Area> cities, districts;
		List<Place> places;
	}

	private static class Data {
		List<Area> provinces;
	}

	public static final List<Place> PLACES = new ArrayList<Place>();

	static {
		Data data = new Gson().fromJson(new InputStreamReader(
				Gazetteer.class.getResourceAsStream("/amap-gazetteer.json"), StandardCharsets.UTF_8), Data.class);
		for (Area p : data.provinces)
			for (Area c : p.cities)
				for (Area d : c.districts)
					for (Place pl : d.places) {
						pl.province = p.name;
						pl.provinceCode = p.adcode;
						pl.city = c.name;
						pl.cityAdcode = c.adcode;
						pl.cityCode = c.citycode;
						pl.district = d.name;
						pl.adcode = d.adcode;
						PLACES.add(pl);
					}
	}

	/** The place nearest to the point. */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place p : PLACES) {
			double dx = (p.lng - lng) * Math.cos(Math.toRadians(lat)), dy = p.lat - lat;
			double d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}

	/** Places whose name or full address contains the keyword; those in the given city (name or code) first. */
	public static List<Place> find(String keyword, String city) {
		List<Place> inCity = new ArrayList<Place>(), others = new ArrayList<Place>();
		for (Place p : PLACES) {
			if (p.name.contains(keyword) || p.fullAddress().contains(keyword)) {
				(city != null && p.inCity(city) ? inCity : others).add(p);
			}
		}
		inCity.addAll(others);
		return inCity;
	}
}
