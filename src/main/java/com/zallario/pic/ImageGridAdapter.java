/*
 * Grid adapter over ImageItems, with each cell showing a MediaStore mini thumbnail and a selection
 * mark. A click toggles the item's isSelected, keeps selectTotal and map in step, updates the mark
 * and reports the new count through the optional TextCallback. The limit is 9 minus an
 * already-chosen count read from Bimp.max2 when tag is 1 and Bimp.max otherwise.
 */
package com.zallario.pic;

import android.app.Activity;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brisaria.hbsongshui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 选择图片的网格，点击图片切换选中；超过9张时给handler发送消息0 */
public class ImageGridAdapter extends BaseAdapter {

	private Activity activity;
	private List<ImageItem> dataList;
	private Handler mHandler;
	/**
	 * Chooses which Bimp counter is subtracted from 9: 1 selects max2, any other value max.
	 */
	private int tag;
	/**
	 * Counts only the selections made through this adapter's clicks.
	 */
	private int selectTotal = 0;
	private TextCallback textcallback;
	/** 已选图片，路径→路径 */
	public Map<String, String> map = new HashMap<String, String>();

	public interface TextCallback {
		void onListen(int count);
	}

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList, Handler mHandler, int tag) {
		this.activity = activity;
		this.dataList = dataList;
		this.mHandler = mHandler;
		this.tag = tag;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_fun_select_pic, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		final View selected = convertView.findViewById(R.id.isselected);
		final ImageItem item = dataList.get(position);
		// The thumbnail is loaded synchronously on every bind, and imageId must parse as a long or
		// the bind throws.
		image.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(),
				Long.parseLong(item.imageId), MediaStore.Images.Thumbnails.MINI_KIND, null));
		selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E.g. tag 1 and Bimp.max2 of 3 give a limit of 6: after six picks a seventh click
				// only sends message 0.
				int limit = 9 - (tag == 1 ? Bimp.max2 : Bimp.max);
				// Deselecting is always allowed, even at the limit.
				if (!item.isSelected && selectTotal >= limit) {
					mHandler.sendEmptyMessage(0);
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selectTotal++;
					// Keyed by path, so two items with the same path share one entry.
					map.put(item.imagePath, item.imagePath);
				} else {
					selectTotal--;
					map.remove(item.imagePath);
				}
				// Uses the mark view captured for this bind; the listener is replaced on every
				// bind, so a recycled cell always acts on its current item.
				selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				if (textcallback != null) {
					textcallback.onListen(selectTotal);
				}
			}
		});
		return convertView;
	}
}
