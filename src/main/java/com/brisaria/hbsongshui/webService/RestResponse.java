package com.brisaria.hbsongshui.webService;

/**
 * Immutable pair of an HTTP status code and the body text, both set once in the constructor.
 */
public class RestResponse {

	private int statusCode;
	private String content;

	public RestResponse(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

}
