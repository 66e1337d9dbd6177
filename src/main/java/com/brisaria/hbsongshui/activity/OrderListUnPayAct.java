/*
 * Activity that lists unpaid orders, fetching pages of 10 from WebGetData.getWaitPay into a
 * pull-to-refresh list. onCreate sends a logged-out user to LoginActivity and otherwise calls
 * refreshListView. Header pulls, taps on the loading overlay and a result code of 1 from a started
 * activity also reload from page 1, while footer pulls request the next page. unpayAdapter
 * receives each response and decides from currentPageIndex alone whether to replace the list,
 * extend it or roll the page back. Tapping a row opens the order detail, and the adapter's
 * callback opens payment for an order.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.OderListAdapter;
import com.brisaria.hbsongshui.bean.TradeOrderList;
import com.brisaria.hbsongshui.bean.TradeOrderListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.views.PullToRefreshView.OnFooterRefreshListener;
import com.brisaria.hbsongshui.views.PullToRefreshView.OnHeaderRefreshListener;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class OrderListUnPayAct extends BaseFragActivity implements
		OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener, OnItemClickListener {
	private ListView listView;
	private OderListAdapter adapter;
	private WebGetData webGetData;

	// 索引从1开始
	private int currentPageIndex = 1;
	private LinearLayout layout_loading, ll_loading_progress;
	private ProgressBar progressbar_loading;
	private TextView tv_loading_fail, tv_loading_info;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Passed unchanged as the order-state argument of every request.
	 */
	private int clientOrderState = 1;
	/**
	 * Accumulates orders across pages; it feeds the adapter and is indexed by onItemClick.
	 */
	private ArrayList<TradeOrderList> tradeOrderList = new ArrayList<TradeOrderList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_orderlist_unpay);
		webGetData = new WebGetData();
		initTile();
		initView();
		// Logged-out users get the login prompt in the overlay and no request; a result code of 1
		// from LoginActivity triggers the first load through onActivityResult.
		if (!CommonUtils.isLoign(getApplicationContext())) {
			Intent intent = new Intent(OrderListUnPayAct.this, LoginActivity.class);
			startActivityForResult(intent, 1);
			layout_loading.setVisibility(View.VISIBLE);
			ll_loading_progress.setVisibility(View.GONE);
			tv_loading_fail.setVisibility(View.VISIBLE);
			tv_loading_fail.setText("请先登录");
		} else { 
			refreshListView();
		}
	}

	private void getData() {
		// Credentials are read from shared preferences on every call; the response arrives
		// asynchronously in unpayAdapter.
		webGetData.getWaitPay(CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
				CommonUtils.getSharedPreference(getApplicationContext(), "token"),
				CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"), 10, currentPageIndex,clientOrderState, unpayAdapter).execute();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.orderlist_listview);
		adapter = new OderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchPage_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		layout_loading = (LinearLayout) findViewById(R.id.loading_layout);
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) findViewById(R.id.ll_loading_progress);
		// Tapping the progress area only resets the overlay to its loading state without sending a
		// request.
		ll_loading_progress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingView();
			}
		});
		showLoadingView();

	}

	private void initTile() {
		this.setTitle("待付款", Color.BLACK);
		this.addLeftTitleButton(R.drawable.nav_btn_back, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshListView();
	}

	/**
	 * 刷新数据
	 */
	private void refreshListView() {
		// No flag marks a refresh; OnComplete recognises one only by currentPageIndex being 1, so
		// the reset must come before getData.
		showLoadingView();
		currentPageIndex = 1;
		getData();
	}

	private void showLoadingView() {
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		ll_loading_progress.setVisibility(View.VISIBLE);
		tv_loading_info.setText("努力加载中...");
		tv_loading_fail.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The index is raised before the request; OnComplete lowers it again if a later page comes
		// back empty.
		currentPageIndex= currentPageIndex + 1;
		getData();
	}

	// 添加listview
	private LongTimeTaskAdapter<TradeOrderListBean> unpayAdapter = new LongTimeTaskAdapter<TradeOrderListBean>() {
		@Override
		public void OnComplete(TradeOrderListBean... result) {
			// Both pull indicators are closed on every completion, whichever kind of pull started
			// it, and even for a null result.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (result[0] != null) {
				if (result[0].getErrorInfo() != null) {
					// A server error leaves the list, overlay and page number untouched apart from
					// the toast.
					mToast.showToast(result[0].getErrorInfo());
				} else {
					// With pages 1 and 2 shown, a footer pull asks for page 3; if it is empty the
					// index drops back to 2 and the list is unchanged, so the next pull asks for
					// page 3 again.
					if (result[0].getTradeOrderList() != null && result[0].getTradeOrderList().size() == 0 && currentPageIndex > 1) {
						// 已无更多，页数回退
						currentPageIndex = currentPageIndex - 1;
					} else if (result[0].getTradeOrderList() != null && result[0].getTradeOrderList().size() == 0) {
						// Reached only for an empty page 1, so the overlay's empty message covers
						// the list.
						layout_loading.setVisibility(View.VISIBLE);
						ll_loading_progress.setVisibility(View.GONE);
						tv_loading_fail.setVisibility(View.VISIBLE);
						tv_loading_fail.setText("暂无待支付订单");
					} else {
						// Page 1 means a fresh load, so earlier orders are dropped before the new
						// page is appended; later pages only append.
						if (currentPageIndex == 1) {
							tradeOrderList.clear();
						}
						tradeOrderList.addAll(result[0].getTradeOrderList());
						// The callback opens OrderPayActivity with the order and a from marker of
						// orderList, started without asking for a result.
						adapter.setData(tradeOrderList,
								new onItemClickCallback() {
									
									@Override
									public void onComplete(TradeOrderList order) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("orderList", order);
										bundle.putString("from", "orderList");
										Intent intent = new Intent(OrderListUnPayAct.this, OrderPayActivity.class);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
						layout_loading.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				}
				

			}

		}
		@Override
		public void OnError(String message) {
			// The page number is left as onFooterRefresh raised it; only a refresh sets it back to
			// 1.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			layout_loading.setVisibility(View.VISIBLE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_layout:
			refreshListView();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is used directly as an index into tradeOrderList, the list handed to the
		// adapter.
		TradeOrderList order = tradeOrderList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		Intent intent = new Intent(OrderListUnPayAct.this, OrderDetaileActivity.class);
		intent.putExtras(bundle);
		// Request code 1 is passed, but onActivityResult checks only the result code; a detail
		// screen returning 1 reloads from page 1.
		startActivityForResult(intent,1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			refreshListView();
		}
	}
	
	/**
	 * Callback type for row actions; OnComplete supplies an implementation that opens payment for
	 * the chosen order.
	 */
	public interface onItemClickCallback {
		void onComplete(TradeOrderList order);
	}

}
