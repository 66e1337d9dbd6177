/*
 * Lets the user pick one water-ticket discount package and returns that choice to the screen that
 * opened it. onCreate reads the ticket id from the intent and builds the grid, then fetches the
 * ticket details in the background. ticketAdapter stores the unit price, the stock count and the
 * package list, which the grid reads through strategyModels. A grid tap marks one package selected
 * and works out the total from its required count and the unit price. The pay button checks login,
 * a non-zero total and stock, then broadcasts the package and returns it with setResult before
 * finishing.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.PreferentialStrategyModels;
import com.brisaria.hbsongshui.bean.WaterDetailedBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

/**
 * 水票购买界面页面
 */
public class ShuiPiaoPayAct extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private Button bt_pay;
	/**
	 * total_fee stays 0 until a package with a non-zero count and price is picked; the pay button
	 * treats 0 as no selection. price_per is the unit price from the ticket details.
	 */
	private long total_fee, price_per;
	private PreferentialStrategyModels models_select;
	private GridViewAdapter adapter;
	private int preferentialStrategyId, buyCount;
	private ImageView shuipiao_pay_back;
	private String water_youhui;
	private CardticketsBean data;
	private int cardTicketId, inventoryCount;
	/**
	 * Starts empty so the grid shows no cells before the details arrive; ticketAdapter replaces
	 * this reference rather than filling the list.
	 */
	private ArrayList<PreferentialStrategyModels> strategyModels = new ArrayList<PreferentialStrategyModels>();
	private WebGetData webGetData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_shuipiao_buy);
		webGetData = new WebGetData();
		// A missing extra yields 0, and that id is still sent in the request.
		cardTicketId = getIntent().getIntExtra("cardTicketId", 0);
		initView();
		// The request starts after initView so that the adapter exists when ticketAdapter calls
		// notifyDataSetChanged.
		getData();
	}

	private void getData() {
		MyUtil.showProgressDialog(this);
		// ticketAdapter is the callback; both its success path and its error path dismiss the
		// progress dialog shown just before.
		webGetData.getWaterTicketDetailed(cardTicketId, ticketAdapter).execute();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gv_shuipiao_pay);
		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// A transparent selector hides the grid's own highlight, so the check image drawn by
		// getView is the only selection mark.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bt_pay = (Button) findViewById(R.id.bt_shuipiao_pay);
		bt_pay.setOnClickListener(this);
		shuipiao_pay_back = (ImageView) findViewById(R.id.shuipiao_pay_back);
		shuipiao_pay_back.setOnClickListener(this);
		findViewById(R.id.shuipiao_pay_back).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every flag is cleared first so that only the tapped package is marked after the tap.
		for (PreferentialStrategyModels models : strategyModels) {
			models.setSelected(false);
		}
		models_select = strategyModels.get(position);
		models_select.setSelected(true);
		adapter.notifyDataSetChanged();
		buyCount = models_select.getRequireCount();
		// Example: a package requiring 10 tickets at a unit price of 200 gives total_fee 2000.
		total_fee = buyCount * price_per;
		preferentialStrategyId = models_select.getId();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shuipiao_pay_back:
			finish();
			break;
		}
		if (v.getId() == R.id.bt_shuipiao_pay) {
			// When the user is not logged in, the login screen opens and this screen stays,
			// keeping the current selection.
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (total_fee == 0) {
				Toast.makeText(ShuiPiaoPayAct.this, "请选择水票套餐", Toast.LENGTH_SHORT).show();
				return;
			}
			// buyCount is the package's required count, checked against the stock loaded with the
			// details; for example, 10 required with 8 in stock is refused.
			if (buyCount > inventoryCount) {
				Toast.makeText(ShuiPiaoPayAct.this, "该水票套餐库存不够", Toast.LENGTH_SHORT).show();
				return;
			}

			//水票套餐选择结果返回
			Intent intent = new Intent();
			intent.putExtra("preferentialStrategyId", preferentialStrategyId);
			intent.putExtra("price", total_fee);
			intent.putExtra("buyCount", buyCount);
			intent.putExtra("models_select", models_select);
			// The broadcast goes out before setResult and finish, so registered receivers get the
			// package as well as the caller.
			sendBroadcast(models_select);
			// The caller sees result code 1, and the intent carries the strategy id, the total,
			// the count and the selected package object.
			setResult(1, intent);
			finish();
		}
		if (v.getId() == R.id.shuipiao_pay_back) {
			finish();
		}
	}

	/**
	 * Sends the chosen package under the action ticket_Strategy. This overload takes a package
	 * instead of an intent, and its last line calls the framework sendBroadcast with the intent it
	 * built.
	 */
	private void sendBroadcast(PreferentialStrategyModels models_select) {
		Intent intent = new Intent();
		intent.setAction("ticket_Strategy");
		intent.putExtra("models_select", models_select);
		sendBroadcast(intent);
	}

	/**
	 * Callback for an order request. On success it opens the payment screen with the order, the
	 * source tag water_ticket and whatever ticket details data holds at that moment.
	 */
	private LongTimeTaskAdapter<OrderEnsureBean> orderAdapter = new LongTimeTaskAdapter<OrderEnsureBean>() {
		@Override
		public void OnComplete(OrderEnsureBean... result) {
			// 取消Loading状态
			MyUtil.dismisProgressDialog();
			// A non-null error text takes precedence, and only a result without one is treated as
			// success.
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(ShuiPiaoPayAct.this, result[0].getErrorInfo(),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(ShuiPiaoPayAct.this, OrderPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", result[0]);
				bundle.putString("from", "water_ticket");
				bundle.putSerializable("ticket", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		@Override
		public void OnError(String msg) {
			// 取消Loading状态
			MyUtil.dismisProgressDialog();
			Toast.makeText(ShuiPiaoPayAct.this, "网络不给力哦~请重试", Toast.LENGTH_SHORT).show();
		}
	};

	private LongTimeTaskAdapter<WaterDetailedBean> ticketAdapter = new LongTimeTaskAdapter<WaterDetailedBean>() {
		@Override
		public void OnComplete(WaterDetailedBean... result) {
			// 取消Loading状态
			MyUtil.dismisProgressDialog();
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(ShuiPiaoPayAct.this, result[0].getErrorInfo(),
						Toast.LENGTH_SHORT).show();
			} else {
				// The list reference is replaced. The grid adapter reads strategyModels on every
				// call, so it shows the new packages after notifyDataSetChanged.
				data = result[0].getCardTicketBasicInfo();
				price_per = data.getPrice();
				strategyModels = data.getPreferentialStrategyModels();
				inventoryCount = data.getInventoryCount();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void OnError(String msg) {
			// 取消Loading状态
			MyUtil.dismisProgressDialog();
			Toast.makeText(ShuiPiaoPayAct.this, "网络不给力哦~请重试", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Shows one cell per entry in strategyModels, each with a check image and a buy-N-get-M label.
	 */
	private class GridViewAdapter extends BaseAdapter {

		public int getCount() {
			return strategyModels.size();
		}

		public Object getItem(int pos) {
			return strategyModels.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View cv, ViewGroup parent) {
			ViewHolder vh = null;
			// A holder is inflated and stored only for a new cell; a recycled cell reuses the
			// holder saved in its tag.
			if (cv == null) {
				vh = new ViewHolder();
				cv = View.inflate(ShuiPiaoPayAct.this, R.layout.item_shuipiao_buy, null);
				vh.youhui = (TextView) cv.findViewById(R.id.tv_item_shuipiao_buy);
				vh.selected = (ImageView) cv.findViewById(R.id.iv_item_shuipiao_buy_selected);
				cv.setTag(vh);
			}
			vh = (ViewHolder) cv.getTag();
			// INVISIBLE is used instead of GONE, so a cell keeps the same layout size whether or
			// not it is selected.
			if (strategyModels.get(pos).isSelected()) {
				vh.selected.setVisibility(View.VISIBLE);
			} else {
				vh.selected.setVisibility(View.INVISIBLE);
			}
			// Example: a required count of 10 and a give count of 2 produce 买10张送2张.
			water_youhui = "买" + strategyModels.get(pos).getRequireCount() + "张送"
					+ strategyModels.get(pos).getGiveCount() + "张";
			vh.youhui.setText(water_youhui);
			return cv;
		}

		class ViewHolder {
			TextView youhui;
			ImageView selected;
		}

	}
}
