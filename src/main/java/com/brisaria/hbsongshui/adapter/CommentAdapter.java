/*
 * Shows ShopCommondBean comments in item_comment rows, each with the user name, the text and a
 * five-slot star bar built at bind time. The type given at construction caps the count: "1" shows
 * at most two entries, and any other value shows the whole list. The list comes from a constructor
 * or from setData, which replaces it by reference.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ShopCommondBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<ShopCommondBean> datalist = new ArrayList<ShopCommondBean>();
	private Context context;
	/**
	 * Holds only the score of the row bound last; every getView call reassigns it.
	 */
	private int score;
	private String type;
	/**
	 * Leaves the list empty until setData. type must not be null, because getCount calls equals on
	 * it.
	 */
	public CommentAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}


	public CommentAdapter(Context context, List<ShopCommondBean> data, String type) {
		this.context = context;
		this.datalist = data;
		this.type = type;
	}
	public void setData(List<ShopCommondBean> shopCommond) {
		this.datalist = shopCommond;
	}
	@Override
	public int getCount() {
		// type "1" shows at most two comments
		if (type.equals("1")) {
			// Example: five comments give 2, and one comment gives 1.
			return datalist.size() < 2 ? datalist.size() : 2;
		}else{
			return datalist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_comment, null);
			holder=new Holder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.commentItem_tv_name);
			holder.tv_time=(TextView) convertView.findViewById(R.id.commentItem_tv_date);
			holder.tv_content=(TextView) convertView.findViewById(R.id.commentItem_tv_content);
			holder.img_photo=(ImageView) convertView.findViewById(R.id.commentItem_img_photo);
			holder.gridView=(GridView) convertView.findViewById(R.id.commentItem_gridview);
			holder.scrore_ll=(LinearLayout) convertView.findViewById(R.id.ll_commentItem_score);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		score = datalist.get(position).getScore();
		// score is out of 10, shown as up to five stars
		int starNum = score / 2;
		// Clearing first is needed because a recycled row still holds the stars of its previous
		// comment, and without this the stars would pile up.
		holder.scrore_ll.removeAllViews();
		for (int i = 0; i < starNum; i++) {
			ImageView lightStar = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each star gets a left margin of 10; LayoutParams margins are in pixels.
			lp.leftMargin = 10;
			lightStar.setLayoutParams(lp);
			lightStar.setBackgroundResource(R.drawable.icon_star_solid);
			holder.scrore_ll.addView(lightStar);
		}
		// Fills the rest of the five slots with empty stars: a score of 7 gives 3 solid and 2
		// empty. A score of 12 or more makes starNum exceed 5, so this loop adds nothing.
		for (int i = 5-starNum; i > 0; i--) {
			ImageView lightStar = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			lightStar.setLayoutParams(lp);
			lightStar.setBackgroundResource(R.drawable.level_star_empty);
			holder.scrore_ll.addView(lightStar);
		}
		holder.tv_name.setText(datalist.get(position).getUserName());
		holder.tv_content.setText(datalist.get(position).getContent());
		
		return convertView;
	}
class Holder{
	TextView tv_name,tv_time,tv_content;
	ImageView img_photo;
	GridView gridView;
	LinearLayout scrore_ll; 
}
}
