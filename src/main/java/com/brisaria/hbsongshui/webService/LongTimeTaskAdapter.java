/*
 * Callback base for LongTimeTask: subclasses must implement OnComplete, while the error and start
 * hooks do nothing by default.
 */
package com.brisaria.hbsongshui.webService;

public abstract class LongTimeTaskAdapter<Result> {
	public abstract void OnComplete(Result... result);
	
	public void OnError(String errorMsg) {
	}
	
	public void onPreExecute() {
	}
}
