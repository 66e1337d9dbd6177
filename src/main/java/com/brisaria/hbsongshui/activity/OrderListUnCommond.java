/*
 * Activity that lists orders awaiting a comment. It loads them page by page from
 * WebGetData.getCommentDelivery into a pull-to-refresh list. onCreate either sends the user to
 * LoginActivity or starts the first fetch. Header pulls, taps on the loading overlay and a result
 * code of 1 from a started activity all go through refreshListView, while footer pulls advance
 * currentPageIndex. Every fetch ends in listAdapter, which reads the isRefresh and isLoadingMore
 * flags set by the caller to decide whether to clear the list and which pull indicator to close,
 * and the overlay views serve as the progress, empty and failure display.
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
import com.brisaria.hbsongshui.adapter.OrderListAdapter;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.views.PullToRefreshView.OnFooterRefreshListener;
import com.brisaria.hbsongshui.views.PullToRefreshView.OnHeaderRefreshListener;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class OrderListUnCommond extends BaseFragActivity implements
		OnItemClickListener, OnClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	private ListView listView;
	private OrderListAdapter adapter;
	private WebGetData webGetData;
	/**
	 * Accumulates every page received since the last refresh; it is handed to the adapter and
	 * indexed by onItemClick.
	 */
	private ArrayList<OrderListBean> list = new ArrayList<OrderListBean>();
	/**
	 * Holds only the most recently received page, so its size tells OnComplete whether the last
	 * request returned nothing.
	 */
	private ArrayList<OrderListBean> list_more = new ArrayList<OrderListBean>();

	// listview 控制信息
	private boolean isRefresh = false;
	/**
	 * Starts true, so when the first fetch from onCreate completes it also closes the footer
	 * indicator and clears the flag.
	 */
	private boolean isLoadingMore = true;
	// 索引从1开始
	private int currentPageIndex = 1;
	private LinearLayout layout_loading, ll_loading_progress;
	private ProgressBar progressbar_loading;
	private TextView tv_loading_fail, tv_loading_info;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Passed unchanged as the order-state argument of every request.
	 */
	private int clientOrderState = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_orderlist_unpay);
		webGetData = new WebGetData();
		initTile();
		initView();
		// When not logged in no request is made; the overlay shows the login prompt until
		// LoginActivity returns result code 1, which onActivityResult turns into a refresh.
		if (!CommonUtils.isLoign(getApplicationContext())) {
			Intent intent = new Intent(OrderListUnCommond.this,
					LoginActivity.class);
			startActivityForResult(intent, 1);
			layout_loading.setVisibility(View.VISIBLE);
			ll_loading_progress.setVisibility(View.GONE);
			tv_loading_fail.setVisibility(View.VISIBLE);
			tv_loading_fail.setText("请先登录");
		} else {
			getData();
		}
	}

	private void getData() {
		// Credentials are read from shared preferences on every call, and page currentPageIndex is
		// requested with 50 orders per page; the result arrives asynchronously in listAdapter.
		webGetData
				.getCommentDelivery(
						CommonUtils.getSharedPreference(getApplicationContext(),
								"token_secret"),
						CommonUtils.getSharedPreference(getApplicationContext(),
								"token"),
						CommonUtils.getSharedPreference(getApplicationContext(),
								"phone_num"), 50, currentPageIndex,
						clientOrderState, listAdapter).execute();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.orderlist_listview);
		adapter = new OrderListAdapter(getApplicationContext());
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
		// Tapping the progress area only resets the overlay to its loading state; it issues no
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
		this.setTitle("待评价", Color.BLACK);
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
		// Resets to page 1 and marks the request as a refresh so OnComplete empties list before
		// appending, rather than adding page 1 on top of the old rows.
		showLoadingView();
		currentPageIndex = 1;
		isRefresh = true;
		isLoadingMore = false;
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
		// The page number is raised before the request, so OnComplete has to lower it again when
		// the page comes back empty.
		isLoadingMore = true;
		currentPageIndex = currentPageIndex + 1;
		getData();
	}

	// 添加listview
	private LongTimeTaskAdapter<ArrayList<OrderListBean>> listAdapter = new LongTimeTaskAdapter<ArrayList<OrderListBean>>() {

		@Override
		public void OnComplete(ArrayList<OrderListBean>... result) {
			// A null first result is ignored entirely, leaving the overlay, the flags and any pull
			// indicator as they were.
			if (result[0] != null) {
				if (isRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					isRefresh = false;
					list.clear();
				}
				if (isLoadingMore) {
					mPullToRefreshView.onFooterRefreshComplete();
					isLoadingMore = false;
				}
				list_more.clear();
				list_more.addAll(result[0]);
				list.addAll(list_more);
				// An empty combined list shows the no-orders message; the adapter is not updated
				// in this case.
				if (list.size() == 0) {
					layout_loading.setVisibility(View.VISIBLE);
					ll_loading_progress.setVisibility(View.GONE);
					tv_loading_fail.setVisibility(View.VISIBLE);
					tv_loading_fail.setText("暂无待评价订单");
				} else {
					// The callback passed to the adapter opens CommondActivity with the order as a
					// serializable extra under request code 1, so a returned result code of 1
					// reloads the list.
					adapter.setData(list,
							new OderListUnReceive.onItemClickCallback() {

								@Override
								public void onComplete(OrderListBean order) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("order", order);
									Intent intent = new Intent(
											OrderListUnCommond.this,
											CommondActivity.class);
									intent.putExtras(bundle);
									startActivityForResult(intent, 1);
								}
							});
					layout_loading.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					// An empty page that follows earlier data rolls the page number back: if page
					// 3 comes back empty, currentPageIndex goes from 3 to 2, so the next footer
					// pull asks for page 3 again.
					if (list_more.size() == 0) {
						currentPageIndex = currentPageIndex - 1;
					}
				}

			}
		}

		@Override
		public void OnError(String message) {
			// Both indicators are closed because the handler does not check which kind of pull
			// started the request; isRefresh and isLoadingMore keep their values.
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
		// Position is used directly as an index into list, the same list handed to the adapter.
		OrderListBean order = list.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		Intent intent = new Intent(OrderListUnCommond.this,
				OrderUnReceiveDetaileActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any started activity returning 1 triggers a full
		// reload from page 1.
		if (resultCode == 1) {
			refreshListView();
		}
	}

}
