/*
 * Lists water tickets for the chosen city, with sort popups and pull-to-refresh. Loading runs in
 * two steps. First, initView shows the loading state and requests the city list, and cityAdapter
 * matches the chosen city name to store a city id in AreaHelper. Then getVouchersData requests
 * tickets, and adapter fills data and shows either the list or an empty or error message.
 * Pull-to-refresh, a tap on the loading layout and a "vouchers_refresh" broadcast each repeat
 * refreshListView followed by getVouchersData. The sales and price popups sort data in place with
 * ListComparator. Item taps read the same list, so data must stay in the order the adapter shows.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.WaterDetailActivity;
import com.brisaria.hbsongshui.adapter.VoucherFragPriceAdapter;
import com.brisaria.hbsongshui.adapter.VouchersAdapter;
import com.brisaria.hbsongshui.bean.Area;
import com.brisaria.hbsongshui.bean.AreasBean;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.ShuiPiaoListBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VouchersFrag extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
    /**
     * Backs the list, the sorts and item taps. refreshListView empties it before each request, and
     * the load callback refills it.
     */
    private ArrayList<CardticketsBean> data=new ArrayList<CardticketsBean>();
    private TextView tv_voucher_sales;//销量
	private TextView tv_voucher_price;//价格
	private RelativeLayout voucher_multiple,voucher_sales,voucher_price;//复选框,销量,价格
    private VouchersAdapter listAdapter;
    private ShopList shop;
	int cardTicketId;//水票id
	private HascardTicketEntity ticketEntity;
	ProductBean product;

	private ListView pwListview,priceListview;
	private PopupWindow pw,pwPrice;
	private VoucherFragPriceAdapter salesAdapter,priceAdapter;
	private WebGetData webGetData;
	/**
	 * Set by refreshListView before every request. When it is true, the load callback ends the
	 * pull-to-refresh animation and clears data again before adding the new results.
	 */
	private boolean isRefresh = false;
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout layout_loading,ll_loading_progress; //加载失败部分
	private TextView tv_loading_fail,tv_loading_info ;
	private ProgressBar progressbar_loading;
	private ArrayList<String> salesList = new ArrayList<String>();
	private ArrayList<String> priceList = new ArrayList<String>();

	//广播接收者
	private DataRefreshReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Created before onCreateView, whose initView call triggers the first request.
		webGetData = new WebGetData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_vouchers,null);
		initView(v);
		// The popup lists must exist before the sales or price rows are tapped, since
		// showPwNumList and showPriceList wrap pwListview and priceListview in their popups.
		initSalesData();
		initPricesData();
		// The receiver is registered on the host activity and removed in onDestroyView; the two
		// calls must stay paired, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		receiverRegist();
        return v;
    }

	/*
	* 获取水票数据
	* */
	private void getVouchersData(){
		// Reads the city id that cityAdapter stores in AreaHelper, so the first call must wait for
		// the city list. The remaining arguments are the same on every call, and results arrive in
		// adapter.
		webGetData.getShuiPiaoList(AreaHelper.getLocationX(), AreaHelper.getLocationY(),AreaHelper.getChooseCityId(),
				"010", 30, 1, adapter).execute();
	}
	private void receiverRegist() {
		receiver = new DataRefreshReceiver();
		IntentFilter filter = new IntentFilter("vouchers_refresh");
		// Registered on the host activity. Each onCreateView replaces the field with a new
		// receiver, so there is one registration per view.
		this.getActivity().registerReceiver(receiver, filter);
	}

	/*
	* 获取城市列表
	* */
	private void getCityData(){
		webGetData.getCity(cityAdapter).execute();
	}
	/**
	 * VouchersFragment的onCreatView的方法
	 * 初始化界面:销量,价格,多第,listview
	 * @param v
     */
	private void initView(View v) {
		tv_voucher_sales = (TextView) v.findViewById(R.id.tv_voucher_sales);
		tv_voucher_price = (TextView) v.findViewById(R.id.tv_voucher_price);
		voucher_multiple = (RelativeLayout) v.findViewById(R.id.rl_frag_voucher_multiple);
		voucher_sales = (RelativeLayout) v.findViewById(R.id.rl_frag_voucher_sales);
		voucher_price = (RelativeLayout) v.findViewById(R.id.rl_frag_voucher_price);
		voucher_multiple.setOnClickListener(new MyOnClickListener());
		voucher_sales.setOnClickListener(new MyOnClickListener());
		voucher_price.setOnClickListener(new MyOnClickListener());

		listView=(ListView) v.findViewById(R.id.frag_vouchers_listview);
		listAdapter=new VouchersAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		//下拉刷新
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.vouchers_pull_refresh_view);
		// Made visible here, but refreshListView below hides it again through showLoadingView
		// until a load finishes.
		mPullToRefreshView.setVisibility(View.VISIBLE);

		//加载失败
		layout_loading = (LinearLayout) v.findViewById(R.id.loading_layout);
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) v.findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) v.findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) v.findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) v.findViewById(R.id.ll_loading_progress);
		ll_loading_progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingView();
			}
		});
		//加载水票列表设置
		refreshListView();
		// Starts the load chain: the city list first, then the tickets from its callback.
		getCityData();
	}

	/**
	 * 显示水票界面加载ui
	 */
	private void showLoadingView() {
		// Shows the spinner and progress text and hides the list; OnComplete or OnError later
		// decide what replaces them.
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		ll_loading_progress.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
		tv_loading_info.setText("努力加载中...");
		tv_loading_fail.setVisibility(View.INVISIBLE);
	}
	/**
	 * 数量选择弹出框的数据:升序,降序
	 */
	private void initSalesData() {
		// ListComparator matches these labels with contains, so the texts must keep exactly these
		// words for the sort to take effect.
		salesList.add("销量升序");
		salesList.add("销量降序");
		ReListView();
	}/**
	 * 价格选择弹出框的数据:升序,降序
	 */
	private void initPricesData() {
		priceList.add("价格升序");
		priceList.add("价格降序");
		RePriceListView();
	}

	/**
	 * 价格选择弹出框的设置
	 */
	private void RePriceListView() {

		priceListviewData();
		priceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows the chosen label in the row, sorts data in place, and hands the same list
				// back to the adapter, so the view and item taps stay in one order.
				tv_voucher_price.setText(priceList.get(position));

				Comparator comp = new ListComparator(priceList.get(position));
				Collections.sort(data, comp);
				listAdapter.setData(data);
				listAdapter.notifyDataSetChanged();
				pwPrice.dismiss();
			}
		});
	}

	/**
	 * 价格选择弹出框的数据
	 */
	private void priceListviewData() {
		// Runs once from initPricesData; showPriceList wraps this instance in its popup on the
		// first tap.
		priceListview = new ListView(getActivity());
		priceListview.setVerticalScrollBarEnabled(false);
		priceAdapter = new VoucherFragPriceAdapter(getActivity(),priceList,R.layout.listview_item);
		priceListview.setAdapter(priceAdapter);
	}

	/**
	 * 数量选择弹出框的设置
	 */
	private void ReListView() {


		pwShowListview();
		pwListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Follows the same steps as the price popup, using the sales labels and the pw
				// popup.
				tv_voucher_sales.setText(salesList.get(position));

				Comparator comp = new ListComparator(salesList.get(position));
				Collections.sort(data, comp);
				listAdapter.setData(data);
				listAdapter.notifyDataSetChanged();
				pw.dismiss();
			}
		});

	}

	/**
	 * 数量选择弹出框的数据
	 */
	private void pwShowListview() {
		pwListview = new ListView(getActivity());
		pwListview.setVerticalScrollBarEnabled(false);
		salesAdapter = new VoucherFragPriceAdapter(getActivity(),salesList,R.layout.listview_item);
		pwListview.setAdapter(salesAdapter);
	}

	/**
	 * 销量,价格,复选框 点击事件
	 */
	private class MyOnClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.rl_frag_voucher_sales:
					showPwNumList();
					break;
				case R.id.rl_frag_voucher_price:
					showPriceList();
					break;
			}
		}
	}

	/**
	 * 显示销量弹出框
	 */
	private void showPwNumList() {
		if (pw == null){
			// Created on the first tap rather than in onCreateView, because the row's width is
			// known only after layout. Later taps reuse the popup with that first width.
			pw = new PopupWindow(pwListview,voucher_sales.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		showPwList(pw);
		pw.showAsDropDown(voucher_sales, 0, 0);
	}
	/**
	 * 显示价格弹出框
	 */
	private void showPriceList(){
		if (pwPrice == null){
			pwPrice = new PopupWindow(priceListview,voucher_price.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		showPwList(pwPrice);
		pwPrice.showAsDropDown(voucher_price, 0, 0);
	}
	/**
	 * 设置弹出框的焦点和外部点击
	 * @param popupWindow
     */
	private void showPwList(PopupWindow popupWindow) {
		// Focus, a non-null background and outside touch together let a tap outside or the back
		// key close the popup. The empty BitmapDrawable adds no visible color.
		popupWindow.setFocusable(true);
		// 使其聚集
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  //背景没有颜色的时候
		popupWindow.setOutsideTouchable(true);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =new Intent(getActivity(),WaterDetailActivity.class);
        // position indexes data, which holds the adapter's items in the same order after both
        // loads and sorts.
        intent.putExtra("cardTicketBean",data.get(position));
        startActivity(intent);
    }

    //加载完成后的回调
    private LongTimeTaskAdapter<ShuiPiaoListBean> adapter=new LongTimeTaskAdapter<ShuiPiaoListBean>(){
        @Override
        public void OnComplete(ShuiPiaoListBean... result) {
			// A non-null error text means the request returned but failed. Only a toast is shown,
			// and the loading view stays up.
			if(result[0].getErrorInfo() != null){
				Toast.makeText(getActivity(), result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
			}else {
				if(isRefresh){
					mPullToRefreshView.onHeaderRefreshComplete();
					data.clear();
				}
				data.addAll(result[0].getCardtickets());

				// Because data is emptied before each request, a zero size means the response held
				// no tickets. The list is hidden and a not-found message replaces the spinner.
				if(data.size() == 0){
					layout_loading.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					ll_loading_progress.setVisibility(View.GONE);
					tv_loading_fail.setVisibility(View.VISIBLE);
					tv_loading_fail.setText("未找到水票信息");
				}else {
					layout_loading.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// The pull-to-refresh listener is attached only after a non-empty load.
					mPullToRefreshView.setOnHeaderRefreshListener(new MyHeaderRefresh());
					// Passes the response's own list rather than data; after the clear, both hold
					// the same tickets in the same order.
					listAdapter.setData(result[0].getCardtickets());
					listAdapter.notifyDataSetChanged();
				}

			}

        }

		@Override
		public void OnError(String message) {
			// Hides the spinner and shows the failure text. Tapping layout_loading then reaches
			// onClick, which retries.
			layout_loading.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 下拉刷新
	 */

	class MyHeaderRefresh implements PullToRefreshView.OnHeaderRefreshListener{
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Clears data and shows the loading state before the new request, so the results
			// replace the old rows.
			refreshListView();
			getVouchersData();
		}
	}

	/**
	 * 价格和销量排序
	 */
	public class ListComparator implements Comparator<CardticketsBean> {
		String type;
		public ListComparator(String type){
			this.type = type;
		}

		@Override
		public int compare(CardticketsBean lhs, CardticketsBean rhs) {
			int i = 0;
			// Labels are matched with contains. A label that matches none returns 0, and because
			// Collections.sort is stable, the order then stays as it was. Example: prices 3.5 and
			// 2.0 under ascending give Double.compare(3.5, 2.0) = 1, so the 2.0 ticket sorts
			// first.
			if (type.contains("价格升序")) {
					i = Double.compare(lhs.getPrice(), rhs.getPrice());
			}else if (type.contains("价格降序")) {
				i = Double.compare(rhs.getPrice(), lhs.getPrice());
			}else if (type.contains("销量升序")) {
				// Sale counts are subtracted and cast to int. Counts 12 and 5 under ascending give
				// 7, placing the 12 ticket after the 5 one. Descending swaps the operands to give
				// -7, which puts it first.
				i = (int) (lhs.getSaleCount() - rhs.getSaleCount());
			}else if (type.contains("销量降序")) {
				i = (int) (rhs.getSaleCount() - lhs.getSaleCount());
			}

			return i;
		}
	}
	/**
	 * 城市列表异步处理
	 */
	private LongTimeTaskAdapter<AreasBean> cityAdapter = new LongTimeTaskAdapter<AreasBean>() {
		@Override
		public void OnComplete(AreasBean... result) {
			// Stores the result before the null check; when the result is null, nothing else
			// happens and no ticket request is made.
			areaList = result[0];
			if(areaList != null){
				for(Area area : areaList.getCities()) {
					// Picks the first city whose label appears inside the chosen city name, for
					// example a label "Wuhan" inside "Wuhan City". With no match, the stored city
					// id keeps its previous value and the ticket request still runs.
					if (AreaHelper.getChoseCityName().contains(area.getLabel())) {
						AreaHelper.setChooseCityId(area.getId());
						break;
					}
				}
				getVouchersData();
			}
		}
	};
	/**
	 * 添加城市列表集合
	 */
	private AreasBean areaList = new AreasBean();

	/**
	 * 刷新水票信息
	 */
	private void refreshListView() {
		// Called before every ticket request; pairing it with getVouchersData keeps new results
		// from being appended to old ones.
		showLoadingView();
		isRefresh = true;
		data.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The loading layout doubles as the retry target after an error or an empty result.
			case R.id.loading_layout:
				refreshListView();
				getVouchersData();
				break;
		}
	}

	/**
	 * 广播接收者
	 * 接收刷新广播,重新获取水票数据
	 */
	public class DataRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the tickets using the city id already stored in AreaHelper; the city list is
			// not requested again.
			if (intent.getAction().equals("vouchers_refresh")) {
				//刷新界面
				refreshListView();
				getVouchersData();
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs while getActivity still returns the host activity, because the view is torn down
		// before the fragment detaches.
		this.getActivity().unregisterReceiver(receiver);
	}
}
