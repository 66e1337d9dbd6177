/*
 * Shows the user's favourite products and lets the user open or remove them. getData sends the
 * current location and the stored tokens to goodsCollectList. listAdapter copies the reply into
 * data, and MyAdapter draws each ProductBean from data. A tap opens GoodsDetaileActivity with the
 * product and a ShopList built from it. A long press asks for confirmation, deletes by product id
 * and, on success, reloads through getData. Each callback closes the shared progress dialog first
 * and then returns if the fragment is no longer added.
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
import com.brisaria.hbsongshui.activity.GoodsDetaileActivity;
import com.brisaria.hbsongshui.bean.FavProducstBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.utils.StringUtil;
import com.brisaria.hbsongshui.views.MyDialog;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GoodsFrag extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ListView goodslist;
	/**
	 * This list backs both the adapter and the click handlers; it is only cleared and refilled
	 * inside listAdapter.
	 */
	private ArrayList<ProductBean> data=new ArrayList<ProductBean>();
	private MyAdapter adapter;
	private FinalBitmap afinal;
	private FavProducstBean favProducst;
	private WebGetData webGetData;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webGetData=new WebGetData();
		// The FinalBitmap made once here is reused by every row to load each product image into
		// its ImageView.
		afinal= FinalBitmap.create(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_goods, null);
		initView(view);
		getData();
		return view;
	}
	/**
	 * 请求服务器数据
	 */
	private void getData() {
		MyUtil.showProgressDialog(getActivity());
		// Double.parseDouble throws NumberFormatException for a non-numeric string and
		// NullPointerException for null.
		double x = Double.parseDouble(AreaHelper.getLocationX());
		double y= Double.parseDouble(AreaHelper.getLocationY());
		// Preferences are read through the application context; the same listAdapter instance
		// handles every reload, including the one after a delete.
		webGetData.goodsCollectList(50, 1, x, y, CommonUtils.getSharedPreference(getActivity().getApplicationContext(),"token"),CommonUtils.getSharedPreference(getActivity().getApplicationContext(), "token_secret"),listAdapter).execute();
	}
	private void initView(View view) {
		goodslist=(ListView) view.findViewById(R.id.goods_listview);
		adapter=new MyAdapter();
		goodslist.setAdapter(adapter);
		goodslist.setOnItemClickListener(this);
		goodslist.setOnItemLongClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The product is read from data, the list the rows show; a failed reload leaves it as it was.
		ProductBean product =data.get(position);
		Intent intent = new Intent(getActivity(),GoodsDetaileActivity.class);
		// Only the shop id and the merchant name are copied into the new ShopList; its other
		// fields stay at their defaults.
		ShopList shop=new ShopList();
		shop.setShopId(product.getShopId());
		shop.setMerchantName(product.getMerchantName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("product", product);
		bundle.putSerializable("shop", shop);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if(convertView==null){
				convertView=View.inflate(getActivity(), R.layout.item_fragoods, null);
				holder=new ViewHolder();
				holder.img_water=(ImageView) convertView.findViewById(R.id.iv_collwater);
				holder.shopName=(TextView) convertView.findViewById(R.id.tv_shname);
				holder.name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.price=(TextView) convertView.findViewById(R.id.tv_price);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_good_collect_distance);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final ProductBean info=data.get(position);
			afinal.display(holder.img_water, info.getBig_image());
			holder.name.setText(info.getTitle());
			holder.shopName.setText(info.getMerchantName());
			String price=CommonUtils.changeF2Y(info.getPrice());
			holder.price.setText("¥"+price);
			// The numeric distance is turned into a string for StringUtil.DistanceFormat and then
			// shown with an m suffix.
			String distance=StringUtil.DistanceFormat(info.getDistance()+"");
			holder.distance.setText(distance+"m");
			return convertView;
		}
		
	}
	
	class ViewHolder {
		ImageView img_water;   //收藏的商品水印
		TextView shopName;  //收藏的商家名称
		TextView name;           //商品名称
		TextView price;        //商品价格
		TextView distance;
	}
	private LongTimeTaskAdapter<FavProducstBean> listAdapter = new  LongTimeTaskAdapter<FavProducstBean>() {

		@Override
		public void OnComplete(FavProducstBean... result) {
			MyUtil.dismisProgressDialog();
			// A reply that comes after the screen was left has nowhere to show.
			if(!isAdded()) return;
        	if(result[0]!=null){
        		favProducst=result[0];
        		// A null product list is treated as a server error: its error text is shown in a
        		// toast, and data keeps its old contents.
        		if(favProducst.getFavouriteProducts() ==null){
        			Toast.makeText(getActivity(), favProducst.getErrorInfo(), Toast.LENGTH_SHORT).show();
        		}else if(favProducst.getFavouriteProducts().size() ==0){
        			Toast.makeText(getActivity(), "收藏为空", Toast.LENGTH_SHORT).show();
        			data.clear();
        			adapter.notifyDataSetChanged();
        		}else{
            	data.clear();
            	data.addAll(favProducst.getFavouriteProducts());
            	adapter.notifyDataSetChanged();
            	
        		}
      	}
		}

		@Override
		public void OnError(String message) {
			 MyUtil.dismisProgressDialog();
			 if(!isAdded()) return;
			 Toast.makeText(getActivity(), "收藏列表获取失败", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {		
		// A new MyDialog is made for each long press, and each of its buttons closes it.
		final MyDialog dialog=new MyDialog(getActivity());
		dialog.show();
		dialog.setTitle("确认删除此商品收藏？");
		dialog.setOnBtnOkClickListener("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is read when OK is pressed, using the position captured at the long
				// press.
				int productId=data.get(position).getProductId();
				MyUtil.showProgressDialog(getActivity());
				webGetData.deleteGoodCollectItem(productId, CommonUtils.getSharedPreference(getActivity().getApplicationContext(),"token"), CommonUtils.getSharedPreference(getActivity().getApplicationContext(),"token_secret"), deleteAdapter).execute();
				dialog.dismiss();
			}
		});	
		dialog.setOnBtnCancelClickListener("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Returning true consumes the long press, so onItemClick does not also open the detail
		// screen.
		return true;
	}
	private LongTimeTaskAdapter<Boolean> deleteAdapter = new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			if(!isAdded()) return;
				// The list is reloaded from the server instead of having the row removed locally.
				getData();
				 if(data.size()>1){
					 Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				 }
				
			}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			if(!isAdded()) return;
			// A failed delete leaves data and the visible list unchanged.
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		}
		
	};
}
