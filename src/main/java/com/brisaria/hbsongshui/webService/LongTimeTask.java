/*
 * Runs a subclass's doInBackground off the UI thread and reports its start to an adapter.
 * Publishing a progress string counts as an error: the first string goes to adapter.OnError and
 * the task is cancelled.
 */
package com.brisaria.hbsongshui.webService;

import android.os.AsyncTask;

public abstract class LongTimeTask<Result> extends AsyncTask<Void, String, Result> {
	
	protected LongTimeTaskAdapter<Result> adapter;
	
	protected LongTimeTask(LongTimeTaskAdapter<Result> adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected void onPreExecute() {
		adapter.onPreExecute();
	}
	
	/**
	 * 将后台发布的第一条消息作为错误交给adapter，并取消任务
	 */
	@Override
	final protected void onProgressUpdate(String... values) {
		adapter.OnError(values[0]);
		cancel(true);
	}
	
	
	@Override
	protected abstract Result doInBackground(Void... params);
	
	protected abstract void onPostExecuteWithoutCancel(Result result);
	
	@Override
	protected final void onPostExecute(Result result) {
		// A cancelled task never reaches onPostExecuteWithoutCancel.
		if (!isCancelled()) {
			this.onPostExecuteWithoutCancel(result);
		}
	}
}
