// Stand-in for AMap's Inputtips: input suggestions from the stand-in gazetteer (places whose name or address
// contains the keyword, the given city's first), answered on the main thread with rCode 0.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0)
			throw new AMapException("无效的参数 - IllegalArgumentException");
		final List<Tip> tips = new ArrayList<Tip>();
		for (Gazetteer.Place p : Gazetteer.find(keyword.trim(), city))
			tips.add(new Tip(p.name));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
