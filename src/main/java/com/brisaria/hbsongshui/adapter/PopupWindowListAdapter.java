/*
 * Shows categories from CategoryListBean items, one text row each, and reports the tapped
 * category's id through the oncategoryClickCallback given at construction. getView inflates
 * layout_category_listiem only when no recycled row is passed in, caches its child views in a
 * ViewHolder set as the row's tag, then sets the name and a fresh click listener on every call.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.bean.CategoryListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PopupWindowListAdapter extends BaseAdapter {
	private Context context;

	private int current_selcet;

	private int type;

	private ArrayList<CategoryListBean> lists = new ArrayList<CategoryListBean>();

	private GoodsSearchActivity.oncategoryClickCallback listener;

	public PopupWindowListAdapter(Context context,
			ArrayList<CategoryListBean> lists, 
			GoodsSearchActivity.oncategoryClickCallback listener) {
		this.context = context;
		// The caller's list is kept as the same object, so items added to or removed from it
		// elsewhere show here once notifyDataSetChanged is called on this adapter.
		this.lists = lists;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder;

	ImageLoader imageLoader;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_category_listiem, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.layout_category_tv_name);
			holder.img_logo = (ImageView) convertView
					.findViewById(R.id.layout_category_img_logo);
			holder.layout_bg = (RelativeLayout) convertView
					.findViewById(R.id.layout_category_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" makes a String of any name value; a null name becomes the text
		// "null".
		holder.tv.setText(lists.get(position).getCategoryName() + "");
		// The listener is replaced on every bind because the row may be recycled, so the captured
		// position always matches the category now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onComplete(lists.get(position).getCategoryId() );
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv;
		private ImageView img_logo;
		private RelativeLayout layout_bg;
	}
}
