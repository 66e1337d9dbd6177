/*
 * Static string helpers: a lowercase hex MD5 digest of UTF-8 text, a distance string rounded to a
 * whole number, and epoch milliseconds formatted as a date.
 */
package com.brisaria.hbsongshui.utils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	/** 小写十六进制的MD5 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes exactly two hex digits, so 10 gives 0a and the 16-byte digest
				// gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The checked failures from the algorithm lookup or the charset name are rethrown
			// unchecked, so callers never get a partial result.
			throw new RuntimeException(e);
		}
	}

	/** 距离（米）取整 */
	public static String DistanceFormat(String distance) {
		// Math.round on a double returns a long, so "12.5" gives "13" and "12.4" gives "12"; a
		// null or non-numeric string throws.
		return Math.round(Double.parseDouble(distance)) + "";
	}

	/** 日期 yyyy-MM-dd */
	public static String longFormatdateConvertFrom(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

}
