/*
 * Lists the user's favourite shops near the current location from AreaHelper and lets the user
 * open or remove one. onCreateView shows a progress dialog and calls getData; beanAdapter replaces
 * shopList and notifies MyAdapter, which reads shopList directly. A tap opens GoodsSearchActivity
 * with the chosen shop. A long press asks for confirmation and deletes the favourite through
 * deleteAdapter, which reloads the list. Both callbacks dismiss the dialog first, then stop if the
 * fragment is no longer added.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.bean.FavourShopsBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.WaterStaInfo;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.utils.StringUtil;
import com.brisaria.hbsongshui.views.MyDialog;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopFrag extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ListView shoplist;
	private List<WaterStaInfo> data=new ArrayList<WaterStaInfo>();
	private FinalBitmap afinal;
	private WebGetData webGetData;
	/**
	 * Backs MyAdapter and the click handlers by position; every successful load replaces it
	 * completely.
	 */
	private ArrayList<ShopList> shopList = new ArrayList<ShopList>();
	private MyAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webGetData=new WebGetData();
		afinal = FinalBitmap.create(getActivity());
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shop, null);
		initView(view);
		MyUtil.showProgressDialog(getActivity());
		getData();
		return view;
	}
	
	/**
	 * Receives the favourites list and decides whether to show the reply's error info, an empty
	 * list or the new shops.
	 */
	private LongTimeTaskAdapter<FavourShopsBean> beanAdapter =new LongTimeTaskAdapter<FavourShopsBean>() {
		
		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			// A reply that comes after the screen was left has nowhere to show.
			if(!isAdded()) return;
			Toast.makeText(getActivity(), "收藏列表获取失败", Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		public void OnComplete(FavourShopsBean... result) {
			MyUtil.dismisProgressDialog();
			if(!isAdded()) return;
			// When there is error info, only a toast appears and the old list stays. An empty list
			// clears the rows. Otherwise the new shops replace the old ones.
			if(result[0]!=null){
				FavourShopsBean shops = result[0];
				
				if(shops.getErrorInfo()!=null){
					Toast.makeText(getActivity(), shops.getErrorInfo(), Toast.LENGTH_SHORT).show();
				}else if(shops.getFavourShops().size()==0){
					Toast.makeText(getActivity(), "收藏为空", Toast.LENGTH_SHORT).show();
					shopList.clear();
					adapter.notifyDataSetChanged();
				}else{
					shopList.clear();
					shopList.addAll(shops.getFavourShops());
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * An empty city code is sent as 0; any other value goes through Integer.parseInt, so it must
	 * be all digits. The request asks for 50 shops from page 1.
	 */
	private void getData() {
		int cityCode = 0;
		if (!AreaHelper.getCityCode().equals("")) {
			cityCode = Integer.parseInt(AreaHelper.getCityCode());
		}
		webGetData.shopCollectList(50,
				1,
				CommonUtils.getSharedPreference(
						getActivity().getApplicationContext(), "token"),
				CommonUtils.getSharedPreference(
						getActivity().getApplicationContext(), "token_secret"),
				AreaHelper.getAddress(), cityCode,
				AreaHelper.getLocationX(),
				AreaHelper.getLocationY(),
				beanAdapter).execute();
	}
	private void initView(View view) {
		shoplist=(ListView)view.findViewById(R.id.shop_listview);
		adapter =new MyAdapter();
		shoplist.setAdapter(adapter);
		shoplist.setOnItemClickListener(this);
		shoplist.setOnItemLongClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes shopList directly, because getCount and getItem read the same list.
		ShopList shop = shopList.get(position);
		Intent intent =new Intent(getActivity(), GoodsSearchActivity.class);	
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("shop", shop);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	/**
	 * Reads shopList on every call, so callers must call notifyDataSetChanged after they change
	 * the list.
	 */
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return shopList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return shopList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its child views in a ViewHolder only when no recycled row
			// is given; recycled rows reuse the cached views.
			if( convertView==null ) {
				convertView=View.inflate(getActivity(), R.layout.item_frashop, null);
				holder =new ViewHolder();
				holder.img_station=(ImageView) convertView.findViewById(R.id.iv_station);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_stat_name);
				holder.tv_address=(TextView) convertView.findViewById(R.id.tv_location);
				holder.tv_distance=(TextView) convertView.findViewById(R.id.tv_shop_fav_distance);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			ShopList info = shopList.get(position);
			holder.tv_address.setText(info.getAddress());
			// 店铺没有图片时不加载
			if (info.getImageList().size() > 0) {
				afinal.display(holder.img_station, info.getImageList().get(0)
						.getUrl());
			}
			holder.tv_name.setText(info.getMerchantName());
			// The distance is turned into a string, formatted by StringUtil, and then given an "m"
			// suffix.
			String distance = StringUtil.DistanceFormat(info.getDistance()+"");
			holder.tv_distance.setText(distance + "m");
			return convertView;
		}

		
	}

	class ViewHolder {
		ImageView img_station;
		TextView tv_name;
		TextView tv_address;
		TextView tv_distance;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final MyDialog dialog=new MyDialog(getActivity());
		dialog.show();
		dialog.setTitle("确认删除此店铺收藏？");
		dialog.setOnBtnOkClickListener("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is fixed when the user long-presses, but the shop id is read only when
				// they confirm.
				int shopId = shopList.get(position).getShopId();
				MyUtil.showProgressDialog(getActivity());
				webGetData.deleteshopCollectItem(shopId, CommonUtils.getSharedPreference(
						getActivity().getApplicationContext(), "token"),
						CommonUtils.getSharedPreference(
								getActivity().getApplicationContext(), "token_secret"), deleteAdapter).execute();
				dialog.dismiss();
			}
		});
		dialog.setOnBtnCancelClickListener("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return true;
	}
	/**
	 * On success it reloads the whole list from the server instead of removing the row locally.
	 */
	private LongTimeTaskAdapter<Boolean> deleteAdapter=new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			if(!isAdded()) return;
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			if(!isAdded()) return;
			getData();
			// getData runs asynchronously, so shopList here still holds the list from before the
			// reload.
			if(shopList.size()>1){
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
