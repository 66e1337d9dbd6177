/*
 * Album picker that reads the image folders from AlbumHelper once in onCreate. It shows each
 * folder as a grid cell with a thumbnail of its first image. Tapping a cell starts FunSelectPicAct
 * with that folder's image list and the tag this screen was opened with. The static instance field
 * is reassigned on every onCreate and is never cleared in this class.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.zallario.pic.AlbumHelper;
import com.zallario.pic.ImageBucket;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表：列出手机里的图片文件夹，点一个进入FunSelectPicAct选图片。
 * 选完后FunSelectPicAct通过instance设置本页结果并关闭本页。
 */
public class FunSelectPhotoAct extends Activity {

	public static FunSelectPhotoAct instance;
	private List<ImageBucket> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fun_select_photo);
		instance = this;
		AlbumHelper helper = AlbumHelper.getHelper();
		// init receives the application context and runs before the bucket list is read.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(true);

		findViewById(R.id.layoutTitle_tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BucketAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FunSelectPhotoAct.this, FunSelectPicAct.class);
				// tag决定选中的图片放入Bimp.drr(0)还是Bimp.drr2(1)，沿用打开本页时给的tag
				intent.putExtra("tag", getIntent().getIntExtra("tag", 0));
				// The cast needs the runtime list class to implement Serializable. The whole list
				// of that folder travels in the extra.
				intent.putExtra(FunSelectPicAct.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				startActivity(intent);
			}
		});
	}

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the row id because the list is fixed after onCreate.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its inflated views, and both the image and the label are set
			// again below for every position.
			if (convertView == null) {
				convertView = View.inflate(FunSelectPhotoAct.this, R.layout.item_image_bucket, null);
			}
			// The label is bucketName followed by the count in parentheses, for example
			// Camera(12).
			ImageBucket bucket = dataList.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 decodes at one eighth of the width and height, about 1/64 of the
			// pixels. For example, a 4000x3000 photo becomes a 500x375 thumbnail.
			options.inSampleSize = 8;
			((ImageView) convertView.findViewById(R.id.image))
					.setImageBitmap(BitmapFactory.decodeFile(bucket.imageList.get(0).imagePath, options));
			((TextView) convertView.findViewById(R.id.fileDesc)).setText(bucket.bucketName + "(" + bucket.count + ")");
			return convertView;
		}
	}
}
