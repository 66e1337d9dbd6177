/*
 * Lists water stations near the stored location and lets the user page, refresh, search by keyword
 * and open one. Each load goes through getData, which shows the loading layout and sends one
 * WebGetData request with the AreaHelper location, currentPageIndex and keyword. The reply arrives
 * in shopAdapter, which appends the returned shops to shopList and hands that list to
 * NearbyAdapter. The flags isRefresh and isLoadingMore, set before getData, decide whether a reply
 * first clears the rows and which pull-to-refresh indicator it ends. The loading layout doubles as
 * the error view and, when tapped, reloads from page 1.
 */
package com.brisaria.hbsongshui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ShopInfo;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.AsyncImageLoader;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 附近的站点的Acitvity
 */
public class WaterStationActivity extends BaseFragActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static WaterStationActivity instance;
	FinalBitmap afinal;
	private AsyncImageLoader imageLoader;

	/**
	 * Rows on screen; after the first non-empty reply NearbyAdapter holds this same list object,
	 * so clearing or appending here changes the adapter's data directly.
	 */
	private ArrayList<ShopList> shopList = new ArrayList<ShopList>();
	private ArrayList<ShopList> list_more = new ArrayList<ShopList>();

	private TextView shipping_address;

	// 标记是刷新，还是加载更多
	private boolean isRefresh = false;
	/**
	 * Starts true, so the reply to the first load from onCreate also ends the footer indicator.
	 */
	private boolean isLoadingMore = true;

	private ImageView img_arleft, iv_goods_search;

	private LinearLayout ll_shrink, ll_common_station;
	private RelativeLayout ll_nearby_station;
	private PullToRefreshView mPullToRefreshView;
	private ListView nearby_listview;
	private EditText et_search;
	private LinearLayout layout_loading;// 加载失败的布局
	private TextView tv_loading_fail;
	private TextView tv_loading_info;
	private LinearLayout ll_loading_progress;
	private ProgressBar progressbar_loading;
	/** 当前的页数 */
	private int currentPageIndex = 1;
	private ShopInfo shopInfo;
	/**
	 * Set from the search box on each search tap, even when it is empty and the search is refused;
	 * later refreshes and footer loads send whatever value it last held.
	 */
	private String keyword;

	private NearbyAdapter nearbyAdapter;
	private WebGetData webGetData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_water_station);
		instance = this;

		imageLoader = new AsyncImageLoader(this);
		afinal = FinalBitmap.create(this);

		// initView must run before getData, because getData starts with showLoadingView, which
		// needs the loading views looked up there; webGetData must also exist before getData runs.
		initView();
		webGetData = new WebGetData();
		getData();
	}

	/**
	 * Sends one nearby-station request; the login check decides whether the stored token and
	 * phone_num are sent or both are null. The reply is handled by shopAdapter rather than
	 * returned here.
	 */
	private void getData() {
		showLoadingView();
		if (CommonUtils.isLoign(getApplicationContext())) {
			webGetData.getNearbyStation(CommonUtils.getSharedPreference(getApplicationContext(), "token"), CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"), AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getCityCode(), AreaHelper.getAddress(), 50, currentPageIndex, keyword, shopAdapter).execute();
		} else {
			webGetData.getNearbyStation(null, null, AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getCityCode(), AreaHelper.getAddress(), 50, currentPageIndex, keyword, shopAdapter).execute();
		}
	}

	/**
	 * Looks up the views and wires listeners; nearbyAdapter starts with its own empty list until
	 * the first non-empty reply calls setDate.
	 */
	private void initView() {
		hideTitleBar();
		img_arleft = (ImageView) findViewById(R.id.iv_arleft);
		img_arleft.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		ll_shrink = (LinearLayout) findViewById(R.id.ll_shrink);
		ll_common_station = (LinearLayout) findViewById(R.id.ll_common_station);
		nearby_listview = (ListView) findViewById(R.id.nearby_listview);
		nearbyAdapter = new NearbyAdapter(WaterStationActivity.this);
		nearby_listview.setAdapter(nearbyAdapter);
		nearby_listview.setOnItemClickListener(new MyItemClickListener());
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchPage_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		iv_goods_search = (ImageView) findViewById(R.id.iv_goods_search);
		iv_goods_search.setOnClickListener(this);

		shipping_address = (TextView) findViewById(R.id.tv_water_station_destination);
		shipping_address.setOnClickListener(this);

		ll_nearby_station = (RelativeLayout) findViewById(R.id.ll_nearby_station);
		ll_nearby_station.setOnClickListener(this);

		shipping_address.setText(AreaHelper.getAddress());

		layout_loading = (LinearLayout) findViewById(R.id.loading_layout);
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) findViewById(R.id.ll_loading_progress);
		// Must follow the loading-view lookups just above, since showLoadingView touches all four
		// of them.
		showLoadingView();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arleft:
			// 返回键
			finish();
			break;
		case R.id.iv_goods_search:
			// 点击搜索站点状态
			keyword = et_search.getText().toString();

			if (keyword == null || keyword.length() == 0) {
				mToast.showToast("请输入关键字");
				return;
			} else {
				// Cleared first because OnComplete appends, so search results replace the old rows
				// instead of adding to them. The adapter holds this same list, so it is told at once.
				shopList.clear();
				nearbyAdapter.notifyDataSetChanged();
				currentPageIndex = 1;
				getData();
			}
			break;
		case R.id.ll_nearby_station:
			// 收货地址的重新定位
			startActivity(new Intent(getApplicationContext(), BuyerAddressActivity.class));
			break;
		// Tapping the loading or error layout reloads page 1 as a refresh.
		case R.id.loading_layout:
			refreshListView();
			break;
		default:
			break;
		}
	}

	// 点击item ,进入某个站点
	private class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(WaterStationActivity.this, GoodsSearchActivity.class);
			Bundle bundle = new Bundle();
			// position can index shopList directly only because the adapter holds this same list
			// object.
			bundle.putSerializable("shop", shopList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing removes this list from the back stack, so going back from
			// GoodsSearchActivity does not return here.
			finish();
		}
	}

	/** 搜索附近站点回调 */
	private LongTimeTaskAdapter<ShopInfo> shopAdapter = new LongTimeTaskAdapter<ShopInfo>() {
		// A null first result changes nothing, so the loading layout stays as showLoadingView left
		// it. The empty check runs after appending, so it fires only when the whole list is empty:
		// a first load or refresh with no shops shows the message, while a footer load that
		// returns nothing keeps the existing rows.
		@Override
		public void OnComplete(ShopInfo... result) {
			if (result[0] != null) {
				list_more.clear();
				shopInfo = result[0];
				// A pull-down refresh starts again from page 1, so its reply replaces the rows.
				if (isRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					isRefresh = false;
					shopList.clear();
				}
				if (isLoadingMore) {
					mPullToRefreshView.onFooterRefreshComplete();
					isLoadingMore = false;
				}
				shopList.addAll(shopInfo.getShopList());
				if (shopList.size() == 0) {
					tv_loading_fail.setVisibility(View.VISIBLE);
					tv_loading_fail.setText("暂无符合条件的水站");
					ll_loading_progress.setVisibility(View.INVISIBLE);
					return;
				}
				// Hiding the loading layout and calling setDate happens on every non-empty reply;
				// after the first time, setDate just passes in the list the adapter already holds.
				layout_loading.setVisibility(View.GONE);
				nearbyAdapter.setDate(shopList);
				nearbyAdapter.notifyDataSetChanged();
			}

		}

		// Turns the loading layout into an error view with its progress bar hidden; tapping it
		// calls refreshListView to retry from page 1.
		@Override
		public void OnError(String msg) {
			layout_loading.setVisibility(View.VISIBLE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshListView();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isLoadingMore = true;
		currentPageIndex++;
		getData();
	}

	/**
	 * Resets the progress row and status text for a new request; tv_loading_fail keeps whatever
	 * visibility it had.
	 */
	private void showLoadingView() {
		ll_loading_progress.setVisibility(View.VISIBLE);
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		tv_loading_info.setText("努力加载中...");
	}

	/**
	 * Restarts from page 1; isRefresh makes the reply clear shopList before appending, and
	 * isLoadingMore is cleared so the footer indicator is not touched. The current keyword is sent
	 * again.
	 */
	private void refreshListView() {
		showLoadingView();
		currentPageIndex = 1;
		isRefresh = true;
		isLoadingMore = false;
		getData();
	}

	/**
	 * ListView Adapter
	 */
	private class NearbyAdapter extends BaseAdapter {
		/**
		 * An empty list of its own until setDate replaces it with the activity's shopList.
		 */
		ArrayList<ShopList> shops = new ArrayList<ShopList>();

		public NearbyAdapter(Context context) {
			// Reassigns the activity's afinal field; because initView builds the adapter after
			// onCreate created the first FinalBitmap, this instance is the one getView uses.
			afinal = FinalBitmap.create(context);
		}

		/**
		 * Stores the reference, not a copy, so later changes to the passed list show after
		 * notifyDataSetChanged.
		 */
		private void setDate(ArrayList<ShopList> shops) {
			this.shops = shops;
		}

		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position itself, so ids do not follow a shop across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a row only when the ListView has none to recycle; the holder kept in the
			// tag avoids repeated findViewById calls on reused rows.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_station, null);
				holder = new ViewHolder();
				holder.img_station = (ImageView) convertView.findViewById(R.id.iv_station);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_stat_name);
				holder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
				holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				holder.ll_level_star = (LinearLayout) convertView.findViewById(R.id.ll_level_star);
				holder.certification = (ImageView) convertView.findViewById(R.id.certification);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The certification badge shows only when getIsCooperate() returns 2; any other value
			// hides it, which also resets a recycled row.
			if (shops.get(position).getIsCooperate() == 2) {
				holder.certification.setVisibility(View.VISIBLE);
			} else {
				holder.certification.setVisibility(View.GONE);
			}

			// A shop with an empty image list keeps the placeholder.
			String imgUrl = shops.get(position).getImageList().isEmpty() ? null : shops.get(position).getImageList().get(0).getUrl();
			// The placeholder is set before loading, so a recycled row does not keep the previous
			// shop's image while the new one loads or when there is none.
			holder.img_station.setImageResource(R.drawable.water_icon);
			if (imgUrl != null) {
				afinal.display(holder.img_station, imgUrl);
			}
			holder.tv_sale.setText("月售" + shops.get(position).getMonthSailCount());
			holder.tv_name.setText(shops.get(position).getMerchantName());

			// The cast drops any fraction, and 0 hides the label. Examples: 850 gives "850m"; 2500
			// gives 2.5 and "2.50km"; 150000 gives 150, above 100, and integer division shows
			// "150km"; 100000 gives exactly 100, not above 100, so "100.00km".
			long distance = (long) shops.get(position).getDistance();
			if (distance != 0) {
				holder.tv_distance.setVisibility(View.VISIBLE);
				double distanceKm = distance / 1000.0;
				if (distanceKm >= 1) {
					if (distanceKm > 100) {
						holder.tv_distance.setText(distance / 1000 + "km");
					} else {
						holder.tv_distance.setText(String.format("%.2f", distanceKm) + "km");
					}
				} else {
					holder.tv_distance.setText(distance + "m");
				}
			} else {
				holder.tv_distance.setVisibility(View.GONE);
			}

			holder.tv_location.setText(shops.get(position).getAddress());

			// 星级：固定显示5颗实心星
			// Cleared first, or a recycled row would gain five more stars each time it is bound.
			holder.ll_level_star.removeAllViews();
			for (int i = 0; i < 5; i++) {
				ImageView lightStar = new ImageView(WaterStationActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are raw pixels, so this spacing does not scale with screen
				// density.
				lp.leftMargin = 10;
				lightStar.setLayoutParams(lp);
				lightStar.setBackgroundResource(R.drawable.icon_star_solid);
				holder.ll_level_star.addView(lightStar);
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views; getView stores it as the row's tag.
	 */
	class ViewHolder {
		ImageView img_station;
		TextView tv_name;
		TextView tv_sale;
		TextView tv_distance;
		TextView tv_location;
		LinearLayout ll_level_star;
		ImageView level1, level2, level3, level4, level5;
		ImageView certification;
	}
}
