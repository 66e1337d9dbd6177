/*
 * Extends BaseBean with a tn string and two nested read-only holders. WexinSpec carries appid,
 * partnerid, noncestr, timestamp and sign strings, and Paras carries one info string. Every field
 * is read-only, and each nested object is null unless it is filled from outside.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class WeinXinTn extends BaseBean implements Serializable {

	private String tn;
	private WexinSpec wexinSpec;
	private Paras paras;

	public String getTn() {
		return tn;
	}

	public WexinSpec getWexinSpec() {
		return wexinSpec;
	}

	public Paras getParas() {
		return paras;
	}

	public static class WexinSpec implements Serializable {

		private String appid;
		private String partnerid;
		private String noncestr;
		/**
		 * Stored as a String; parse it before any numeric use.
		 */
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}

	}

	public static class Paras implements Serializable {

		private String info;

		public String getInfo() {
			return info;
		}

	}

}
