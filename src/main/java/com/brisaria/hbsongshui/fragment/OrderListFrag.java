/*
 * Shows the signed-in user's orders as a paged list with pull-down refresh and pull-up paging,
 * plus three tiles that open the unpaid, unreceived and unreviewed order screens. refreshListView
 * resets to page 1 and getData sends the request. listAdapter merges each reply into list,
 * switches between the list and the loading, empty or error panel, and decides whether pull-up
 * paging stays on. The flags isRefresh and isLoadingMore tell the reply whether to clear list and
 * which pull indicator to close. A confirm-receipt tap on a row goes through doneAdapter, and a
 * "refresh_order_list" broadcast or a result code of 1 from a started activity reloads from page
 * 1.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.LoginActivity;
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.activity.OrderDetaileActivity;
import com.brisaria.hbsongshui.activity.OrderListUnCommond;
import com.brisaria.hbsongshui.activity.OrderListUnPayAct;
import com.brisaria.hbsongshui.adapter.OderListAdapter;
import com.brisaria.hbsongshui.bean.OrderInfo;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.TradeOrderList;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class OrderListFrag extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private RelativeLayout rl_unpay, rl_unreceipt, rl_unassess;
	private TextView tv_unpay, tv_receipt, tv_unassess;

	private Fragment fr = null;
	/**
	 * Page number sent with each order request, starting at 1; refreshListView resets it to 1 and
	 * each pull-up adds 1.
	 */
	private int currentPageIndex = 1;
	private IndexActivity activity;
	@SuppressWarnings("unused")
	private LayoutInflater inflater;
	private ListView listView;
	private OderListAdapter adapter;
	private ViewPager viewPager;

	private List<OrderInfo> data;
	/**
	 * Time in milliseconds of the last confirm-receipt request; it starts at 0, so the first
	 * confirm always passes the 5-second check.
	 */
	private long nowTime;
	private WebGetData webGetData;

	private int tempType;

	// 智能刷新初始化
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Set by refreshListView so the next successful reply closes the header indicator and clears
	 * list before appending.
	 */
	private boolean isRefresh = false;
	/**
	 * Set by a footer pull, so its reply ends the footer state and clears the flag.
	 */
	private boolean isLoadingMore = true;
	/**
	 * Every order loaded so far across pages; onItemClick indexes it by row position, and the
	 * adapter is bound to it.
	 */
	private ArrayList<OrderListBean> list = new ArrayList();// 数据集合
	/**
	 * Holds only the latest page, whose size decides whether pull-up paging stays enabled.
	 */
	private ArrayList<OrderListBean> list_more = new ArrayList();// 每次请求返回的数据集合

	// 加载等待界面和刷新界面集合
	private LinearLayout layout_loading;
	private ProgressBar progressbar_loading;
	private TextView tv_loading_fail, tv_loading_info;
	private LinearLayout ll_loading_progress;

	/**
	 * Lives from onCreate to onDestroy; it is nulled after unregistering so the guard in onDestroy
	 * skips a second unregister.
	 */
	private ListRefreshReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an IndexActivity, or this cast throws.
		activity = (IndexActivity) getActivity();
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		webGetData = new WebGetData();
		receiverRegist();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_order_main, null);
		initView(root);
		// 此部分将检查是否登录
		if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
			layout_loading.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			ll_loading_progress.setVisibility(View.GONE);
			tv_loading_fail.setVisibility(View.VISIBLE);
			tv_loading_fail.setText("请先登录");
		} else {
			// 首次进来（或视图重建时）从第一页获取数据
			refreshListView();
		}
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so the login screen or an order detail screen that
		// finishes with result code 1 triggers a reload from page 1.
		if(resultCode  == 1){
			refreshListView();
		}
	}

	private void getData() {
		showLoadingView();
		// Requests page currentPageIndex with the token pair stored in shared preferences; the
		// reply goes to listAdapter.
		webGetData.getOrderList(
				50,
				currentPageIndex,
				42,
				null,
				CommonUtils.getSharedPreference(getActivity()
						.getApplicationContext(), "token_secret"),
				CommonUtils.getSharedPreference(getActivity()
						.getApplicationContext(), "token"), listAdapter)
				.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// 注销广播，避免页面销毁后仍收到刷新通知
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void initView(View root) {
		// 找到三个类型的控件的组合控件以及其上的text
		rl_unpay = (RelativeLayout) root.findViewById(R.id.rl_unpay);
		rl_unreceipt = (RelativeLayout) root.findViewById(R.id.rl_unreceipt);
		rl_unassess = (RelativeLayout) root.findViewById(R.id.rl_unassess);
		tv_unpay = (TextView) root.findViewById(R.id.tv_unpay);
		tv_receipt = (TextView) root.findViewById(R.id.tv_unreceip);
		tv_unassess = (TextView) root.findViewById(R.id.tv_unassess);

		// 组合控件点击事件
		rl_unpay.setOnClickListener(new MyOnClickListener());
		rl_unreceipt.setOnClickListener(new MyOnClickListener());
		rl_unassess.setOnClickListener(new MyOnClickListener());

		// 找到listview控件
		listView = (ListView) root.findViewById(R.id.orderlist_listview);
		adapter = new OderListAdapter(getActivity());
		listView.setAdapter(adapter);
		// 设置Listview的条目点击事件
		listView.setOnItemClickListener(this);

		// 智能刷新控件
		mPullToRefreshView = (PullToRefreshView) root
				.findViewById(R.id.searchPage_pull_refresh_view);
		mPullToRefreshView.setVisibility(View.VISIBLE);

		// 加载等待界面和刷新界面集合
		layout_loading = (LinearLayout) root.findViewById(R.id.loading_layout);
		// The whole panel is clickable so the user can retry after an empty or failed load;
		// onClick routes the tap to refreshListView.
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) root.findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) root.findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) root
				.findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) root
				.findViewById(R.id.ll_loading_progress);
		// Tapping the progress area only redraws the loading panel and sends no request.
		ll_loading_progress.setOnClickListener(new View.OnClickListener() {
			// 进度条接收点击事件，显示加载界面
			@Override
			public void onClick(View v) {
				showLoadingView();
			}
		});
	}

	// 点击条目弹出详细页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, so list must hold the same rows, in the same order, as
		// the adapter shows.
		OrderListBean order=list.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		Intent intent = new Intent(getActivity(), OrderDetaileActivity.class);
		intent.putExtras(bundle);
		// With request code 1, a detail screen that finishes with result code 1 reloads the list
		// through onActivityResult.
		startActivityForResult(intent, 1);
	}

	@SuppressWarnings("unchecked")
	// listAdapter内容
	private LongTimeTaskAdapter<ArrayList<OrderListBean>> listAdapter = new LongTimeTaskAdapter<ArrayList<OrderListBean>>() {

		@Override
		public void OnComplete(ArrayList<OrderListBean>... result) {
			// A null reply is ignored: the pull indicators stay open and the panel keeps its
			// loading state.
			if (result[0] != null) {
				if (isRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					isRefresh = false;
					// Clearing here as well means a page-1 reply replaces the list rather than
					// extending it.
					list.clear();// 等待完成后清空原始数据
				}
				if (isLoadingMore) {
					mPullToRefreshView.onFooterRefreshComplete();
					isLoadingMore = false;
				}
					list_more.clear();// 清空上一次返回的数据
					list_more.addAll(result[0]);
					list.addAll(list_more);
				// list is never null here, so the empty panel appears whenever no orders have been
				// merged; the header listener is not set on this path, so tapping the panel is how
				// the user retries.
				if (list == null || list.size() == 0) {
					layout_loading.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					ll_loading_progress.setVisibility(View.GONE);
					tv_loading_fail.setVisibility(View.VISIBLE);
					tv_loading_fail.setText("暂无订单");

				} else {
					layout_loading.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// The header listener is set only once data exists, so pull-down refresh works
					// only on a non-empty list.
					mPullToRefreshView
							.setOnHeaderRefreshListener(new MyHeaderRefresh());// 智能刷新监听，刷新事件时加载第一页

					// The adapter is rebound to list on every reply. The callback sends
					// confirm-receipt only for orders in client state 2 and at most once per 5
					// seconds: taps at 0 s and 3 s send one request, and a tap at 6 s sends
					// another.
					adapter.setData((ArrayList) list, new OrderListUnPayAct.onItemClickCallback() {
						@Override
						public void onComplete(TradeOrderList order) {
							// 待收货订单确认收货，5秒内只发一次请求
							if (order.getClientOrderState() == 2
									&& System.currentTimeMillis() - nowTime > 5000) {
								nowTime = System.currentTimeMillis();
								MyUtil.showProgressDialog(getActivity());
								webGetData.BuyDone(order.getOrderId(),
										CommonUtils.getSharedPreference(getActivity().getApplicationContext(), "token"),
										CommonUtils.getSharedPreference(getActivity().getApplicationContext(), "token_secret"),
										doneAdapter).execute();
							}
						}
					});
					adapter.notifyDataSetChanged();

					// A page shorter than 10 is taken as the last. For example, page 2 returning 4
					// orders lowers currentPageIndex to 1 and removes the footer listener, so
					// pulling up requests nothing until a refresh. A page of 10 or more keeps
					// paging on.
					if (list_more.size() < 10) {
						// 当数据集合list_more的Size小于10时上拉刷新不再有效
						currentPageIndex -= 1;// 最后一页，页数回退
						mPullToRefreshView.setOnFooterRefreshListener(null);
					} else {//当返回数据量个数不小于10时，上拉刷新有效
						mPullToRefreshView
								.setOnFooterRefreshListener(new MyFooterRefresh());
					}
				}
			}
		}

		@Override
		public void OnError(String message) {
			// A failed load hides the list and the spinner and shows the fail text in the loading
			// panel.
			layout_loading.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);

		}
	};

	// 智能刷新下拉刷新上拉加载监听
	class MyHeaderRefresh implements PullToRefreshView.OnHeaderRefreshListener {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshListView();
		}
	}

	class MyFooterRefresh implements PullToRefreshView.OnFooterRefreshListener {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Marks the reply as a footer load, so it closes the footer indicator and appends
			// without clearing.
			isLoadingMore = true;
			currentPageIndex++;
			getData();
		}
	}

	// 三个RelativeLayout的点击事件
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tile opens its own filtered order screen; other ids do nothing.
			switch (v.getId()) {
			case R.id.rl_unpay:
				startActivity(new Intent(getActivity() ,OrderListUnPayAct.class));
				break;
			case R.id.rl_unreceipt:
				startActivity(new Intent(getActivity() ,OderListUnReceive.class));
				break;
			case R.id.rl_unassess:
				startActivity(new Intent(getActivity() ,OrderListUnCommond.class));
				break;
			}
		}
	}

	// 刷新ListView
	private void refreshListView() {
		showLoadingView();
		// Resets paging, marks a header refresh and clears list before asking for page 1;
		// isLoadingMore is set to false so the reply does not close the footer indicator.
		currentPageIndex = 1;
		isRefresh = true;
		isLoadingMore = false;
		list.clear();
		getData();
	}

	//加载界面
	private void showLoadingView() {
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
		ll_loading_progress.setVisibility(View.VISIBLE);
		tv_loading_info.setText("努力加载中...");
		// INVISIBLE rather than GONE keeps the fail text's space in the layout.
		tv_loading_fail.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_layout:
			refreshListView();
			break;
		}
	}

	/**
	 * Handles the confirm-receipt reply. An error text takes precedence; otherwise a confirmed
	 * receipt reloads the list.
	 */
	private LongTimeTaskAdapter<ReceivBean> doneAdapter = new LongTimeTaskAdapter<ReceivBean>() {
		@Override
		public void OnComplete(ReceivBean... result) {
			// Closes the dialog opened before the confirm request.
			MyUtil.dismisProgressDialog();
			ReceivBean receive = result[0];
			if (receive.getErrorInfo() != null) {
				Toast.makeText(getActivity(), receive.getErrorInfo(), Toast.LENGTH_SHORT)
						.show();
			}else {				
				// With no error text and isReceived false, the reply only closes the dialog.
				if (result[0].isReceived()) {
					refreshListView();
					Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(getActivity(), "确认收货失败", Toast.LENGTH_SHORT).show();
		}
	};

	private void receiverRegist() {
		receiver = new ListRefreshReceiver();
		// Any broadcast with this action reloads the list from page 1.
		IntentFilter filter = new IntentFilter("refresh_order_list");
		getActivity().registerReceiver(receiver, filter);
	}

	public class ListRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; the check repeats it.
			if (intent.getAction().equals("refresh_order_list")) {
				refreshListView();
			}
		}
	}
}
