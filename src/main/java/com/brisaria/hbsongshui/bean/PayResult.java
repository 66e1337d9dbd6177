/*
 * Walks each semicolon-separated entry of the raw string and stores the text found inside the
 * braces of two entries. Any other entry, such as memo, is skipped.
 */
package com.brisaria.hbsongshui.bean;

/**
 * 支付宝支付结果，解析 resultStatus={..};result={..};memo={..} 中的前两项
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null input leaves both fields null instead of throwing.
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			// resultStatus must be tested first because it also starts with result; with the
			// checks in the other order its value would be stored as result.
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("result")) {
				// Any entry that starts with result but not resultStatus lands here, for example
				// result={ok}.
				result = getValue(item, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between the first key={ and the last closing brace, so result={ok} yields
		// ok; an entry with no closing brace makes lastIndexOf return -1 and substring throw
		// StringIndexOutOfBoundsException.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
