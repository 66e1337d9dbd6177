/*
 * Row wrapper created by CommonAdapter: it inflates the row, stores itself as the row's tag for
 * reuse, and caches child lookups by id in a SparseArray so each id is searched at most once per
 * row.
 */
package com.commonadapter.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** CommonAdapter的行视图，缓存findViewById的结果 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// An id that is not found is cached as null and so is searched again on the next call.
			views.put(viewId, view);
		}
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
