// Stand-in for AMap's AMapException (search SDK): a checked error of a search request.
package com.amap.api.services.core;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
