/*
 * Fixed five-cell share grid built from two parallel arrays. getCount uses TITLES, while getView
 * indexes both LOGOS and TITLES by the same position.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 分享平台宫格，顺序与ShareActivity的位置对应：微信、朋友圈、QQ、QQ空间、短信
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * LOGOS[i] must pair with TITLES[i], so adding a platform means adding to both arrays at the
	 * same index.
	 */
	private static final int[] LOGOS = { R.drawable.share_wechant, R.drawable.share_wxfriend,
			R.drawable.request_qq, R.drawable.share_qzone, R.drawable.share_message };
	private static final String[] TITLES = { "微信好友", "微信朋友圈", "QQ", "QQ空间", "短信" };
	private Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string, not a resource id.
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and both the logo and the title are set again below for every
		// position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shareto_friend_item, null);
		}
		((ImageView) convertView.findViewById(R.id.item_share_img_logo)).setImageResource(LOGOS[position]);
		((TextView) convertView.findViewById(R.id.item_share_tv_title)).setText(TITLES[position]);
		return convertView;
	}
}
