// Stand-in for AMap's GeocodeResult: only named by OnGeocodeSearchListener; forward geocoding is never asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
