/*
 * Shows the images from the list passed in the intent as a selectable grid. Picked paths are kept
 * in the adapter's map. "Done" copies them into Bimp's static lists, drr2 when tag is 1 and drr
 * otherwise, and stops adding once the list holds 9. It then closes the photo screen, if one is
 * open, with result 1 and finishes itself. The button label counts the images already held
 * (Bimp.max2 or Bimp.max) plus the ones picked here. The adapter reports the limit through
 * mHandler.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.zallario.pic.AlbumHelper;
import com.zallario.pic.Bimp;
import com.zallario.pic.ImageGridAdapter;
import com.zallario.pic.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FunSelectPicAct extends Activity
{
	//显示手机里的所有图片的列表控件
	GridView gridView;

    /**
     * Read from the "tag" extra. A value of 1 routes selections to drr2 and max2; any other value
     * uses drr and max.
     */
    private int tag;
    
	//gridView的adapter
	ImageGridAdapter adapter;
	//完成按钮
	Button bt;
	
	//显示手机里的所有图片的文件
	List<ImageItem> dataList;
	//辅助类，用来获取  本地相册有用
	AlbumHelper helper;
	/**
	 * Intent extra key for the list of ImageItem objects to display.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	/**
	 * Handed to ImageGridAdapter; message 0 shows the nine-image limit toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					Toast.makeText(FunSelectPicAct.this, "最多选择9张图片", 400)
							.show();
					break;
				default:
					break;
			}
			
	}

	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fun_select_pic);
 
		// getExtras must not be null. getInt returns 0 when "tag" is absent, which selects the drr
		// path.
		tag=getIntent().getExtras().getInt("tag");
		 helper = AlbumHelper.getHelper();
		 helper.init(getApplicationContext());
		 dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		
		//取消
		findViewById(R.id.layoutTitle_tv_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// Cancel also closes the photo screen so the whole picking flow ends; back below
				// only closes this grid.
				if (FunSelectPhotoAct.instance!=null) {
					FunSelectPhotoAct.instance.finish();
				}
				
				finish();			
			}
		});
		
		findViewById(R.id.layoutTitle_btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				finish();
				
			}
		});
		
		
		
		//获得   去选择图片的   button
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// The map's values are the paths of every image currently picked in the grid.
				Collection<String> paths = adapter.map.values();
				
				
				//这里获取到的就是所有选择过的图片路径
				Iterator<String> it = paths.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}
				
				// tag 为 1 时放入 drr2，否则放入 drr，最多 9 张
				for (int i = 0; i < list.size(); i++) {
					if (tag==1) {
						// Example: with 7 paths already in drr2 and 4 picked, only the first 2 are
						// added and the other 2 are dropped.
						if (Bimp.drr2.size() < 9) {
							Bimp.drr2.add(list.get(i));
						}
					}else {
						if (Bimp.drr.size() < 9) {
							Bimp.drr.add(list.get(i));
						}
					}
				}
				
				if (FunSelectPhotoAct.instance!=null) {
					
					// Sets the result on the photo screen before finishing it, so that screen's
					// caller receives result 1.
					FunSelectPhotoAct.instance.setResult(1);
					FunSelectPhotoAct.instance.finish();
				}
				
				finish();
			}

		});

		// Must run after bt is assigned above, because initView writes the button label.
		initView();
	}
	

	//初始化界面
	private void initView()
	{
		
		gridView = (GridView) findViewById(R.id.gridview);
		
		// 选择器使用透明颜色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the handler and tag so it can signal the limit and use the matching
		// list.
		adapter = new ImageGridAdapter(FunSelectPicAct.this, dataList,mHandler,tag);
		gridView.setAdapter(adapter);
		
		if (tag==1) {
			bt.setText("完成"+"("+Bimp.max2 + "/9)");
			adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
				@Override
				public void onListen(int count) {
					// Example: with Bimp.max2 at 3 and 2 picked here, the label reads "完成(5/9)".
					bt.setText("完成" + "(" + (Bimp.max2 +count)+ "/9)");
				}
			});
		}else {
			bt.setText("完成" + "(" + Bimp.max + "/9)");
			adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
				@Override
				public void onListen(int count) {
					bt.setText("完成" + "(" + (Bimp.max + count)+ "/9)");
				}
			});
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{					
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// Redraws the grid so the picked state of the tapped cell shows.
				adapter.notifyDataSetChanged();
			}	
			
		});
	
	}

}
