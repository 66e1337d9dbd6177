/*
 * Shows the signed-in user's orders in client state 2 as a paged list, fetched 50 at a time
 * through WebGetData, with pull-down to reload and pull-up for the next page. Paging runs on state
 * shared by onHeaderRefresh, onFooterRefresh and the listAdapter callback: currentPageIndex, the
 * isRefresh and isLoadingMore flags, and the growing list. Each row can confirm receipt through
 * BuyDone. On success the list reloads from page 1 and a refresh_order_list broadcast is sent.
 * Without a login it opens LoginActivity, and a later result code of 1 starts the first load.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.OrderListAdapter;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class OderListUnReceive extends BaseFragActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private OrderListAdapter adapter;
	private ListView listView;
	/**
	 * Every row the adapter shows; each reply's page is appended here, and it is emptied only when
	 * a reload from page 1 starts.
	 */
	private ArrayList<OrderListBean> list = new ArrayList<OrderListBean>();
	/**
	 * Holds only the latest page, so OnComplete can tell an empty page apart from an empty list.
	 */
	private ArrayList<OrderListBean> list_more = new ArrayList<OrderListBean>();
	/**
	 * Set by refreshListView so the next reply clears list and ends the header animation.
	 */
	private boolean isRefresh = false;
	/**
	 * Starts true, so the very first reply also calls onFooterRefreshComplete; any reply clears
	 * it.
	 */
	private boolean isLoadingMore = true;
	/**
	 * 1-based page number sent with each request.
	 */
	private int currentPageIndex = 1;
	private LinearLayout layout_loading;
	private ProgressBar progressbar_loading;
	private TextView tv_loading_fail;
	private TextView tv_loading_info;
	private WebGetData webGetData;
	private LinearLayout ll_loading_progress;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Order state asked of the server, and also the only state whose rows may confirm receipt.
	 */
	private int clientOrderState = 2;
	/**
	 * Time of the last confirm request in milliseconds; it starts at 0, so the first tap always
	 * passes the 5000 ms check.
	 */
	private long nowTime;

	/**
	 * Given to OrderListAdapter so a row's confirm action reaches this activity with that row's
	 * order.
	 */
	public interface onItemClickCallback {
		public void onComplete(OrderListBean order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_orderlist_unpay);
		webGetData = new WebGetData();
		initTile();
		initView();
		// Without a login no request is sent and the loading panel shows a prompt instead;
		// onActivityResult starts loading when the login screen returns result 1.
		if (CommonUtils.isLoign(getApplicationContext())) {
			getData();
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
			layout_loading.setVisibility(View.VISIBLE);
			ll_loading_progress.setVisibility(View.GONE);
			tv_loading_fail.setVisibility(View.VISIBLE);
			tv_loading_fail.setText("请先登录");
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Requests 50 orders in state clientOrderState for currentPageIndex. The reply goes to
		// listAdapter.
		webGetData.getCommentDelivery(
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token_secret"),
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token"), CommonUtils.getSharedPreference(
						getApplicationContext(), "phone_num"), 50,
				currentPageIndex, clientOrderState, listAdapter).execute();

	}

	private LongTimeTaskAdapter<ArrayList<OrderListBean>> listAdapter = new LongTimeTaskAdapter<ArrayList<OrderListBean>>() {

		@Override
		public void OnComplete(ArrayList<OrderListBean>... result) {
			// Only a non-null page changes the list or stops the pull animations.
			if (result[0] != null) {
				// list was already emptied in refreshListView; clearing again here drops any page
				// that arrived in between.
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
				// An empty list after appending shows the empty-state text in the loading panel
				// instead of rows.
				if (list.size() == 0) {
					layout_loading.setVisibility(View.VISIBLE);
					ll_loading_progress.setVisibility(View.GONE);
					tv_loading_fail.setVisibility(View.VISIBLE);
					tv_loading_fail.setText("暂无待收货订单");
				} else {
					// 设置数据
					adapter.setData(list, new onItemClickCallback() {
						@Override
						public void onComplete(OrderListBean order) {
							// Confirms only orders still in state 2, at most once per 5000 ms.
							// With nowTime at 12000, a tap at 15000 is ignored and a tap at 17001
							// sends BuyDone.
							if (order.getClientOrderState() == 2
									&& System.currentTimeMillis() - nowTime > 5000) {
								nowTime = System.currentTimeMillis();
								MyUtil.showProgressDialog(OderListUnReceive.this);
								webGetData.BuyDone(
										order.getOrderId(),
										CommonUtils
												.getSharedPreference(
														getApplicationContext(),
														"token"),
										CommonUtils
												.getSharedPreference(
														getApplicationContext(),
														"token_secret"),
										doneAdapter).execute();
							}
						}
					});
					layout_loading.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					// An empty page steps the index back, so the next footer pull asks for that
					// page again. Example: page 3 returns nothing, the index drops to 2, and the
					// next pull requests 3.
					if (list_more.size() == 0) {
						currentPageIndex--;
					}
				}
			}
		}

		@Override
		public void OnError(String message) {
			// Both pull animations are stopped because either kind of request can end here.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			layout_loading.setVisibility(View.VISIBLE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);
		}

	};
	private LongTimeTaskAdapter<ReceivBean> doneAdapter = new LongTimeTaskAdapter<ReceivBean>() {

		@Override
		public void OnComplete(ReceivBean... result) {
			// The dialog opened in the row callback is closed first on every path.
			MyUtil.dismisProgressDialog();
			ReceivBean receive = result[0];
			// A server error message takes precedence over the received flag; with neither set, no
			// feedback is shown.
			if (receive.getErrorInfo() != null) {
				Toast.makeText(OderListUnReceive.this, receive.getErrorInfo(),
						Toast.LENGTH_SHORT).show();
			} else if (result[0].isReceived()) {
				// Reloads from page 1 so the list matches the server after the state change.
				refreshListView();
				sendBroadCast();
				Toast.makeText(OderListUnReceive.this, "确认收货成功",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("确认收货失败");
		}

	};

	/**
	 * 确认收货成功发送广播，通知全部订单刷新列表
	 * */
	private void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("refresh_order_list");
		sendBroadcast(intent);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.orderlist_listview);
		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchPage_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		layout_loading = (LinearLayout) findViewById(R.id.loading_layout);
		// Tapping the loading panel, for example on the failure text, reloads from page 1.
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) findViewById(R.id.ll_loading_progress);
		// A tap on the progress row only resets the panel to its loading look and sends no
		// request.
		ll_loading_progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingView();

			}
		});
		showLoadingView();
	}

	private void initTile() {
		setTitle("待收货", Color.BLACK);
		addLeftTitleButton(R.drawable.nav_btn_back, 1);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshListView();
	}

	/**
	 * 刷新数据
	 */
	private void refreshListView() {
		showLoadingView();
		// The flags are set before getData so the reply is handled as a refresh; isLoadingMore is
		// cleared so the reply skips the footer completion.
		currentPageIndex = 1;
		isRefresh = true;
		isLoadingMore = false;
		list.clear();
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
		isLoadingMore = true;
		// The index moves before the request; an empty reply moves it back in OnComplete.
		currentPageIndex++;
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_layout:// 加载loading
			refreshListView();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used as an index into list, the same list passed to adapter.setData.
		OrderListBean order = list.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		Intent intent = new Intent(this, OrderUnReceiveDetaileActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login screen and the detail screen both use request code 1, and only resultCode 1 is
		// checked; it reloads from page 1.
		if (resultCode == 1) {
			refreshListView();
		}
	}

}
