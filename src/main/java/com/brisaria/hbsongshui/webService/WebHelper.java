/*
 * Blocking JSON POST over HttpURLConnection. It writes the parameter object as UTF-8, reads the
 * body from the normal stream or, for status 400 and above, the error stream, and wraps status and
 * body in a RestResponse. Any IOException yields null, and the connection is disconnected on every
 * path. It blocks, so Android callers must run it off the main thread.
 */
package com.brisaria.hbsongshui.webService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WebHelper {

	/**
	 * Connect and read timeouts in milliseconds, 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 同步POST请求，参数以JSON发送；连接失败返回null
	 */
	public static RestResponse request(String url, JSONObject param) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(param.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// getInputStream throws for error statuses, so 4xx and 5xx bodies are read from the
			// error stream, which may be null and then gives a null body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new RestResponse(status, in == null ? null : read(in));
		} catch (IOException e) {
			e.printStackTrace();
			// Callers must treat null as a network failure, which is different from an HTTP error
			// that still returns a response.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return buf.toString("UTF-8");
	}

}
