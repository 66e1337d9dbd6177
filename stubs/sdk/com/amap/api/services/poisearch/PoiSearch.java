// Stand-in for AMap's PoiSearch: keyword search over the stand-in gazetteer (the query's city first, paged),
// answered on the main thread with rCode 0 and the same Query instance.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword, city;
		int pageSize = 20, pageNum;

		/**
		 * type is ignored here, whereas AMap keeps only POIs of those category codes.
		 */
		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		List<Gazetteer.Place> found = Gazetteer.find(query.keyword, query.city);
		final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (int i = query.pageNum * query.pageSize; i < found.size() && pois.size() < query.pageSize; i++)
			pois.add(new PoiItem(found.get(i)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPoiSearched(new PoiResult(query, pois), 0);
			}
		});
	}
}
